package rm.com.android.sdk.cache.exceptions;

/**
 * Checked failure type. AdModelCacher passes its toString, class name included, to the listener.
 */
public class SdkException extends Exception {

    public SdkException(String message) {
        super(message);
    }
}
