package net.brareren.machinest.sim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Opens screens as the app does: MA first, then the screen that one of its buttons starts. */
final class Launch {
	private Launch() {
	}

	static MA main() {
		return Robolectric.buildActivity(MA.class).setup().windowFocusChanged(true).get();
	}

	/** The screen that the last tap on {@code from} started, opened and given window focus. */
	static Activity follow(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
	}

	/** Taps a gun button on MA and returns its screen, settled past its start-up posts. */
	static Activity gun(int buttonId) throws ClassNotFoundException {
		MA main = main();
		main.findViewById(buttonId).performClick();
		Activity gun = follow(main);
		idle(800);
		return gun;
	}

	static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}
}
