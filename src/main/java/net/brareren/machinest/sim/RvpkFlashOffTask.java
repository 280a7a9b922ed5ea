/*
 * Switches the Rvpk torch off by editing the activity's cameraParams and pushing them to camera.
 */
package net.brareren.machinest.sim;

import android.hardware.Camera;

final class RvpkFlashOffTask implements Runnable 
{
	private Rvpk activity;

	RvpkFlashOffTask(Rvpk rvpk) {
		this.activity = rvpk;
	}

	/**
	 * Turns the torch off using the cameraParams set by ejectShell, unless onPause has released the
	 * camera since.
	 */
	public final void run() {
		// cameraParams is changed even when camera is null; only the push is skipped.
		this.activity.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		if (this.activity.camera != null)
			this.activity.camera.setParameters(this.activity.cameraParams);
	}
}
