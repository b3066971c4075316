// Stand-in for the Smaato SDK's ad settings: takes the ad type, dimension, publisher and ad space ids.
package com.smaato.soma;

public class AdSettings {
    /**
     * Setters store nothing here.
     */
    public void setAdType(AdType type) {
    }

    public void setAdDimension(AdDimension dimension) {
    }

    public void setPublisherId(long id) {
    }

    public void setAdspaceId(long id) {
    }
}
