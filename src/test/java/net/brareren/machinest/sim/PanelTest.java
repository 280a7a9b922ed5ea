/*
 * Checks the SLD side panel on every gun screen: opening it from settings, closing it by a tap on
 * the content, and the Back and Menu keys. It also checks the toggles b1 to b5, which control auto
 * reload, flash, slow motion, vibration and shot animations. Panel state is judged by isOpened and
 * also by geometry, with the content one menu width to the left when open. Each panel move is
 * followed by a 1000 ms wait for its slide to finish.
 */
package net.brareren.machinest.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import net.brareren.machinest.R;

/** The side panel, its five options and the Back and Menu keys on every gun screen. */
@RunWith(RobolectricTestRunner.class)
public class PanelTest {

	private static boolean open(Activity screen) {
		SLD panel = screen.findViewById(R.id.slide);
		// Open means the menu is shown and main_ley's left edge sits at minus the menu width, so
		// the content slid left by exactly that amount.
		return panel.isOpened() && screen.findViewById(R.id.srclMenu).isShown()
				&& screen.findViewById(R.id.main_ley).getLeft()
						== -screen.findViewById(R.id.srclMenu).getWidth();
	}

	private static boolean closed(Activity screen) {
		SLD panel = screen.findViewById(R.id.slide);
		// Closed needs only the flag off and the content back at 0; the menu's visibility is not
		// checked.
		return !panel.isOpened() && screen.findViewById(R.id.main_ley).getLeft() == 0;
	}

	/** Opens the panel and taps one of its toggles. */
	private static void option(Activity screen, int id) {
		// Assumes the panel starts closed: settings opens it, the option is tapped, and a tap on
		// main_ley closes it again.
		Launch.tap(screen, R.id.settings);
		Launch.idle(1000);
		Launch.tap(screen, id);
		Launch.tap(screen, R.id.main_ley);
		Launch.idle(1000);
	}

	private static int icon(Activity screen, int id) {
		// Returns the resource that the icon was made from: check_onn when the toggle is on,
		// check_of when it is off.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void settingsOpensThePanelAndTappingTheContentClosesIt() throws Exception {
		for (Gun gun : Gun.values()) {
			Activity screen = Launch.gun(gun);
			assertTrue(gun.toString(), closed(screen));
			Launch.tap(screen, R.id.settings);
			Launch.idle(1000);
			assertTrue(gun.toString(), open(screen));
			Launch.tap(screen, R.id.main_ley);
			Launch.idle(1000);
			assertTrue(gun.toString(), closed(screen));
		}
	}

	@Test
	public void backClosesThePanelThenLeavesTheScreen() throws Exception {
		for (Gun gun : Gun.values()) {
			Activity screen = Launch.gun(gun);
			Launch.tap(screen, R.id.settings);
			Launch.idle(1000);
			// The first Back only closes the panel; the second, with the panel closed, finishes
			// the screen.
			Launch.key(screen, KeyEvent.KEYCODE_BACK);
			Launch.idle(1000);
			assertTrue(gun.toString(), closed(screen));
			assertFalse(gun.toString(), screen.isFinishing());
			Launch.key(screen, KeyEvent.KEYCODE_BACK);
			assertTrue(gun.toString(), screen.isFinishing());
		}
	}

	@Test
	public void theMenuKeyOpensAndClosesThePanel() throws Exception {
		for (Gun gun : Gun.values()) {
			Activity screen = Launch.gun(gun);
			Launch.key(screen, KeyEvent.KEYCODE_MENU);
			Launch.idle(1000);
			assertTrue(gun.toString(), open(screen));
			Launch.key(screen, KeyEvent.KEYCODE_MENU);
			Launch.idle(1000);
			assertTrue(gun.toString(), closed(screen));
		}
	}

	@Test
	public void aPanelCallBeforeTheFirstLayoutRunsAfterIt() throws Exception {
		MA main = Launch.main().get();
		Launch.tap(main, R.id.pkr_idd);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Only create runs, so the panel has had no layout when open is called.
		ActivityController<Rvpk> rvpk = Robolectric.buildActivity(Rvpk.class, intent).create();
		SLD panel = rvpk.get().findViewById(R.id.slide);
		// open returns true but leaves isOpened false until a layout can carry it out.
		assertTrue(panel.open());
		assertFalse(panel.isOpened());
		// A layout with no size yet keeps the call for a later one, and returns.
		int none = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
		panel.measure(none, none);
		// The layout runs on a daemon thread joined for at most 10 s, so a layout that never
		// returns fails the isAlive check instead of stalling the run.
		Thread layout = new Thread(() -> panel.layout(0, 0, 0, 0));
		layout.setDaemon(true);
		layout.start();
		layout.join(10000);
		assertFalse(layout.isAlive());
		assertFalse(panel.isOpened());
		// Once the screen is visible and laid out, the kept call runs and the panel ends fully
		// open.
		rvpk.start().resume().visible();
		Launch.idle(1000);
		assertTrue(open(rvpk.get()));
		panel.toggle();
		Launch.idle(1000);
		assertTrue(closed(rvpk.get()));
		// close on a panel that is already closed returns false.
		assertFalse(panel.close());
	}

	@Test
	public void autoReloadKeepsTheGunFullUntilTurnedOff() throws Exception {
		for (Gun gun : Gun.values()) {
			Activity screen = Launch.gun(gun);
			Launch.mode(screen, 2);
			// One shot first leaves the gun a round short, so the rounds + 1 taps that follow need
			// a refill along the way.
			Launch.tap(screen, R.id.buttonShot);
			option(screen, R.id.b1);
			assertEquals(gun.toString(), R.drawable.check_onn, icon(screen, R.id.b1));
			int before = Launch.shots();
			Launch.empty(screen, gun);
			Launch.tap(screen, R.id.buttonShot);
			// For RVPK that is 51 shots from 49 loaded rounds, all of them counted, with the
			// reload label never shown.
			assertEquals(gun.toString(), before + gun.rounds + 1, Launch.shots());
			assertFalse(gun.toString(), Launch.reloadShown(screen));
			option(screen, R.id.b1);
			assertEquals(gun.toString(), R.drawable.check_of, icon(screen, R.id.b1));
			// With auto reload off, the next load ends on the reload label again.
			Launch.empty(screen, gun);
			assertTrue(gun.toString(), Launch.reloadShown(screen));
		}
	}

	@Test
	public void flashSwitchesTheTorchOnForEachShot() throws Exception {
		for (Gun gun : Gun.values()) {
			MA main = Launch.main().get();
			Launch.tap(main, gun.button);
			ActivityController<? extends Activity> controller = Launch.followed(main);
			Launch.idle(800);
			Activity screen = controller.get();
			// The flash feature is declared after the screen has opened, but before the option is
			// turned on.
			shadowOf(screen.getPackageManager())
					.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
			option(screen, R.id.b2);
			assertEquals(gun.toString(), R.drawable.check_onn, icon(screen, R.id.b2));
			Launch.mode(screen, 2);
			Launch.tap(screen, R.id.buttonShot);
			Camera camera = (Camera) field(screen, "camera");
			assertEquals(gun.toString(), Camera.Parameters.FLASH_MODE_TORCH,
					camera.getParameters().getFlashMode());
			// 100 ms must be enough for the torch to be switched back off.
			Launch.idle(100);
			assertEquals(gun.toString(), Camera.Parameters.FLASH_MODE_OFF,
					camera.getParameters().getFlashMode());
			// Leaving the screen while the torch is on releases the camera; the torch-off task
			// then finds none.
			Launch.tap(screen, R.id.buttonShot);
			controller.pause();
			Launch.idle(100);
		}
	}

	@Test
	public void slowMotionStretchesTheFireDelayUntilTurnedOff() throws Exception {
		for (Gun gun : Gun.values()) {
			Activity screen = Launch.gun(gun);
			option(screen, R.id.b3);
			assertEquals(gun.toString(), R.drawable.check_onn, icon(screen, R.id.b3));
			int before = Launch.shots();
			Launch.hold(screen, 3000);
			// The expected rate uses five times the delay: RVPK's 100 ms becomes 500, so 3000 ms
			// gives 6 shots, give or take 1.
			assertEquals(gun.toString(), 3000 / (gun.delay * 5), Launch.shots() - before, 1);
			option(screen, R.id.b3);
			assertEquals(gun.toString(), R.drawable.check_of, icon(screen, R.id.b3));
			before = Launch.shots();
			Launch.hold(screen, 1000);
			// With the option off, the plain delay applies again, so RVPK gives 1000 / 100 = 10
			// shots.
			assertEquals(gun.toString(), 1000 / gun.delay, Launch.shots() - before, 1);
		}
	}

	@Test
	public void vibrateShakesForEachShot() throws Exception {
		for (Gun gun : Gun.values()) {
			Activity screen = Launch.gun(gun);
			option(screen, R.id.b4);
			assertEquals(gun.toString(), R.drawable.check_onn, icon(screen, R.id.b4));
			Launch.mode(screen, 2);
			Launch.tap(screen, R.id.buttonShot);
			Vibrator vibrator = screen.getSystemService(Vibrator.class);
			// The vibrator must have been asked for 75 ms for the one shot.
			assertEquals(gun.toString(), 75, shadowOf(vibrator).getMilliseconds());
		}
	}

	@Test
	public void theAnimationsOptionAddsShotViewsOnlyWhenOn() throws Exception {
		for (Gun gun : Gun.values()) {
			Activity screen = Launch.gun(gun);
			ViewGroup effects = screen.findViewById(R.id.finAnim);
			int before = effects.getChildCount();
			Launch.mode(screen, 2);
			Launch.tap(screen, R.id.buttonShot);
			Launch.idle(20);
			// The option starts on, so a shot adds effect views to finAnim within 20 ms.
			assertTrue(gun.toString(), effects.getChildCount() > before);
			// Each shot's effect views leave again once they have played.
			Launch.idle(1000);
			assertEquals(gun.toString(), before, effects.getChildCount());
			option(screen, R.id.b5);
			assertEquals(gun.toString(), R.drawable.check_of, icon(screen, R.id.b5));
			Launch.tap(screen, R.id.buttonShot);
			Launch.idle(20);
			assertEquals(gun.toString(), before, effects.getChildCount());
		}
	}

	private static Object field(Activity screen, String name) throws Exception {
		// getDeclaredField looks only at the screen's own class, so each screen must declare the
		// field itself.
		java.lang.reflect.Field field = screen.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(screen);
	}
}
