package com.km.ufophotomaker.views.pinchtozoom;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A picture laid over the photo: drawn centred on its position, at its scale and alpha.
 */
public class ImageObject {

	/** Where an object's centre stands and how much it is scaled. */
	public static class PositionAndScale {
		public final float x, y, scale;

		public PositionAndScale(float x, float y, float scale) {
			this.x = x;
			this.y = y;
			this.scale = scale;
		}
	}

	private final Bitmap mBitmap;
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private PositionAndScale mPos = new PositionAndScale(0, 0, 1);
	private int mAlpha = 255;
	private boolean mSticker, mText;

	public ImageObject(Bitmap bitmap, Resources res) {
		mBitmap = bitmap;
	}

	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(mPos.x, mPos.y);
		canvas.scale(mPos.scale, mPos.scale);
		mPaint.setAlpha(mAlpha);
		canvas.drawBitmap(mBitmap, -mBitmap.getWidth() / 2f, -mBitmap.getHeight() / 2f, mPaint);
		canvas.restore();
	}

	/** Whether the point falls on the object as it is drawn. */
	public boolean containsPoint(float x, float y) {
		return Math.abs(x - mPos.x) <= mBitmap.getWidth() * mPos.scale / 2
				&& Math.abs(y - mPos.y) <= mBitmap.getHeight() * mPos.scale / 2;
	}

	public PositionAndScale getPos() {
		return mPos;
	}

	public void setPos(PositionAndScale pos) {
		mPos = pos;
	}

	public int getAlpha() {
		return mAlpha;
	}

	public void setAlpha(int alpha) {
		mAlpha = alpha;
	}

	public void setSticker(boolean sticker) {
		mSticker = sticker;
	}

	public void setText(boolean text) {
		mText = text;
	}
}
