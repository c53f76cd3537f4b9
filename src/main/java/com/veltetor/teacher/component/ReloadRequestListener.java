/*
 * Re-sends the selector's status request whenever the gender limit dialog reports an action,
 * ignoring its arguments.
 */
package com.veltetor.teacher.component;

class ReloadRequestListener implements ActionListener
{
	final RandomSelectorDialog owner;

	ReloadRequestListener(RandomSelectorDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onAction(String target, int action, String value)
	{
		owner.requestStatus();
	}
}
