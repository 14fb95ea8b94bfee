/*
 * Draws a grey 270-degree track with a blue arc over it whose sweep grows with progress, then lets
 * an optional callback draw the centre. Both setters store their value and invalidate, so the next
 * onDraw uses it; the callback gets the same bounding square, centre and stroke width the arcs
 * used.
 */
package com.teltario.shop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 270 degree arc filled up to progress (0 to 100). What sits in the middle is drawn by an
 * OnCenterDraw.
 */
public class ArcProgress extends View {
	/**
	 * Canvas angles run clockwise from three o'clock, so starting at 135 and sweeping 270 ends at
	 * 405, which is 45: the gap sits at the bottom, centred on six o'clock.
	 */
	private static final float START_ANGLE = 135;
	private static final float SWEEP_ANGLE = 270;
	private static final int MAX = 100;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private final float mStrokeWidth;
	private int mProgress;
	private OnCenterDraw mOnCenterDraw;

	/**
	 * Draws into the middle of the arc.
	 */
	public interface OnCenterDraw {
		void draw(Canvas canvas, RectF rectF, float x, float y, float strokeWidth, int progress);
	}

	public ArcProgress(Context context) {
		this(context, null);
	}

	public ArcProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mStrokeWidth = 8 * getResources().getDisplayMetrics().density;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mStrokeWidth);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	public void setOnCenterDraw(OnCenterDraw onCenterDraw) {
		mOnCenterDraw = onCenterDraw;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke reaches half its width outside the path, so the square shrinks by one full
		// stroke width to stay inside the view. For example, a 200×300 view with a 16 px stroke
		// gives a 184 px square centred at (100, 150).
		float size = Math.min(getWidth(), getHeight()) - mStrokeWidth;
		float x = getWidth() / 2f;
		float y = getHeight() / 2f;
		mRect.set(x - size / 2, y - size / 2, x + size / 2, y + size / 2);

		mPaint.setColor(0xFFE0E0E0);
		canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE, false, mPaint);
		mPaint.setColor(0xFF1E88E5);
		// Progress above 100 draws as a full arc; progress 50 sweeps 270 × 50 / 100 = 135 degrees.
		canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE * Math.min(mProgress, MAX) / MAX,
				false, mPaint);
		if (mOnCenterDraw != null) {
			mOnCenterDraw.draw(canvas, mRect, x, y, mStrokeWidth, mProgress);
		}
	}
}
