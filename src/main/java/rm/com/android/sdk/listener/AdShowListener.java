/*
 * Callbacks a shown ad fires: a failure with its reason, a click, and a display.
 */
package rm.com.android.sdk.listener;

/**
 * Callbacks of a shown ad.
 */
public interface AdShowListener {

    void onRmAdFailed(String reason);

    void onRmAdClicked();

    void onRmAdDisplayed();
}
