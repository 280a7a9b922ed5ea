/*
 * Third burst step: fires the third shot, sets shooting, then posts BurstReleaseTask to run half
 * of shotDelay later.
 */
package net.brareren.machinest.sim;

final class BurstDelayTask implements Runnable {
    final BurstStepTask burstStep;

    BurstDelayTask(BurstStepTask s) {
        this.burstStep = s;
    }

    @Override
    public final void run() {
        this.burstStep.burst.tiger.fire();
        this.burstStep.burst.tiger.shooting = true;
        this.burstStep.burst.tiger.shotButton.postDelayed(new BurstReleaseTask(this), this.burstStep.burst.tiger.shotDelay / 2);
    }
}
