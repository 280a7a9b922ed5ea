package net.brareren.machinest.sim;

import android.hardware.Camera;

/**
 * Turns the torch off, using the cameraParams that spawnPuff assigned.
 */
final class FlashOffTask implements Runnable {
	
	private MK activity;

	FlashOffTask(MK activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		activity.camera.setParameters(activity.cameraParams);
	}
}
