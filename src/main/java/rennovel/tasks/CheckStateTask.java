package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

// Checks the plug-in's state each tick from the counters its chat handler keeps: a start message not yet matched by a
// completion message sets the plug-in ready, and a message of the third kind since the last of those sets it active.
// ApplySilkTask and TurnOnRunTask read the two flags. It never acts itself.
@TaskDesc(name = "Checking state", priority = Integer.MAX_VALUE)
public class CheckStateTask extends Task {
  private final SquireRennoVel rennoVel;

  @Inject
  public CheckStateTask(SquireRennoVel rennoVel) {
    this.rennoVel = rennoVel;
  }

  public boolean run() {
    this.rennoVel.setReady(this.rennoVel.getStartCount() > this.rennoVel.getContainsCount());
    this.rennoVel.setActive(this.rennoVel.getMessageCount() > 0);
    return false;
  }
}
