// Stand-in for myTarget's banner view: a plain placeholder.
package com.my.target.ads;

import android.content.Context;

import adnetworks.PlaceholderView;
import adnetworks.StandIn;

public class MyTargetView extends PlaceholderView {
    private final CustomParams customParams = new CustomParams();
    private MyTargetViewListener listener;

    public interface MyTargetViewListener {
        void onClick(MyTargetView view);

        void onLoad(MyTargetView view);

        void onNoAd(String reason, MyTargetView view);
    }

    public MyTargetView(Context context) {
        super(context, "myTarget");
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    /**
     * Slot, size and tracking flag are dropped; myTarget's view keeps them for loading.
     */
    public void init(int slotId, int adSize, boolean trackingEnvironment) {
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandIn.load("MyTarget", () -> { if (listener != null) listener.onLoad(this); },
                () -> { if (listener != null) listener.onNoAd("No ad", this); });
    }

    public void start() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
    }
}
