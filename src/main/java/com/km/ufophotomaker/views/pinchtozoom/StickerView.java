package com.km.ufophotomaker.views.pinchtozoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows the photo fitted into the view with the objects laid over it, in the order they were
 * added, and the freehand strokes over all. Touches move and scale objects, or, in freehand
 * mode, draw strokes.
 */
public class StickerView extends View {

	/** Told of a double tap on an object. */
	public interface TapListener {
		void onDoubleTapListener(Object img, CustomTouch.PointInfo touchPoint);
	}

	private final ArrayList<ImageObject> mImages = new ArrayList<ImageObject>();
	private final ArrayList<Pair<Path, Paint>> mStrokes = new ArrayList<Pair<Path, Paint>>();
	private final ArrayList<Pair<Path, Paint>> mUndoneStrokes = new ArrayList<Pair<Path, Paint>>();
	private final CustomTouch mTouch = new CustomTouch(this);
	private final GestureDetector mGestureDetector;
	private Bitmap mBitmap;
	private TapListener mTapListener;
	private boolean mFreeHand;
	private int mDrawColor = Color.WHITE;
	private int mBrushSize = 10;

	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				ImageObject img = getObjectAt(e.getX(), e.getY());
				if (img != null && mTapListener != null) {
					mTapListener.onDoubleTapListener(img, new CustomTouch.PointInfo(e));
				}
				return true;
			}
		});
	}

	public void setOnTapListener(TapListener listener) {
		mTapListener = listener;
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		invalidate();
	}

	/** The objects, oldest first: the live list. */
	public ArrayList<ImageObject> getImages() {
		return mImages;
	}

	public void init(ImageObject img) {
		mImages.add(img);
	}

	/** Puts the newest object at the point cord, marked a sticker or not. */
	public void loadImages(Context context, boolean isSticker, int[] cord) {
		ImageObject img = mImages.get(mImages.size() - 1);
		img.setSticker(isSticker);
		img.setPos(new ImageObject.PositionAndScale(cord[0], cord[1], 1));
	}

	/** Centres the newest object on rect. */
	public void loadImages(Context context, RectF rect) {
		mImages.get(mImages.size() - 1).setPos(new ImageObject.PositionAndScale(rect.centerX(), rect.centerY(), 1));
	}

	public void delete(Object img) {
		mImages.remove(img);
	}

	/** The topmost object under the point, or null. */
	ImageObject getObjectAt(float x, float y) {
		for (int i = mImages.size() - 1; i >= 0; i--) {
			if (mImages.get(i).containsPoint(x, y)) {
				return mImages.get(i);
			}
		}
		return null;
	}

	public void setFreeHandDrawMode(boolean freeHand) {
		mFreeHand = freeHand;
	}

	public void setDrawColor(int color) {
		mDrawColor = color;
	}

	public void setBrushSize(int size) {
		mBrushSize = size;
	}

	public void onClickUndo() {
		move(mStrokes, mUndoneStrokes);
	}

	public void onClickRedo() {
		move(mUndoneStrokes, mStrokes);
	}

	/** Moves the last stroke of one list to the end of the other. */
	private void move(ArrayList<Pair<Path, Paint>> from, ArrayList<Pair<Path, Paint>> to) {
		if (!from.isEmpty()) {
			to.add(from.remove(from.size() - 1));
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mFreeHand) {
			mGestureDetector.onTouchEvent(event);
			mTouch.onTouchEvent(event);
			return true;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			Path path = new Path();
			path.moveTo(event.getX(), event.getY());
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setColor(mDrawColor);
			paint.setStrokeWidth(mBrushSize);
			mStrokes.add(Pair.create(path, paint));
			mUndoneStrokes.clear();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			mStrokes.get(mStrokes.size() - 1).first.lineTo(event.getX(), event.getY());
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap != null) {
			float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
			float left = (getWidth() - mBitmap.getWidth() * scale) / 2;
			float top = (getHeight() - mBitmap.getHeight() * scale) / 2;
			canvas.drawBitmap(mBitmap, null, new RectF(left, top, getWidth() - left, getHeight() - top), null);
		}
		for (ImageObject img : mImages) {
			img.draw(canvas);
		}
		for (Pair<Path, Paint> stroke : mStrokes) {
			canvas.drawPath(stroke.first, stroke.second);
		}
	}
}
