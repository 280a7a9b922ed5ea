/*
 * Second burst step: fires the second shot, then posts BurstDelayTask after shotDelay for the
 * third.
 */
package net.brareren.machinest.sim;

final class BurstStepTask implements Runnable {
    final BurstTask burst;

    BurstStepTask(BurstTask t) {
        this.burst = t;
    }

    @Override
    public final void run() {
        this.burst.tiger.fire();
        this.burst.tiger.shotButton.postDelayed(new BurstDelayTask(this), this.burst.tiger.shotDelay);
    }
}
