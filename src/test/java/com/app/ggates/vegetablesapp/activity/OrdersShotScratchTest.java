package com.app.ggates.vegetablesapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.app.ggates.vegetablesapp.Wait;
import com.app.ggates.vegetablesapp.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;
import java.time.Duration;
import server.BackendServer;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersShotScratchTest {
    static void shot(android.app.Activity a, String name) throws Exception {
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50); }
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/ordshot/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test public void shots() throws Exception {
        BackendServer.startOnce();
        PrefsHelper.setUserId(RuntimeEnvironment.getApplication(), 1);
        shot(Robolectric.buildActivity(ProductCartList.class).setup().get(), "dates");
        PurchasedSellersList psl = Robolectric.buildActivity(PurchasedSellersList.class, new Intent().putExtra("OrderDate", "10-03-2024")).setup().get();
        shot(psl, "orders");
        Intent i = new Intent().putExtra("SellerId", 1).putExtra("OrderId", 2).putExtra("SellerName", "Fresh Farm Store").putExtra("SellerPhone", "9447001002")
            .putExtra("SellerPic", "NULL?1").putExtra("OrderDate", "12-03-2024").putExtra("OrderTime", "18:40").putExtra("GAmount", 135.0).putExtra("OrderStatus", "Pending");
        shot(Robolectric.buildActivity(PurchasedList.class, i).setup().get(), "order");
    }
}
