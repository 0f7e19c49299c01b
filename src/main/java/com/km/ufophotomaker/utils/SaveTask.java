/*
 * Saves a bitmap as a JPEG off the main thread and reports the outcome in a toast. doInBackground
 * writes the file at quality 95 in the app's external pictures directory and returns it, or
 * returns null on an I/O error. onPostExecute runs on the main thread and turns that result into
 * the saved-path message or the failure message.
 */
package com.km.ufophotomaker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.km.ufophotomaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the composed picture as a new JPEG file in the app's pictures folder, then tells the user where.
 */
public class SaveTask extends AsyncTask<Void, Void, File> {
	private final Context mContext;
	private final Bitmap mBitmap;

	public SaveTask(Context context, Bitmap bitmap) {
		mContext = context;
		mBitmap = bitmap;
	}

	@Override
	protected File doInBackground(Void... params) {
		try {
			File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			// createTempFile adds a unique part between the prefix and suffix and creates a new
			// file, so repeated saves do not overwrite earlier ones.
			File file = File.createTempFile("ufo_", ".jpg", dir);
			FileOutputStream out = new FileOutputStream(file);
			try {
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
			} finally {
				out.close();
			}
			return file;
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(File file) {
		String message = file == null ? mContext.getString(R.string.unable_save_alert)
				: mContext.getString(R.string.saved_message, file.getPath());
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}
}
