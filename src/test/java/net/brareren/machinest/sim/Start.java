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
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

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
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity activity = open(MA.class, launch);
		show(activity, 0, "start");
		String taps = System.getProperty("taps", "");
		int step = 0;
		for (String name : taps.split(",")) {
			if (name.isEmpty()) {
				continue;
			}
			int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
			View view = activity.findViewById(id);
			if (view == null) {
				System.out.println("no view " + name + " on " + activity.getLocalClassName());
				continue;
			}
			view.performClick();
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null && started.getComponent() != null) {
				activity = open(Class.forName(started.getComponent().getClassName())
						.asSubclass(Activity.class), started);
			}
			show(activity, ++step, name);
		}
	}

	private static Activity open(Class<? extends Activity> type, Intent intent) {
		Activity activity = Robolectric.buildActivity(type, intent).setup()
				.windowFocusChanged(true).get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return activity;
	}

	private static void show(Activity activity, int step, String name) throws Exception {
		View root = activity.getWindow().getDecorView().getRootView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", "start-" + step + "-" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + step + " " + name + ": " + activity.getLocalClassName());
		printTexts(root);
		System.out.println("saved " + file);
	}

	private static void printTexts(View view) {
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
