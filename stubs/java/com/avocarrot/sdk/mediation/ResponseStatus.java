// Stand-in for the Avocarrot SDK's load status.
package com.avocarrot.sdk.mediation;

public enum ResponseStatus {
    NO_FILL
}
