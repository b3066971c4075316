/*
 * Callbacks for loading an ad: either it was received, or it was not and an error text is given.
 */
package rm.com.android.sdk.listeners;

/**
 * Load callbacks: onRmAdReceived arrives on the main looper, onRmAdNotReceived on the loading thread.
 */
public interface AdListener {

    void onRmAdReceived();

    void onRmAdNotReceived(String error);
}
