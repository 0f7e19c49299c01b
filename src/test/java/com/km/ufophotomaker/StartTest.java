/*
 * Drives the app from the launcher to StickerActivity and checks the loaded photo, the failure
 * paths, the back key and the analytics log. The loaded photo is read from the activity's private
 * mPickedBitmap field. The test photo is 1400x700 with an EXIF turn of 90 degrees, so finding
 * width and height swapped shows that it was rotated.
 */
package com.km.ufophotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The start, a gallery or camera photo, the back key, and the analytics hit. */
public class StartTest extends AppTest {

	private Bitmap shown() {
		return ReflectionHelpers.getField(activity, "mPickedBitmap");
	}

	@Test
	public void galleryPhotoIsTurnedByExifAndSampledTowardsTheShorterScreenSide() throws Exception {
		openGalleryPhoto();
		// 1400x700 on a 320x470 screen: halved once (700x350, and once more would fall below 320), then turned.
		assertEquals(350, shown().getWidth());
		assertEquals(700, shown().getHeight());
	}

	/** The device's media store, which Android asks to scan a file Uri handed to the camera: it gives the Uri back. */
	public static class MediaStoreStandIn extends ContentProvider {
		@Override public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
		@Override public boolean onCreate() { return true; }
		/**
		 * Queries and changes are answered with null or zero.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void cameraPhotoIsTurnedByExifAndSampledTowardsTheScreenSize() throws Exception {
		// Registered before the camera button is pressed, because handing the file Uri to the
		// camera goes through this provider.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		// As with a real EXTRA_OUTPUT capture, the camera returns no data intent; the started
		// intent carries the file Uri that MainActivity chose.
		Intent started = launch(R.id.btnCamera, Activity.RESULT_OK, null);
		// The photo is written only now, to the path in that Uri, as the camera would have done
		// before StickerActivity reads it.
		photo(new File(started.getData().getPath()));
		open(started);
		// 1400x700 against 320x470: halving would take 700 below 470, so it is decoded whole, then turned.
		assertEquals(700, shown().getWidth());
		assertEquals(1400, shown().getHeight());
	}

	@Test
	public void cancelledPickStartsNothing() {
		// RESULT_CANCELED makes onActivityResult return early, so no further activity starts.
		assertNull(launch(R.id.btnGallery, Activity.RESULT_CANCELED, null));
	}

	@Test
	public void unreadablePhotoGoesBackToMainActivity() {
		// No file exists at this path, so loading fails; the activity must show a toast, start
		// MainActivity and finish.
		open(new Intent().putExtra("isGallery", true).putExtra("imguri", "/no/such/photo.jpg"));
		assertEquals(activity.getString(R.string.loading_fail_message), ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backClosesTheOpenPanelFirstThenFinishes() throws Exception {
		openGalleryPhoto();
		click(R.id.btnSticker);
		// The first back press closes the sticker menu opened above and keeps the activity
		// running; only the second press finishes it.
		activity.onBackPressed();
		assertEquals(false, activity.findViewById(R.id.stickerMenuLayout).isShown());
		assertEquals(false, activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void screenViewReachesTheTracker() throws Exception {
		openGalleryPhoto();
		// The first message logged under the tag Tracker must begin with the screen name
		// StickerActivity.
		assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.startsWith("StickerActivity"));
	}
}
