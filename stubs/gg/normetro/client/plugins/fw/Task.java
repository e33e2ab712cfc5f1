// Stand-in for the maker's framework: a task run each game tick; run() answers whether it acted.
package gg.normetro.client.plugins.fw;

import net.unethicalite.client.Static;

public abstract class Task
{
	private int sleepsUntil = -1;

	public abstract boolean run();

	// skip the next ticks; never blocks the thread
	public void sleep(int ticks)
	{
		sleepsUntil = Static.getClient().getTickCount() + ticks;
	}

	public boolean isBusy()
	{
		return Static.getClient().getTickCount() <= sleepsUntil;
	}

	public boolean isBlocking()
	{
		TaskDesc desc = getClass().getAnnotation(TaskDesc.class);
		return desc != null && desc.blocking();
	}
}
