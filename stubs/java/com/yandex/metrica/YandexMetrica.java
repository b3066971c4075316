// Stand-in for the Yandex metrics library.
package com.yandex.metrica;

import android.content.Context;

public class YandexMetrica {
    /**
     * Does nothing here.
     */
    public static void activate(Context context, String apiKey) {
    }
}
