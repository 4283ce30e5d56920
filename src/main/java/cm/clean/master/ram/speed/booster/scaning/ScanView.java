/*
 * Draws a ring and one radius line whose angle is driven by ValueAnimators that call invalidate on
 * each frame, so onDraw always shows the latest angle. startScanAnim loops a one-second sweep, and
 * startScanEndAnim cancels that loop and plays a single 300 ms turn whose listener tells the
 * caller the scan has ended.
 */
package cm.clean.master.ram.speed.booster.scaning;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar-like scan shown while a list screen gathers its rows: a ring with a line sweeping round
 * it.
 */
public class ScanView extends View {
    private Paint paint;
    private float angle;
    private ValueAnimator scanAnim;

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#1549b8"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is pulled in by the 8 px stroke width so the ring isn't clipped at the edges;
        // a 200 by 100 view gives centre 100, 50 and radius 42.
        float r = Math.min(cx, cy) - 8;
        canvas.drawCircle(cx, cy, r, paint);
        double rad = Math.toRadians(angle);
        // Angle 0 points right, and because screen y grows downward, 90 degrees points straight
        // down, so the line turns clockwise.
        canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(rad)), cy + (float) (r * Math.sin(rad)), paint);
    }

    /**
     * Sweeps once a second until startScanEndAnim.
     */
    public void startScanAnim() {
        scanAnim = sweep(1000);
        scanAnim.setRepeatCount(ValueAnimator.INFINITE);
        scanAnim.start();
    }

    /**
     * Stops the sweep and makes one short last turn; listener hears when it ends.
     */
    public void startScanEndAnim(Animator.AnimatorListener listener) {
        if (scanAnim != null) {
            scanAnim.cancel();
        }
        ValueAnimator end = sweep(300);
        end.addListener(listener);
        end.start();
    }

    private ValueAnimator sweep(long duration) {
        // With no interpolator set, the platform default speeds up and then slows each turn rather
        // than moving at an even speed.
        ValueAnimator anim = ValueAnimator.ofFloat(0, 360);
        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        return anim;
    }
}
