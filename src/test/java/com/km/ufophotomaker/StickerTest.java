/*
 * Checks stickers on StickerActivity's photo view. Setup opens the gallery photo, confirms the
 * menu lists three stickers, adds the first two and records the view's centre, where both stickers
 * land. The tests then drag and pinch at that centre, where the second sticker is on top. They
 * also double-tap to open a sticker's dialog, whose slider sets its alpha and whose delete button
 * removes it.
 */
package com.km.ufophotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.km.ufophotomaker.views.pinchtozoom.ImageObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Adding a sticker, moving and pinching it, and double-tapping it. */
public class StickerTest extends AppTest {
	private float cx, cy;

	@Before
	public void openWithTwoStickers() throws Exception {
		openGalleryPhoto();
		click(R.id.btnSticker);
		assertTrue(activity.findViewById(R.id.stickerMenuLayout).isShown());
		assertEquals(3, ((ViewGroup) activity.findViewById(R.id.linearLayout_stickers)).getChildCount());
		addSticker(0);
		addSticker(1);
		assertFalse(activity.findViewById(R.id.stickerMenuLayout).isShown());
		cx = view.getWidth() / 2;
		cy = view.getHeight() / 2;
	}

	private ImageObject sticker(int index) {
		return view.getImages().get(index);
	}

	@Test
	public void stickersArePlacedAtTheCentre() {
		assertEquals(2, view.getImages().size());
		assertEquals(cx, sticker(1).getPos().x, 0);
		assertEquals(cy, sticker(1).getPos().y, 0);
	}

	@Test
	public void dragMovesTheTopmostStickerAndPinchScalesIt() {
		// The drag starts on both stickers, but only the topmost, added last, moves.
		drag(cx, cy, cx + 30, cy + 40);
		assertEquals(cx, sticker(0).getPos().x, 0);
		assertEquals(cx + 30, sticker(1).getPos().x, 0);
		assertEquals(cy + 40, sticker(1).getPos().y, 0);

		touch(MotionEvent.ACTION_DOWN, 0, cx + 20, cy + 40);
		// The action carries pointer index 1 in its index bits, marking the second finger as the
		// one going down.
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10, cx + 20, cy + 40, cx + 40, cy + 40);
		// The fingers start 20 apart and end 40 apart, so the scale doubles from 1 to 2. Their
		// midpoint stays at cx + 30 both times, so the position is unchanged.
		touch(MotionEvent.ACTION_MOVE, 20, cx + 10, cy + 40, cx + 50, cy + 40);
		assertEquals(2, sticker(1).getPos().scale, 0.001);
		assertEquals(1, sticker(0).getPos().scale, 0);
	}

	@Test
	public void doubleTapSetsTheStickersAlphaOnReleaseAndDeletes() {
		ImageObject top = sticker(1);
		doubleTap(cx, cy);
		SeekBar slider = ShadowDialog.getLatestDialog().findViewById(R.id.seekbar_brushsize);
		slider.setProgress(100);
		// Alpha is applied only on onStopTrackingTouch, so the listener is called by hand after
		// progress is set to 100.
		shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
		assertEquals(100, top.getAlpha());
		assertEquals(255, sticker(0).getAlpha());

		// The other sticker, released unmoved, keeps its own alpha.
		drag(cx, cy, cx, cy + 300);
		// The top sticker now sits 300 pixels lower, so this tap hits the first sticker, and its
		// slider is released without being moved.
		doubleTap(cx, cy);
		slider = ShadowDialog.getLatestDialog().findViewById(R.id.seekbar_brushsize);
		shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
		assertEquals(255, sticker(0).getAlpha());

		// Deletes the first sticker from its dialog, leaving only the one whose alpha was set.
		ShadowDialog.getLatestDialog().findViewById(R.id.imageView_delete).performClick();
		assertEquals(1, view.getImages().size());
		assertSame(top, sticker(0));
	}
}
