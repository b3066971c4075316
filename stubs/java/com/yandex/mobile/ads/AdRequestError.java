// Stand-in for the Yandex Mobile Ads load error; code 4 is no fill.
package com.yandex.mobile.ads;

public class AdRequestError {
    public static final int NO_FILL = 4;
    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
