// Stand-in for the plain pie chart library's view (az.plainpie.PieView, not served): it draws the
// percentage as a pie slice in the percentage colour on a grey disc, with an inner circle holding
// the inner text.
package az.plainpie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PieView extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int innerBackgroundColor = Color.DKGRAY;
    private int percentageBackgroundColor = Color.WHITE;
    private float percentage;

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setInnerBackgroundColor(int color) {
        innerBackgroundColor = color;
        invalidate();
    }

    public void setPercentageBackgroundColor(int color) {
        percentageBackgroundColor = color;
        invalidate();
    }

    public void setmPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    public void setInnerText(String text) {
        setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        paint.setColor(Color.GRAY);
        canvas.drawOval(left, top, left + size, top + size, paint);
        paint.setColor(percentageBackgroundColor);
        canvas.drawArc(left, top, left + size, top + size, -90, 360 * percentage / 100, true, paint);
        paint.setColor(innerBackgroundColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size * 0.35f, paint);
        super.onDraw(canvas);
    }
}
