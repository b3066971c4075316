// Stand-in for the MoPub SDK's native load errors.
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL
}
