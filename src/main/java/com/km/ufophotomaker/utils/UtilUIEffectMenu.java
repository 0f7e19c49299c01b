package com.km.ufophotomaker.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.ufophotomaker.listener.EffectSelectListener;

public class UtilUIEffectMenu {
	/** Fills the layout with one clickable thumbnail per drawable id; a click hands the id to the listener. */
	public static void loadEffects(Context context, LinearLayout layout, final EffectSelectListener listener, int[] effectIds) {
		int size = (int) (64 * context.getResources().getDisplayMetrics().density);
		for (final int id : effectIds) {
			ImageView thumbnail = new ImageView(context);
			thumbnail.setImageResource(id);
			thumbnail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onStickerSelect(id);
				}
			});
			layout.addView(thumbnail, size, size);
		}
	}
}
