/*
 * Renders a text into a bitmap once, at construction, and hands that bitmap to ImageObject.
 * Moving, scaling and hit-testing then treat the text like any other picture. The text, font path,
 * size and colour are kept so the getters can return them, but the picture is never redrawn from
 * them, so a change needs a new object.
 */
package com.km.ufophotomaker.views.pinchtozoom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A text laid over the photo: an ImageObject whose picture is the text drawn in the font at an
 * asset path, at a size and colour.
 */
public class TextObject extends ImageObject {
	private final String mText, mFont;
	private final float mFontSize;
	private final int mColor;

	public TextObject(String text, String font, float fontSize, int color, String hex, Resources res, Context context) {
		super(render(text, font, fontSize, color, context), res);
		mText = text;
		mFont = font;
		mFontSize = fontSize;
		mColor = color;
	}

	private static Bitmap render(String text, String font, float fontSize, int color, Context context) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// An empty font path keeps the default typeface.
		if (font.length() > 0) {
			paint.setTypeface(Typeface.createFromAsset(context.getAssets(), font));
		}
		paint.setTextSize(fontSize);
		paint.setColor(color);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// Width is the measured advance and height is the span from ascent to descent, each
		// rounded up with one pixel added so antialiased edges are not clipped.
		int width = (int) Math.ceil(paint.measureText(text)) + 1;
		int height = (int) Math.ceil(metrics.descent - metrics.ascent) + 1;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// ascent is negative, so placing the baseline at -ascent puts the top of the tallest
		// glyphs at y = 0. With ascent -20 and descent 5, the bitmap is 26 pixels high and the
		// baseline sits at 20.
		new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
		return bitmap;
	}

	public String getCurrentText() {
		return mText;
	}

	public String getFont() {
		return mFont;
	}

	public float getFontSize() {
		return mFontSize;
	}

	public int getColor() {
		return mColor;
	}
}
