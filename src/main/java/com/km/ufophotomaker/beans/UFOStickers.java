package com.km.ufophotomaker.beans;

import com.km.ufophotomaker.R;

/**
 * The stickers offered in the sticker menu, as drawable ids.
 */
public class UFOStickers {
	public static final int[] UFO_STICKERS_ARRAY = {R.drawable.ufo_1, R.drawable.ufo_2, R.drawable.ufo_3};
}
