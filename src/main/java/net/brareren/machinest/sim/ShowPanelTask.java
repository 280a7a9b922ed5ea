/*
 * Posted when the open slide ends; it marks the SLD opened and shows its panel.
 */
package net.brareren.machinest.sim;

import android.view.View;

final class ShowPanelTask implements Runnable
{

	private SLD owner;

	ShowPanelTask(SLD sl)
	{
		this.owner = sl;
	}

	public final void run()
	{
		owner.state = SLD.STATE_OPENED;
		owner.leftView.setVisibility(View.VISIBLE);
	}
}
