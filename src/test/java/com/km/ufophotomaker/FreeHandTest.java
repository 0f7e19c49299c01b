/*
 * Checks freehand drawing through StickerActivity. Before each test, the gallery photo is opened
 * and the freehand bar and brush-size slider are shown. The tests drag on the photo view and
 * inspect what it draws onto a fresh canvas: stroke width and colour, the colour saved to default
 * preferences, undo and redo, and that leaving freehand mode lets drags move stickers again.
 */
package com.km.ufophotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;

/** Freehand drawing. */
public class FreeHandTest extends AppTest {

	@Before
	public void openTheFreehandBar() throws Exception {
		openGalleryPhoto();
		click(R.id.imgViewFreeHand);
		assertTrue(activity.findViewById(R.id.layouttopBarFreeHand).isShown());
		assertFalse(activity.findViewById(R.id.linearLayout_btn_ps).isShown());
		click(R.id.imageViewBrushSize);
		assertTrue(activity.findViewById(R.id.seekbar_layout).isShown());
	}

	/** What the view draws now. */
	private ShadowCanvas drawn() {
		// The shadow canvas records each path with its paint, so strokes can be counted and their
		// paint read. A new canvas on each call keeps counts from adding up across calls.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return shadowOf(canvas);
	}

	private void setBrush(int progress) {
		((SeekBar) activity.findViewById(R.id.seekbar_brushsize)).setProgress(progress);
	}

	@Test
	public void strokesTakeTheBrushAndColourThenDoneLetsStickersMove() {
		// A slider progress of 30 becomes a stroke width of 30.
		setBrush(30);
		drag(10, 10, 100, 100);
		assertEquals(1, drawn().getPathPaintHistoryCount());
		assertEquals(30, drawn().getDrawnPathPaint(0).getStrokeWidth(), 0);
		assertEquals(Color.WHITE, drawn().getDrawnPathPaint(0).getColor());

		click(R.id.imageViewColorbtn);
		pickColor(Color.GREEN, DialogInterface.BUTTON_POSITIVE);
		// The picked colour is stored under color_1 as well as being used for the next stroke.
		assertEquals(Color.GREEN, PreferenceManager.getDefaultSharedPreferences(activity).getInt("color_1", 0));
		drag(20, 20, 60, 60);
		assertEquals(Color.GREEN, drawn().getDrawnPathPaint(1).getColor());

		click(R.id.imageViewDoneClick);
		assertFalse(activity.findViewById(R.id.layouttopBarFreeHand).isShown());
		assertTrue(activity.findViewById(R.id.linearLayout_btn_ps).isShown());
		addSticker(0);
		float cx = view.getWidth() / 2, cy = view.getHeight() / 2;
		// With freehand off, a drag at the centre moves the sticker placed there by 5 pixels, and
		// both strokes stay drawn.
		drag(cx, cy, cx + 5, cy);
		assertEquals(cx + 5, view.getImages().get(0).getPos().x, 0);
		assertEquals(2, drawn().getPathPaintHistoryCount());
	}

	@Test
	public void undoAndRedoTakeStrokesOffAndBackUntilANewStroke() {
		drag(10, 10, 100, 100);
		drag(20, 20, 60, 60);
		click(R.id.imageViewUndoClick);
		assertEquals(1, drawn().getPathPaintHistoryCount());
		click(R.id.imageViewRedoClick);
		assertEquals(2, drawn().getPathPaintHistoryCount());
		click(R.id.imageViewUndoClick);
		// A new stroke after an undo empties the undone list, so the following redo brings nothing
		// back and two strokes remain.
		drag(30, 30, 40, 40);
		click(R.id.imageViewRedoClick);
		assertEquals(2, drawn().getPathPaintHistoryCount());
	}

	@Test
	public void brushIsNeverBelowTen() {
		// Progress 5 still gives a stroke width of 10.
		setBrush(5);
		drag(10, 10, 100, 100);
		assertEquals(10, drawn().getDrawnPathPaint(0).getStrokeWidth(), 0);
	}
}
