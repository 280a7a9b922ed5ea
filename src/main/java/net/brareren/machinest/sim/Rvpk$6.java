package net.brareren.machinest.sim;

import android.hardware.Camera;

final class Rvpk$6 implements Runnable 
{
	private Rvpk activity;

	Rvpk$6(Rvpk rvpk) {
		this.activity = rvpk;
	}

	/**
	 * Turns the torch off using the cameraParams set by spawnSpark. The camera must still be open.
	 */
	public final void run() {
		this.activity.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		this.activity.camera.setParameters(this.activity.cameraParams);
	}
}
