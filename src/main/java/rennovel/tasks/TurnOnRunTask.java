package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Turning on run", priority = Integer.MAX_VALUE)
public class TurnOnRunTask extends Task {
  private final SquireRennoVel rennoVel;

  @Inject
  public TurnOnRunTask(SquireRennoVel rennoVel) {
    this.rennoVel = rennoVel;
  }

  public boolean run() {
    if (!this.rennoVel.isActive())
      if (Movement.getRunEnergy() > 10 && !Movement.isRunEnabled()) {
        Movement.toggleRun();
        return true;
      }
    return false;
  }
}
