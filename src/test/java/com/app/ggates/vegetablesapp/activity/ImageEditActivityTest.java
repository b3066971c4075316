/*
 * Robolectric tests for ImageEditActivity. Each test builds the screen from an intent carrying the
 * name and imgPath extras and runs it to the resumed state. It then checks the prefilled name
 * field, whether the continue button and progress bar are shown, and how a tap on continue is
 * handled for blank and real names.
 */
package com.app.ggates.vegetablesapp.activity;

import android.content.Intent;
import android.view.View;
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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageEditActivityTest {

    @Test
    public void opensWithItsExtrasAndRefusesABlankName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditActivity.class)
                .putExtra("name", "Anu").putExtra("imgPath", "/tmp/none.jpg");
        ImageEditActivity activity = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
        EditText name = activity.findViewById(R.id.txtEditName);
        assertEquals("Anu", name.getText().toString());
        Button continueButton = activity.findViewById(R.id.bt_Edit_continue);
        assertEquals(View.VISIBLE, continueButton.getVisibility());
        // The progress bar starts hidden while the continue button is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.imageedit_pgbrdownload).getVisibility());

        // Text of only spaces counts as blank, so the tap only shows the refusal toast.
        name.setText("  ");
        continueButton.performClick();
        assertEquals("Plese enter your name", ShadowToast.getTextOfLatestToast());
        name.setText("Anu");
        continueButton.performClick();
        // A non-blank name lets the same tap finish the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nameIsPrefilledOnlyWithBothExtras() {
        // Only the name extra is given, so the field stays empty: prefilling needs imgPath as
        // well.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditActivity.class).putExtra("name", "Anu");
        ImageEditActivity activity = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
        assertEquals("", ((EditText) activity.findViewById(R.id.txtEditName)).getText().toString());
    }
}
