// Stand-in for Google Mobile Ads' reward.
package com.google.android.gms.ads.reward;

public class RewardItem {
    public String getType() {
        return "coins";
    }

    public int getAmount() {
        return 1;
    }
}
