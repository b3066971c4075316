// Stand-in for the AppLovin SDK's ad types.
package com.applovin.sdk;

public class AppLovinAdType {
    public static final AppLovinAdType REGULAR = new AppLovinAdType();
    public static final AppLovinAdType INCENTIVIZED = new AppLovinAdType();
}
