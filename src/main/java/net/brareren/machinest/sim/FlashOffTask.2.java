package net.brareren.machinest.sim;

/**
 * Switches the torch off after flashDelay, using the parameters spawnCasing fetched. "off" is the
 * Camera.Parameters off mode.
 */
class FlashOffTask implements Runnable {
    private M268_TIGER tiger;

    FlashOffTask(M268_TIGER tiger) {
        this.tiger = tiger;
    }

    @Override
    public void run() {
        this.tiger.cameraParams.setFlashMode("off");
        this.tiger.camera.setParameters(this.tiger.cameraParams);
    }
}
