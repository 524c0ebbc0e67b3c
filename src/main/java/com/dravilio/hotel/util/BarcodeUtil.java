/*
 * Encodes a string as a Code 128 set B symbol and draws it. The start symbol, one six-width group
 * per character, a modulo-103 check symbol and the stop pattern are collected as bar and space
 * widths. These are then stretched across the bitmap's width, with the text optionally printed
 * below.
 */
package com.dravilio.hotel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** draws a number as a Code 128 (set B) barcode */
public class BarcodeUtil {

	/** bar and space widths of the symbols 0..105, six digits each */
	private static final String PATTERNS = "212222222122222221121223121322131222122213122312132212221213221312231212112232122132122231113222123122123221223211221132221231213212223112312131311222321122321221312212322112322211212123212321232121111323131123131321112313132113132311211313231113231311112133112331132131113123113321133121313121211331231131213113213311213131311123311321331121312113312311332111314111221411431111111224111422121124121421141122141221112214112412122114122411142112142211241211221114413111241112134111111242121142121241114212124112124211411212421112421211212141214121412121111143111341131141114113114311411113411311113141114131311141411131211412211214211232";
	private static final String STOP = "2331112";
	private static final int START_B = 104;

	/**
	 * @param displayCode also writes the number under the bars
	 */
	public static Bitmap create(Context context, String content, int width, int height, boolean displayCode) {
		StringBuilder widths = new StringBuilder(PATTERNS.substring(START_B * 6, START_B * 6 + 6));
		int check = START_B;
		for (int i = 0; i < content.length(); i++) {
			// Set B gets a character's value by subtracting 32, and that value also indexes its
			// group of six widths.
			int value = content.charAt(i) - 32;
			// The check sum starts from the start value and weights each value by its position,
			// counting from 1. For example, content "A" gives 104 + 33×1 = 137, and 137 % 103 =
			// 34.
			check += value * (i + 1);
			widths.append(PATTERNS.substring(value * 6, value * 6 + 6));
		}
		check %= 103;
		widths.append(PATTERNS.substring(check * 6, check * 6 + 6)).append(STOP);
		int modules = 0;
		for (int i = 0; i < widths.length(); i++) {
			modules += widths.charAt(i) - '0';
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(height / 5f);
		paint.setTextAlign(Paint.Align.CENTER);
		float unit = (float) width / modules;
		// When the text is shown, the bars leave 1.3 text heights free at the bottom. Height 100
		// gives a text size of 20 and bars 74 high, with the text baseline at 96.
		float barHeight = displayCode ? height - paint.getTextSize() * 1.3f : height;
		float x = 0;
		for (int i = 0; i < widths.length(); i++) {
			float w = (widths.charAt(i) - '0') * unit;
			// Widths alternate bar, space, bar, starting with a bar, so only the even positions
			// are painted.
			if (i % 2 == 0) {
				canvas.drawRect(x, 0, x + w, barHeight, paint);
			}
			x += w;
		}
		if (displayCode) {
			canvas.drawText(content, width / 2f, height - paint.getTextSize() * 0.2f, paint);
		}
		return bitmap;
	}
}
