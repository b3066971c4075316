// Stand-in for the Avocarrot SDK's native ad callback.
package com.avocarrot.sdk.nativeassets.listeners;

import com.avocarrot.sdk.mediation.ResponseStatus;
import com.avocarrot.sdk.nativeassets.NativeAssetsAd;
import com.avocarrot.sdk.nativeassets.model.NativeAssets;

public interface NativeAssetsAdCallback {
    void onAdLoaded(NativeAssetsAd ad, NativeAssets assets);

    void onAdFailed(NativeAssetsAd ad, ResponseStatus status);

    void onAdClicked(NativeAssetsAd ad);

    void onAdOpened(NativeAssetsAd ad);
}
