/*
 * Checks how the gun screens use MA's banner and interstitial. The tests cover App's banner
 * sitting in each screen's ad_rel and the interstitial listener being called about half a second
 * after a screen opens. They also check that MA.interstitialAd.a() stays true across
 * MA.showInterstitial, and that the AK lifecycle reaches overridden banner calls. Every screen is
 * opened through Launch, the way a user reaches it from MA.
 */
package net.brareren.machinest.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import net.brareren.machinest.R;

/** What the app does with its ads, through the stand-ins in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Test
	public void theBannerMovesIntoEachScreensAdRow() throws Exception {
		// Within one test the same App instance serves every screen, so its banner field is read
		// afresh after each screen opens.
		for (Gun gun : Gun.values()) {
			Activity screen = Launch.gun(gun);
			assertSame(gun.toString(), screen.findViewById(R.id.ad_rel),
					((App) screen.getApplication()).banner.getParent());
		}
	}

	@Test
	public void eachScreenShowsTheLoadedInterstitialSoonAfterOpening() throws Exception {
		for (Gun gun : Gun.values()) {
			MA main = Launch.main().get();
			final int[] shown = { 0 };
			// A fresh interstitial for each gun keeps one screen's count from leaking into the
			// next.
			MA.interstitialAd = new InterstitialAd(main);
			MA.interstitialAd.setAdListener(new AdListener() {
				@Override
				public void c() {
					shown[0]++;
				}
			});
			MA.interstitialAd.loadAd(new AdRequest.Builder().a());
			Launch.tap(main, gun.button);
			Launch.follow(main);
			// show already idled 20 ms, so at 420 ms nothing has been counted. By 820 ms the task
			// that is posted 500 ms after creation has run.
			Launch.idle(400);
			assertEquals(gun.toString(), 0, shown[0]);
			Launch.idle(400);
			assertEquals(gun.toString(), 1, shown[0]);
		}
	}

	@Test
	public void maLoadsTheNextInterstitialOnceOneIsShown() {
		Launch.main();
		assertTrue(MA.interstitialAd.a());
		MA.showInterstitial();
		assertTrue(MA.interstitialAd.a());
	}

	@Test
	public void akPauseResumeAndDestroyReachTheApp() throws Exception {
		MA main = Launch.main().get();
		final int[] calls = new int[3];
		((App) main.getApplication()).banner = new AdView(main) {
			@Override
			public void a() {
				calls[0]++;
			}

			@Override
			public void b() {
				calls[1]++;
			}

			@Override
			public void c() {
				calls[2]++;
			}
		};
		Launch.tap(main, Gun.AK_NAS.button);
		ActivityController<? extends Activity> ak = Launch.followed(main);
		ak.pause().resume();
		assertEquals(2, calls[0]);
		assertEquals(1, calls[1]);
		ak.pause().stop().destroy();
		assertEquals(2, calls[1]);
		assertEquals(1, calls[2]);
	}
}
