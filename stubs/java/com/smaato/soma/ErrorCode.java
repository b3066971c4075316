// Stand-in for the Smaato SDK's native load errors.
package com.smaato.soma;

public enum ErrorCode {
    NO_AD_AVAILABLE
}
