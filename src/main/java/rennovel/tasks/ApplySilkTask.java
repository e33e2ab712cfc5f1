package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Applying Silk", priority = 100)
public class ApplySilkTask extends AbstractTOATask {
  private static final String[] STRINGS = {
      decrypt("", ""),
      decrypt("", "")
  };

  private final InventoryTracker tracker;

  private final SquireRennoVel plugin;

  private int lastApplyTick;

  @Inject
  protected ApplySilkTask(Client client, InventoryTracker tracker, SquireRennoVel plugin) {
    super(client);
    this.tracker = tracker;
    this.plugin = plugin;
  }

  public boolean run() {
    if (this.plugin.isReady())
      return false;
    if (!isInWardensRoom())
      return false;
    if (Combat.getMissingHealth() < 30 || !this.tracker.isIdle())
      return false;
    if (this.client.getTickCount() - this.lastApplyTick < 100)
      return false;
    Item silk = Inventory.getFirst(item -> item.getName().startsWith(STRINGS[1]));
    if (silk == null)
      return false;
    silk.interact(STRINGS[0]);
    this.lastApplyTick = this.client.getTickCount();
    this.tracker.updateActionTick();
    return true;
  }

  // Decrypts a Base64 ciphertext with a DES key taken from the digest of the passphrase
  private static String decrypt(String encoded, String key) {
    try {
      SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
          .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(Cipher.DECRYPT_MODE, keySpec);
      return new String(cipher.doFinal(Base64.getDecoder()
          .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
