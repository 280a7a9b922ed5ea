/*
 * Checks the counter text on MA, the share and more-apps intents that its buttons start, and that
 * each gun button opens the right screen class, visible and laid out.
 */
package net.brareren.machinest.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.brareren.machinest.R;

@RunWith(RobolectricTestRunner.class)
public class MATest {

	@Test
	public void counterShowsTheStoredShots() {
		Context context = RuntimeEnvironment.getApplication();
		// commit writes the count before MA is built, so the first screen shown can read 42.
		context.getSharedPreferences("bf", 0).edit().putInt("lus", 42).commit();
		MA main = Launch.main().get();
		assertEquals("Total fired bullets: 42",
				((TextView) main.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void shareOffersTheSubjectAndTheLink() {
		MA main = Launch.main().get();
		Launch.tap(main, R.id.share_id);
		// The share tap starts a chooser that wraps the send intent, taken here from the queue of
		// started intents.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(main.getString(R.string.s1), send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text must be s2, then sat, then the package name, joined with nothing between them.
		assertEquals(main.getString(R.string.s2) + main.getString(R.string.sat)
				+ main.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void moreAppsOpensAPage() {
		MA main = Launch.main().get();
		Launch.tap(main, R.id.more_id_ib);
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getData().toString().startsWith("https://"));
	}

	@Test
	public void eachGunButtonOpensItsScreen() throws Exception {
		// These are listed in Gun's constant order, because the lookup below is by ordinal.
		Class<?>[] screens = { Rvpk.class, MK.class, Ha_FN.class, HK_GE.class, FAL_sa.class,
				Hot_V.class, AK_nas.class, M240_BEASTT.class, M268_TIGER.class };
		for (Gun gun : Gun.values()) {
			Activity screen = Launch.gun(gun);
			assertEquals(screens[gun.ordinal()], screen.getClass());
			assertTrue(screen.findViewById(R.id.imageGun).isShown());
			// A width above 0 shows that the trigger has been laid out, not only inflated.
			assertTrue(screen.findViewById(R.id.buttonShot).getWidth() > 0);
		}
	}
}
