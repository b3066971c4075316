// Stand-in for the Smaato SDK's banner load status.
package com.smaato.soma;

public enum BannerStatus {
    SUCCESS, ERROR
}
