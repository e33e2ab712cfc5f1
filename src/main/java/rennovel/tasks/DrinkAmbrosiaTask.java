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

@TaskDesc(name = "Drinking Ambrosia", priority = 105)
public class DrinkAmbrosiaTask extends AbstractTOATask {
   private static final String INTERACT_ACTION = decrypt("", "");

   private final InventoryTracker tracker;
   private final SquireRennoVel rennoVel;

   @Inject
   protected DrinkAmbrosiaTask(Client client, InventoryTracker tracker, SquireRennoVel rennoVel) {
      super(client);
      this.tracker = tracker;
      this.rennoVel = rennoVel;
   }

   // Decodes a Base64 DES-encrypted string; the DES key is the first 8 bytes of the key's digest.
   private static String decrypt(String data, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
               .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(Cipher.DECRYPT_MODE, keySpec);
         return new String(cipher.doFinal(Base64.getDecoder()
               .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception ex) {
         ex.printStackTrace();
         return null;
      }
   }

   public boolean run() {
      if (this.rennoVel.isSpecialPending()) {
         return false;
      } else if (!this.isInWardensRoom()) {
         return false;
      } else if (!this.tracker.isReadyToAct()) {
         return false;
      } else {
         int healthThreshold = Inventory.contains((item) -> {
            return Consumable.NECTAR.matches(item.getId());
         }) ? 20 : 45;
         if (this.isNpcNearby()) {
            healthThreshold = 50;
         }

         if (Combat.getCurrentHealth() > healthThreshold) {
            return false;
         } else {
            Item ambrosia = Inventory.getFirst((item) -> {
               return Consumable.AMBROSIA.matches(item.getId());
            });
            if (ambrosia == null) {
               return false;
            } else {
               ambrosia.interact(INTERACT_ACTION);
               this.tracker.updateDrinkTick();
               return true;
            }
         }
      }
   }
}
