// Stand-in for the Smaato SDK's ad types.
package com.smaato.soma;

public enum AdType {
    ALL
}
