// Stand-in for the Smaato SDK's entry point.
package com.smaato.soma;

import android.app.Application;

public class SOMA {
    /**
     * Does nothing here.
     */
    public static void init(Application application) {
    }
}
