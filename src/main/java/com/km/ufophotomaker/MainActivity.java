/*
 * Lets the user pick a photo from the gallery or take one with the camera, then starts
 * StickerActivity with it. Each button starts an activity for a result under its own request code,
 * and onActivityResult branches on that code. A gallery result is copied into the cache directory
 * and passed as a path in the extras isGallery and imguri. A camera result is passed as the Uri of
 * the file the camera was told to write to. A result other than RESULT_OK, or a gallery result
 * with no data Uri, starts nothing.
 */
package com.km.ufophotomaker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Launcher: the photo to edit comes from the gallery or the camera, and StickerActivity opens it.
 */
public class MainActivity extends Activity {
	/**
	 * Request codes that tell onActivityResult which button a result answers.
	 */
	private static final int REQUEST_GALLERY = 1;
	private static final int REQUEST_CAMERA = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	public void onClickGallery(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_GALLERY);
	}

	public void onClickCamera(View v) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera writes the full picture to this file, and
		// onActivityResult later rebuilds the same path through getCameraFile.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCameraFile()));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * The file name is fixed, so each capture overwrites the previous one.
	 */
	private File getCameraFile() {
		return new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera.jpg");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		Intent intent = new Intent(this, StickerActivity.class);
		if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
			// The picked content is copied to a file of the app's own, whose path StickerActivity reads.
			File picked = new File(getCacheDir(), "picked.jpg");
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(picked);
				byte[] buffer = new byte[8192];
				// Copies in 8192-byte chunks until read returns -1 at the end of the stream.
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
				in.close();
				out.close();
			} catch (IOException e) {
				// If the content cannot be opened or copied, the user sees a toast and stays on
				// this screen.
				Toast.makeText(this, getString(R.string.loading_fail_message), Toast.LENGTH_SHORT).show();
				return;
			}
			intent.putExtra("isGallery", true);
			intent.putExtra("imguri", picked.getPath());
		} else if (requestCode == REQUEST_CAMERA) {
			// The camera returns no data intent of its own here, so the Uri is rebuilt from the
			// fixed camera file.
			intent.setData(Uri.fromFile(getCameraFile()));
		} else {
			return;
		}
		startActivity(intent);
	}
}
