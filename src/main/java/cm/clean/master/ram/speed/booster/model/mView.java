/*
 * Custom view that draws a thick upper half-ring as a track, with a white arc over it that grows
 * clockwise from the left end. Callers set the white arc's length in degrees through draw, which
 * schedules a redraw, and onDraw reads that value. The ring's bounds come from the screen size,
 * not from the view's own size.
 */
package cm.clean.master.ram.speed.booster.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class mView extends View {
    private Paint mPaint;
    private float screenWidth;
    private float screenHeight;
    private Context mContext;

    /**
     * Sweep of the white arc in degrees, starting at 50; a value of 180 fills the whole track.
     */
    private int radial = 50;
    private Paint backPaint;


    public mView(Context context) {
        super(context, null);
        init();
    }

    public mView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }


    private void init() {

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(20);

        // Screen pixel sizes are read once here, so onDraw does not follow later size changes.
        DisplayMetrics dm = getResources().getDisplayMetrics();

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setColor(Color.parseColor("#1549b8"));
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(20);

        // Round caps make each arc end stick out by half the stroke width, which is 10 px here.
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        backPaint.setStrokeCap(Paint.Cap.ROUND);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // On a 1080x1920 screen this gives left 226.8, top 326.4, right 853.2 and bottom 979.2.
        float left = screenWidth * 0.21f;
        float top = screenHeight * 0.17f;
        float right = screenWidth - left;
        float bottom = screenHeight * 0.51f;
        RectF oval = new RectF(left, top, right, bottom);
        // Background half-arc, then the progress arc on top of it
        canvas.drawArc(oval, 180, 180, false, backPaint);
        // Values above 180 draw past the end of the track, and negative values sweep
        // counter-clockwise.
        canvas.drawArc(oval, 180, radial, false, mPaint);
    }

    /**
     * postInvalidate asks for a redraw and can be called off the UI thread; onDraw then uses the
     * new value.
     */
    public void draw(int radial) {
        this.radial = radial;
        postInvalidate();
    }
}
