// Stand-in for the Avocarrot SDK's native ad pool: a load answers with one ad.
package com.avocarrot.sdk.nativeassets;

import android.content.Context;

import com.avocarrot.sdk.mediation.ResponseStatus;
import com.avocarrot.sdk.nativeassets.listeners.NativeAssetsAdCallback;
import com.avocarrot.sdk.nativeassets.model.NativeAssets;

import adnetworks.StandIn;

public class NativeAssetsAdPool {
    /**
     * Ignores ad unit and config here, unlike the Avocarrot SDK.
     */
    public static NativeAssetsAd load(Context context, String adUnitId, NativeAssetsConfig.Builder config, NativeAssetsAdCallback callback) {
        NativeAssetsAd ad = new NativeAssetsAd();
        StandIn.load("Avocarrot", () -> callback.onAdLoaded(ad, new NativeAssets()),
                () -> callback.onAdFailed(ad, ResponseStatus.NO_FILL));
        return ad;
    }
}
