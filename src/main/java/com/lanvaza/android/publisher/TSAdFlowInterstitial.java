package com.lanvaza.android.publisher;

/**
 * An interstitial adapter whose ad is laid out for the orientation it was loaded in.
 */
public abstract class TSAdFlowInterstitial extends TSInterstitial {
}
