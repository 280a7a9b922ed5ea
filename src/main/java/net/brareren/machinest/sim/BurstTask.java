/*
 * First burst step, posted by onClick: clears shooting, fires the first shot and posts
 * BurstStepTask after shotDelay.
 */
package net.brareren.machinest.sim;

class BurstTask implements Runnable {
    final M268_TIGER tiger;

    BurstTask(M268_TIGER tiger) {
        this.tiger = tiger;
    }

    public void run() {
        this.tiger.shooting = false;
        this.tiger.fire();
        this.tiger.shotButton.postDelayed(new BurstStepTask(this), this.tiger.shotDelay);
    }
}
