/*
 * Starts the backend with BackendServer.startOnce, then builds the splash activity up to visible.
 * It advances the main looper two seconds so the splash's delayed routing can fire. If the splash
 * started an activity, that class is built from the intent's component with the same intent and
 * given one more second. The decor view is then measured and laid out at exactly 480 by 800 pixels
 * and drawn into a bitmap of that size. Native graphics mode makes that drawing produce real
 * pixels.
 */
package com.app.ggates.vegetablesapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.app.ggates.vegetablesapp.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

// The start (README): the host's part. Runs the launcher activity with the replacement server running,
// lets the splash route on, prints the screen it reaches and saves a screenshot to target/start.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer.startOnce();
        Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(screen).getNextStartedActivity();
        // If no activity was started, the splash itself is printed and captured.
        if (next != null) {
            // asSubclass turns the class name into the type buildActivity needs, and fails if the
            // class is not an Activity.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        View v = screen.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // The target directory must exist, or opening the file fails. PNG is lossless, so the
        // quality of 100 is ignored.
        try (FileOutputStream o = new FileOutputStream("target/start.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
