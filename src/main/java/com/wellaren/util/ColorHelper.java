/*
 * Picks black text for a background whose weighted brightness is above 150 and white text
 * otherwise. For example, yellow (255,255,0) weighs about 226 and gets black, while pure red
 * weighs about 76 and gets white.
 */
package com.wellaren.util;

import android.graphics.Color;

public final class ColorHelper {
	/** White on a dark background, black on a light one. */
	public static int getContrastColor(int color) {
		double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
		return luminance > 150 ? Color.BLACK : Color.WHITE;
	}
}
