package com.app.ggates.vegetablesapp.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.app.ggates.vegetablesapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ImageEditActivityTest {

    @Test
    public void opensWithItsExtrasAndRefusesABlankName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditActivity.class)
                .putExtra("name", "Anu").putExtra("imgPath", "/tmp/none.jpg");
        ImageEditActivity activity = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
        EditText name = activity.findViewById(R.id.txtEditName);
        assertEquals("Anu", name.getText().toString());

        name.setText("  ");
        ((Button) activity.findViewById(R.id.bt_Edit_continue)).performClick();
        assertEquals("Plese enter your name", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nameIsPrefilledOnlyWithBothExtras() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditActivity.class).putExtra("name", "Anu");
        ImageEditActivity activity = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
        assertEquals("", ((EditText) activity.findViewById(R.id.txtEditName)).getText().toString());
    }
}
