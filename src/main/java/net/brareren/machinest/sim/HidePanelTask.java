/*
 * Posted when the close slide ends; it marks the SLD closed and hides its panel.
 */
package net.brareren.machinest.sim;

import android.view.View;

final class HidePanelTask implements Runnable
{

	private SLD owner;

	HidePanelTask(SLD sl)
	{
		this.owner = sl;
	}

	public final void run()
	{
		owner.state = SLD.STATE_CLOSED;
		owner.leftView.setVisibility(View.GONE);
	}
}
