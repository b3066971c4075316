// Stand-in for the Smaato SDK's load result.
package com.smaato.soma;

public interface ReceivedBannerInterface {
    BannerStatus getStatus();

    String getErrorMessage();
}
