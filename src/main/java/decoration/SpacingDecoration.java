/*
 * Every child gets the same inset on all four sides, fixed when the decoration is built.
 */
package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item decoration that puts the same space, read from a dimension resource, around every item.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacingDecoration(Context context, int dimenResId) {
        // getDimensionPixelSize converts the dimension to whole pixels once, here.
        space = context.getResources().getDimensionPixelSize(dimenResId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items both add their inset, e.g. 8 px gives 16 px between items but only 8
        // px at the list edges.
        outRect.set(space, space, space, space);
    }
}
