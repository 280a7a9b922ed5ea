/*
 * Everything happens inside the one test method: it keeps a current Activity, swapping it only
 * when a tap has queued an intent with an explicit component. For each step it looks up an id,
 * taps it, and idles for 1000 before show renders and prints the screen. The step counter advances
 * only after a view is found, and it names both the saved picture and the printed header.
 */
package net.brareren.machinest.sim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does and taps the views named in -Dtaps, in turn, following
 * each screen that a tap opens. After every step it prints the visible texts and saves a picture
 * of the screen under target/. Run: mvn -B test -Dtest=Start -Dtaps=pkr_idd,settings
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void run() throws Exception {
		Activity activity = Launch.main().get();
		Launch.idle(1000);
		show(activity, 0, "start");
		String taps = System.getProperty("taps", "");
		int step = 0;
		// With no property, split yields one empty name. A leading or doubled comma also leaves an
		// empty entry, which the check below skips.
		for (String name : taps.split(",")) {
			if (name.isEmpty()) {
				continue;
			}
			// An unknown name makes getIdentifier return 0. No view carries that id, so the lookup
			// gives null and the name is reported.
			int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
			View view = activity.findViewById(id);
			if (view == null) {
				System.out.println("no view " + name + " on " + activity.getLocalClassName());
				continue;
			}
			Launch.tap(activity, id);
			// peekNextStartedActivity reads the queued intent without consuming it. An intent with
			// no component, such as an implicit one, is not followed, so the same screen is
			// captured.
			Intent started = shadowOf(activity).peekNextStartedActivity();
			if (started != null && started.getComponent() != null) {
				activity = Launch.follow(activity);
			}
			Launch.idle(1000);
			// Names that found no view never reach here. So with taps a,zzz,b the files are
			// start-1-a and start-2-b.
			show(activity, ++step, name);
		}
	}

	private static void show(Activity activity, int step, String name) throws Exception {
		View root = activity.getWindow().getDecorView().getRootView();
		// createBitmap throws if the root is still 0 wide or high, which is why the idle comes
		// before each capture.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", "start-" + step + "-" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The quality of 100 has no effect, because PNG is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + step + " " + name + ": " + activity.getLocalClassName());
		printTexts(root);
		System.out.println("saved " + file);
	}

	private static void printTexts(View view) {
		// isShown is false when this view or any ancestor is not visible, so returning here prunes
		// the whole hidden subtree.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
