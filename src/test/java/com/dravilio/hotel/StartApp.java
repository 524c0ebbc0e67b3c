/*
 * Runs MENUActivity through setup and waits on waitForRequestsAndImages, so the screen shows
 * loaded data and images before anything is read. It then walks the decor view tree depth first
 * for visible texts and draws the decor into an ARGB bitmap.
 */
package com.dravilio.hotel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravilio.hotel.menu.MENUActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): launches the app's launcher against the stand-in server, prints the texts the
 * screen shows and writes a picture of it to target/start.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		MENUActivity activity = Robolectric.buildActivity(MENUActivity.class).setup().get();
		waitForRequestsAndImages();
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
		print(root);
		// xhdpi makes the 360 by 640 dp window 720 by 1280 px, which is the picture's size when
		// the decor fills the window.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// The quality of 100 has no effect on PNG, which is lossless; the target directory
			// must already exist or the stream cannot open.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== picture: target/start.png");
	}

	private static void print(View v) {
		// A hidden or gone view ends the walk for its whole subtree, so no text inside it is
		// printed.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
