// Stand-in for the Smaato SDK's ad settings: the publisher and ad space ids.
package com.smaato.soma;

public class AdSettings {
    private long publisherId;
    private long adspaceId;

    public void setAdType(AdType type) {
    }

    public void setAdDimension(AdDimension dimension) {
    }

    public void setPublisherId(long id) {
        publisherId = id;
    }

    public void setAdspaceId(long id) {
        adspaceId = id;
    }
}
