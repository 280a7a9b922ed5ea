/*
 * Last burst step: makes the shot button clickable again and tilts okImage back to -recoilRange/4,
 * which ends the lock that onClick set.
 */
package net.brareren.machinest.sim;

final class BurstReleaseTask implements Runnable {
    private BurstDelayTask step;

    BurstReleaseTask(BurstDelayTask burstBurstDelayTask) {
        this.step = burstBurstDelayTask;
    }

    @Override
    public final void run() {
        this.step.burstStep.burst.tiger.shotButton.setClickable(true);
        this.step.burstStep.burst.tiger.okImage.setRotation((-this.step.burstStep.burst.tiger.recoilRange) / 4.0f);
    }
}
