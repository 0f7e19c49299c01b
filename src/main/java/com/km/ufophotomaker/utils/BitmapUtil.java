/*
 * Loads a photo from a content Uri at reduced size and, when asked, upright. getBitmapFromUri
 * calls decode twice: the first pass reads only the bounds to choose a power-of-two sample size,
 * and the second decodes the pixels at that size. When rotation is requested, it then reads the
 * EXIF orientation from a separate file path and rotates the result.
 */
package com.km.ufophotomaker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
	/**
	 * Decodes the Uri, sampled down by powers of two while both sides stay at or above the
	 * requested size, and, when rotate is set, turned by the EXIF orientation of the file at path.
	 */
	public static Bitmap getBitmapFromUri(Context context, int reqWidth, int reqHeight, boolean rotate, Uri uri, String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// In this mode only outWidth and outHeight are filled in, and no pixels are allocated.
		options.inJustDecodeBounds = true;
		decode(context, uri, options);
		int sampleSize = 1;
		// Doubles while the next halving still keeps both sides at or above the request. For
		// 1400x700 against 320x300, 700>=320 and 350>=300 give 2, but 175<300 stops it there,
		// giving 700x350.
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		// Fresh options, so the second pass decodes pixels instead of bounds again.
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap bitmap = decode(context, uri, options);
		if (!rotate || bitmap == null) {
			return bitmap;
		}
		// The orientation is read from path, not the Uri, so both must name the same image; a
		// missing tag counts as normal.
		int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		int angle = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
				: orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
				: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
		if (angle == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Turning by 90 or 270 swaps width and height; the unturned bitmap is recycled once the
		// copy exists.
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		bitmap.recycle();
		return rotated;
	}

	private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
		// Each pass opens its own stream because the first is used up; finally closes it even when
		// decoding throws.
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
