/*
 * Exercises firing and reloading on all nine gun screens, using the shot count that the screens
 * store. Each test loops over Gun, so one row of values drives one screen's expectations. Counts
 * are taken as differences from a before value, because the stored count keeps growing across the
 * guns within a test.
 */
package net.brareren.machinest.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import net.brareren.machinest.R;

/** Firing and reloading on every gun screen, opened from MA. */
@RunWith(RobolectricTestRunner.class)
public class FiringTest {

	@Test
	public void holdingTheTriggerFiresEveryDelayUntilLetGo() throws Exception {
		for (Gun gun : Gun.values()) {
			Activity screen = Launch.gun(gun);
			int before = Launch.shots();
			Launch.hold(screen, 1000);
			int fired = Launch.shots() - before;
			// A hold's first shot comes one delay after the press, so 1000 ms gives about 1000 /
			// delay shots. AK_NAS at 120 ms expects 8 and accepts 7 to 9.
			assertTrue(gun + " fired " + fired, Math.abs(fired - 1000 / gun.delay) <= 1);
			Launch.idle(1000);
			assertEquals(gun.toString(), before + fired, Launch.shots());
		}
	}

	@Test
	public void aHeldTriggerStopsWhenTheTouchIsCancelledOrLetGoDuringAReload() throws Exception {
		for (Gun gun : Gun.values()) {
			Activity screen = Launch.gun(gun);
			Launch.touch(screen, MotionEvent.ACTION_DOWN);
			Launch.idle(500);
			Launch.touch(screen, MotionEvent.ACTION_CANCEL);
			int fired = Launch.shots();
			Launch.idle(1000);
			assertEquals(gun.toString(), fired, Launch.shots());
			Launch.touch(screen, MotionEvent.ACTION_DOWN);
			// delay * (rounds + 2) is long enough to empty the gun while it is still held: RVPK
			// waits 5200 ms for 50 shots 100 ms apart.
			Launch.idle(gun.delay * (gun.rounds + 2));
			Launch.tap(screen, R.id.textReload);
			Launch.idle(100);
			// The release comes while the reload still has the trigger locked. No shot may follow
			// in the next 3000 ms, even once the reload has finished.
			Launch.touch(screen, MotionEvent.ACTION_UP);
			fired = Launch.shots();
			Launch.idle(3000);
			assertEquals(gun.toString(), fired, Launch.shots());
		}
	}

	@Test
	public void modeButtonCyclesWithItsIcon() throws Exception {
		int[] icons = { R.drawable.fire_one_semi_autov, R.drawable.fire_burstv,
				R.drawable.fire_full_autov };
		for (Gun gun : Gun.values()) {
			Activity screen = Launch.gun(gun);
			// From the starting mode, the three taps must show semi, burst, then full auto in
			// turn.
			ImageView button = screen.findViewById(R.id.button1);
			for (int icon : icons) {
				Launch.tap(screen, R.id.button1);
				assertEquals(gun.toString(), icon, shadowOf(button.getDrawable()).getCreatedFromResId());
			}
		}
	}

	@Test
	public void semiFiresOnceAClickAndMAShowsTheCount() throws Exception {
		ActivityController<MA> main = Launch.main();
		for (Gun gun : Gun.values()) {
			Launch.tap(main.get(), gun.button);
			Activity screen = Launch.follow(main.get());
			Launch.idle(800);
			Launch.mode(screen, 2);
			int before = Launch.shots();
			Launch.tap(screen, R.id.buttonShot);
			assertEquals(gun.toString(), before + 1, Launch.shots());
		}
		// After pause and resume, textView1 on MA must read nine shots, one for each gun.
		main.pause().resume();
		assertEquals("Total fired bullets: 9",
				((TextView) main.get().findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void burstFiresItsRoundsWhileTheTriggerIsLocked() throws Exception {
		for (Gun gun : Gun.values()) {
			Activity screen = Launch.gun(gun);
			Launch.mode(screen, 3);
			int before = Launch.shots();
			Launch.tap(screen, R.id.buttonShot);
			assertFalse(gun.toString(), screen.findViewById(R.id.buttonShot).isClickable());
			// delay * (burst + 1) leaves slack past the chain's end. For RVPK the chain spans 250
			// ms from its first shot, well inside the 400 ms waited.
			Launch.idle(gun.delay * (gun.burst + 1));
			assertEquals(gun.toString(), before + gun.burst, Launch.shots());
			assertTrue(gun.toString(), screen.findViewById(R.id.buttonShot).isClickable());
		}
	}

	@Test
	public void theLastRoundShowsReloadAndAnEmptyGunFiresNothing() throws Exception {
		for (Gun gun : Gun.values()) {
			Activity screen = Launch.gun(gun);
			Launch.mode(screen, 2);
			int before = Launch.shots();
			Launch.empty(screen, gun);
			assertEquals(gun.toString(), before + gun.rounds, Launch.shots());
			assertTrue(gun.toString(), Launch.reloadShown(screen));
			// The empty sound must have played by the last round, before any further tap.
			assertTrue(gun.toString(), Launch.played(screen, R.raw.empty));
			Launch.tap(screen, R.id.buttonShot);
			Launch.idle(1000);
			assertEquals(gun.toString(), before + gun.rounds, Launch.shots());
		}
	}

	@Test
	public void tappingReloadRefills() throws Exception {
		for (Gun gun : Gun.values()) {
			Activity screen = Launch.gun(gun);
			Launch.mode(screen, 2);
			Launch.empty(screen, gun);
			Launch.tap(screen, R.id.textReload);
			// 2500 ms covers the whole reload. For RVPK the raise alone starts 800 ms after the
			// tap.
			Launch.idle(2500);
			assertRefilled(screen, gun);
		}
	}

	@Test
	public void aSecondTapOnReloadWhileItRunsChangesNothing() throws Exception {
		for (Gun gun : Gun.values()) {
			Activity screen = Launch.gun(gun);
			Launch.mode(screen, 2);
			Launch.empty(screen, gun);
			Launch.tap(screen, R.id.textReload);
			// At 300 ms the first reload is still running, so this tap must change nothing.
			Launch.idle(300);
			Launch.tap(screen, R.id.textReload);
			Launch.idle(2500);
			assertRefilled(screen, gun);
		}
	}

	@Test
	public void reloadStillWorksAfterTheMagazineWasDroppedByHand() throws Exception {
		for (Gun gun : Gun.values()) {
			// Only guns that need two magazine taps can have the magazine dropped by hand on its
			// own.
			if (gun.magazineTaps < 2) {
				continue;
			}
			Activity screen = Launch.gun(gun);
			Launch.mode(screen, 2);
			Launch.empty(screen, gun);
			Launch.tap(screen, R.id.magaz);
			Launch.idle(1000);
			Launch.tap(screen, R.id.textReload);
			Launch.idle(2500);
			assertRefilled(screen, gun);
			// A second reload from the normal state shows that the hand drop left nothing stale
			// behind; assertRefilled has already emptied the gun again.
			Launch.tap(screen, R.id.textReload);
			Launch.idle(2500);
			assertRefilled(screen, gun);
		}
	}

	@Test
	public void tappingTheMagazineRefills() throws Exception {
		for (Gun gun : Gun.values()) {
			Activity screen = Launch.gun(gun);
			Launch.mode(screen, 2);
			Launch.empty(screen, gun);
			// Taps come 1000 ms apart so that each drop or raise finishes before the next tap; a
			// one-tap gun does the whole reload from a single tap.
			for (int i = 0; i < gun.magazineTaps; i++) {
				Launch.tap(screen, R.id.magaz);
				Launch.idle(1000);
			}
			Launch.idle(1500);
			assertRefilled(screen, gun);
		}
	}

	/** The label is gone, a belt shows its rounds again, and a full load fires. */
	private static void assertRefilled(Activity screen, Gun gun) {
		// This also fires a full load, so the gun is left empty with the label shown and ready for
		// another reload.
		assertFalse(gun.toString(), Launch.reloadShown(screen));
		if (gun.belt > 0) {
			assertEquals(gun.toString(), gun.belt,
					((ViewGroup) screen.findViewById(R.id.redenikRel)).getChildCount());
		}
		int before = Launch.shots();
		Launch.empty(screen, gun);
		assertEquals(gun.toString(), before + gun.rounds, Launch.shots());
		assertTrue(gun.toString(), Launch.reloadShown(screen));
	}

	@Test
	public void beltRoundsComeAfterOpeningAndLeaveOnePerShot() throws Exception {
		for (Gun gun : Gun.values()) {
			if (gun.belt == 0) {
				continue;
			}
			// open is used instead of gun so that the belt is checked before the 600 ms in which
			// it fills.
			Activity screen = Launch.open(gun);
			ViewGroup belt = screen.findViewById(R.id.redenikRel);
			assertEquals(gun.toString(), 0, belt.getChildCount());
			Launch.idle(600);
			assertEquals(gun.toString(), gun.belt, belt.getChildCount());
			Launch.mode(screen, 2);
			// rounds - belt + 1 shots leave one round fewer than the belt holds. MK fires 16 of
			// its 50 rounds, leaving 34 against a belt of 35.
			for (int i = 0; i <= gun.rounds - gun.belt; i++) {
				Launch.tap(screen, R.id.buttonShot);
			}
			assertEquals(gun.toString(), gun.belt - 1, belt.getChildCount());
		}
	}

	@Test
	public void theSafetyLeverMovesAndClicks() throws Exception {
		Activity screen = Launch.gun(Gun.HA_FN);
		Launch.tap(screen, R.id.gun_nsln);
		// An animation on the lever and the open sound show that the first tap moved it; the
		// second tap, 300 ms later, must play the close sound.
		assertTrue(screen.findViewById(R.id.gun_nsln).getAnimation() != null);
		assertTrue(Launch.played(screen, R.raw.fn_open_n));
		Launch.idle(300);
		Launch.tap(screen, R.id.gun_nsln);
		assertTrue(Launch.played(screen, R.raw.fn_close_n));
	}
}
