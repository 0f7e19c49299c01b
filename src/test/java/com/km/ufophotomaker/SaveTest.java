/*
 * Checks saving through the activity's save button, with the photo opened from the gallery. The
 * AsyncTask executor is replaced by one that runs tasks inline, so the file exists and the toast
 * has been shown as soon as the click returns.
 */
package com.km.ufophotomaker;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Saving the composed photo. */
public class SaveTest extends AppTest {
	private File dir;

	@Before
	public void openPhoto() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		openGalleryPhoto();
		dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
	}

	@Test
	public void saveWritesANewPictureOfTheViewEachTime() {
		addSticker(2);
		click(R.id.imgViewSave);
		// The saved picture is the only file in the pictures folder, since the photo came from the
		// gallery and not through the camera file.
		File[] saved = dir.listFiles();
		assertEquals(1, saved.length);
		assertEquals(activity.getString(R.string.saved_message, saved[0].getPath()), ShadowToast.getTextOfLatestToast());
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(saved[0].getPath(), size);
		// The saved image has the view's size, not the photo's.
		assertEquals(view.getWidth(), size.outWidth);
		assertEquals(view.getHeight(), size.outHeight);

		click(R.id.imgViewSave);
		// A second save adds a file instead of replacing the first.
		assertEquals(2, dir.listFiles().length);
	}

	@Test
	public void saveWithNothingAddedWritesNothing() {
		// With nothing added, save shows save_alert and writes no file.
		click(R.id.imgViewSave);
		assertEquals(activity.getString(R.string.save_alert), ShadowToast.getTextOfLatestToast());
		assertEquals(0, dir.listFiles().length);
	}
}
