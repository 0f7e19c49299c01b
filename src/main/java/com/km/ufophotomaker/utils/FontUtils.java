package com.km.ufophotomaker.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {
	/** Shows the view's text in the font at that path under assets/. */
	public static void setTypeface(Context context, TextView textView, String fontPath) {
		textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
	}
}
