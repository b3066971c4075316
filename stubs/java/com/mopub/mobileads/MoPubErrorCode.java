// Stand-in for the MoPub SDK's load errors.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
