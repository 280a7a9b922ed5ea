/*
 * Each constant's position matters as well as its values: MATest indexes its list of screen
 * classes by ordinal, so the order must match.
 */
package net.brareren.machinest.sim;

import net.brareren.machinest.R;

/** The nine gun screens, with what each screen's code sets for it. */
enum Gun {
	RVPK(R.id.pkr_idd, 50, 100, 3, 2, 0),
	MK(R.id.mk_id, 50, 80, 3, 1, 35),
	HA_FN(R.id.fn_id, 40, 90, 3, 1, 40),
	HK_GE(R.id.hk_id, 50, 100, 3, 2, 0),
	FAL_SA(R.id.fal_id, 30, 90, 2, 2, 0),
	HOT_V(R.id.hot_id, 50, 100, 3, 1, 35),
	AK_NAS(R.id.ak_id, 30, 120, 3, 1, 0),
	M240_BEASTT(R.id.m240_id, 50, 100, 3, 1, 35),
	M268_TIGER(R.id.m268_id, 55, 60, 3, 2, 0);

	/** Its button on MA. */
	final int button;
	/**
	 * Shots fired by a full load, one per tap in mode 2.
	 */
	final int rounds;
	/** Milliseconds between automatic shots. */
	final int delay;
	/**
	 * Shots fired by one tap in burst mode.
	 */
	final int burst;
	/** Taps on the magazine that take a reload from start to end. */
	final int magazineTaps;
	/** Rounds shown in the belt, or 0 for a magazine-fed gun. */
	final int belt;

	/**
	 * Arguments follow the field order: button, rounds, delay, burst, magazineTaps, belt.
	 */
	Gun(int button, int rounds, int delay, int burst, int magazineTaps, int belt) {
		this.button = button;
		this.rounds = rounds;
		this.delay = delay;
		this.burst = burst;
		this.magazineTaps = magazineTaps;
		this.belt = belt;
	}
}
