package net.brareren.machinest.sim;

import android.hardware.Camera;

/**
 * Runs flashOffDelay ms after ejectCasing. It reuses that call's cameraParams, and does nothing
 * once onPause has released the camera.
 */
final class FlashOffTask implements Runnable {

	private Hot_V owner;

	FlashOffTask(Hot_V owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		if (owner.camera != null)
			owner.camera.setParameters(owner.cameraParams);
	}
}
