/*
 * Dismisses the selector's progress dialog when it exists and is showing; it is posted through a
 * Handler, so it runs on that handler's thread.
 */
package com.veltetor.teacher.component;

class HideProgressTask implements Runnable
{
	final RandomSelectorDialog owner;

	HideProgressTask(RandomSelectorDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing())
		{
			this.owner.progressDialog.dismiss();
		}
	}
}
