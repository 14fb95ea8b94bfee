package com.teltario.shop.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Writes the progress as a percentage in the middle of an ArcProgress.
 */
public class OnTextCenter implements ArcProgress.OnCenterDraw {
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public OnTextCenter() {
		textPaint.setColor(0xFF212121);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void draw(Canvas canvas, RectF rectF, float x, float y, float strokeWidth, int progress) {
		textPaint.setTextSize(rectF.width() / 4);
		// Moves the baseline so the text is centred vertically
		float baseline = y - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(progress + "%", x, baseline, textPaint);
	}
}
