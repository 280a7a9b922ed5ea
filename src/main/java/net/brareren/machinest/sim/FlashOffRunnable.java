package net.brareren.machinest.sim;

import android.hardware.Camera;

final class FlashOffRunnable implements Runnable {
				private final Ha_FN activity;

				FlashOffRunnable(Ha_FN fn) {
					activity = fn;
				}

				@Override
				public void run() {
					// Turns the torch off using the parameters spawnShell stored in cp, unless
					// onPause has released the camera since.
					activity.cp.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					if (activity.camera != null)
						activity.camera.setParameters(activity.cp);
				}

			}
