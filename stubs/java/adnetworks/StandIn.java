// Shared part of the ad network SDK stand-ins: answers loads and shows on the main looper; a test may make a network's next load fail.
package adnetworks;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class StandIn {
    private static final Set<String> failing = new HashSet<>();

    private StandIn() {
    }

    /** The next load of the network fails once ("No fill"). */
    public static synchronized void failNextLoad(String network) {
        failing.add(network);
    }

    private static synchronized boolean takeFailure(String network) {
        return failing.remove(network);
    }

    /** Answers a load on the main looper: loaded, or failed when a test asked for it. */
    public static void load(String network, Runnable loaded, Runnable failed) {
        post(takeFailure(network) ? failed : loaded);
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
