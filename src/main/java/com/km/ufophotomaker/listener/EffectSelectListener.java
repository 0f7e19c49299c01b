package com.km.ufophotomaker.listener;

/**
 * Told which sticker the user picked in the sticker menu.
 */
public interface EffectSelectListener {
	void onStickerSelect(int effectDrawableId);
}
