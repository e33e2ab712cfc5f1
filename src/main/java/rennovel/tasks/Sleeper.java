package rennovel.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import javax.inject.Singleton;

// Holds the tasks below it for a number of ticks: DodgeTiles calls sleep(ticks) just before it walks to the centre,
// and while that sleep lasts run() acts, so that this blocking task ends the tick before them. It runs Task's own
// sleep, which the runner would skip the task for; the one instance is both the injected and the scheduled one.
@Singleton
@TaskDesc(name = "Sleeping", priority = 50, blocking = true)
public class Sleeper extends Task {
	// Never skipped by the runner: while it sleeps, it holds
	@Override
	public boolean isBusy() {
		return false;
	}

	@Override
	public boolean run() {
		return super.isBusy();
	}
}
