package com.km.ufophotomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.km.ufophotomaker.views.pinchtozoom.StickerView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Helpers that drive the app as a user would, from its launcher on. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StickerActivity activity;
	protected StickerView view;

	/** Writes the test photo (1400x700, EXIF: turn 90 degrees) to the file. */
	protected static File photo(File file) throws IOException {
		Files.copy(AppTest.class.getResourceAsStream("/rotated90.jpg"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return file;
	}

	/** Clicks a launcher button and answers the activity it starts; gives what the launcher starts then. */
	protected Intent launch(int button, int resultCode, Intent result) {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(button).performClick();
		ShadowActivity shadow = shadowOf(main);
		Intent request = shadow.getNextStartedActivity();
		shadow.receiveResult(request, resultCode, result);
		return shadow.getNextStartedActivity();
	}

	protected void open(Intent intent) {
		activity = Robolectric.buildActivity(StickerActivity.class, intent).setup().get();
		idle();
		view = activity.findViewById(R.id.photoView);
	}

	/** Opens the test photo picked from the gallery. */
	protected void openGalleryPhoto() throws IOException {
		File picked = photo(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery.jpg"));
		open(launch(R.id.btnGallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked))));
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Picks a sticker from the sticker menu. */
	protected void addSticker(int index) {
		click(R.id.btnSticker);
		((ViewGroup) activity.findViewById(R.id.linearLayout_stickers)).getChildAt(index).performClick();
		click(R.id.btn_done);
	}

	/** Sends a touch event at the given time with one pointer per x, y pair. */
	protected void touch(int action, long time, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	protected void drag(float fromX, float fromY, float toX, float toY) {
		touch(MotionEvent.ACTION_DOWN, 0, fromX, fromY);
		touch(MotionEvent.ACTION_MOVE, 10, toX, toY);
		touch(MotionEvent.ACTION_UP, 20, toX, toY);
	}

	protected void doubleTap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, 0, x, y);
		touch(MotionEvent.ACTION_UP, 50, x, y);
		touch(MotionEvent.ACTION_DOWN, 150, x, y);
		touch(MotionEvent.ACTION_UP, 200, x, y);
		idle();
	}

	/** Sets the colour in the open colour picker and presses OK or Cancel. */
	protected static void pickColor(int color, int button) {
		android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		SeekBar[] bars = ReflectionHelpers.getField(dialog, "bars");
		bars[0].setProgress(Color.red(color));
		bars[1].setProgress(Color.green(color));
		bars[2].setProgress(Color.blue(color));
		dialog.getButton(button).performClick();
		idle();
	}
}
