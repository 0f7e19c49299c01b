package com.km.ufophotomaker.views.pinchtozoom;

import android.view.MotionEvent;

/**
 * Turns touches on a StickerView into moves of the object under the first finger: one finger
 * drags it, two fingers pinch to scale it.
 */
public class CustomTouch {

	/** The fingers of one touch event: their midpoint, and their spacing when there are two. */
	public static class PointInfo {
		private final float x, y, spacing;
		private final int count;

		public PointInfo(MotionEvent event) {
			count = Math.min(event.getPointerCount(), 2);
			x = count == 2 ? (event.getX(0) + event.getX(1)) / 2 : event.getX();
			y = count == 2 ? (event.getY(0) + event.getY(1)) / 2 : event.getY();
			spacing = count == 2 ? (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) : 0;
		}
	}

	private final StickerView mView;
	private ImageObject mObject;
	private ImageObject.PositionAndScale mStartPos;
	private PointInfo mStart;

	public CustomTouch(StickerView view) {
		mView = view;
	}

	public boolean onTouchEvent(MotionEvent event) {
		PointInfo point = new PointInfo(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mObject = mView.getObjectAt(point.x, point.y);
			anchor(point);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			anchor(point);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mObject == null) {
				break;
			}
			// A change in the number of fingers starts the gesture anew from where the object is.
			if (mStart == null || mStart.count != point.count) {
				anchor(point);
				break;
			}
			float scale = point.count == 2 && mStart.spacing > 0 ? mStartPos.scale * point.spacing / mStart.spacing : mStartPos.scale;
			mObject.setPos(new ImageObject.PositionAndScale(mStartPos.x + point.x - mStart.x, mStartPos.y + point.y - mStart.y, scale));
			mView.invalidate();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mStart = null;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mObject = null;
			break;
		}
		return mObject != null;
	}

	private void anchor(PointInfo point) {
		mStart = point;
		if (mObject != null) {
			mStartPos = mObject.getPos();
		}
	}
}
