package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Cracking scarab", priority = 50)
public class CrackScarabTask extends AbstractTOATask {
  private static final String[] STRINGS = {
      xorDecode("", "")
  };

  private final InventoryTracker tracker;

  private final SquireRennoVel plugin;

  private int lastCrackTick;

  @Inject
  protected CrackScarabTask(Client client, InventoryTracker tracker, SquireRennoVel plugin) {
    super(client);
    this.tracker = tracker;
    this.plugin = plugin;
  }
  
  public boolean run() {
    if (this.client.getTickCount() - this.lastCrackTick < 40)
      return false;
    if (Skills.getLevel(Skill.PRAYER) - Skills.getBoostedLevel(Skill.PRAYER) < 10)
      return false;
    Item scarab = Inventory.getFirst(item -> Consumable.BLESSED_CRYSTAL_SCARAB.matches(item.getId()));
    if (scarab == null)
      return false;
    scarab.interact(STRINGS[0]);
    this.lastCrackTick = this.client.getTickCount();
    return true;
  }

  // Base64-decodes the input and XORs it with the repeating key
  private static String xorDecode(String encoded, String key) {
    encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    StringBuilder builder = new StringBuilder();
    char[] keyChars = key.toCharArray();
    int index = 0;
    for (char c : encoded.toCharArray()) {
      builder.append((char) (c ^ keyChars[index % keyChars.length]));
      index++;
    }
    return String.valueOf(builder);
  }
}
