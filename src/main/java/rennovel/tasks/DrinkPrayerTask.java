package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Drinking prayer", priority = 85)
public class DrinkPrayerTask extends AbstractTOATask {
   private static final String INTERACT_ACTION = decrypt("", "");
   private static final String[] NAME_MARKERS = {decrypt("", ""), decrypt("", ""), decrypt("", "")};

   private final InventoryTracker tracker;

   @Inject
   protected DrinkPrayerTask(Client client, InventoryTracker tracker) {
      super(client);
      this.tracker = tracker;
   }

   // Decodes a Base64 encrypted string with a key derived from the digest of the given key.
   private static String decrypt(String data, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
               .digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(Cipher.DECRYPT_MODE, keySpec);
         return new String(cipher.doFinal(Base64.getDecoder()
               .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception ex) {
         ex.printStackTrace();
         return null;
      }
   }

   public boolean run() {
      int threshold = this.isInWardensRoom() ? 51 : 0;
      if (Prayers.getPoints() > threshold) {
         return false;
      } else {
         Item potion = Inventory.getFirst((item) -> {
            return Consumable.TEARS_OF_ELIDINIS.matches(item.getId()) || item.getName().contains(NAME_MARKERS[0]) || item.getName().contains(NAME_MARKERS[1]) || item.getName().contains(NAME_MARKERS[2]);
         });
         if (potion != null && this.tracker.isReadyToAct()) {
            potion.interact(INTERACT_ACTION);
            this.tracker.updateDrinkTick();
            return true;
         } else {
            return false;
         }
      }
   }
}
