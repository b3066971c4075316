/*
 * Draws a fixed three-quarter ring: an arc that starts at the top (-90 degrees) and sweeps 270
 * degrees clockwise, stroked 4 dp wide in one fixed color. There is no progress or animation
 * state. The arc bounds are computed again from the view size on every draw.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(0xFF00BC9C);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the arc, so insetting by a full stroke width keeps it inside
        // the view with half a width to spare. At density 2 the stroke is 8 px, so a 100 px view
        // gets bounds from 8 to 92.
        float inset = barPaint.getStrokeWidth();
        circleBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(circleBounds, -90, 270, false, barPaint);
    }
}
