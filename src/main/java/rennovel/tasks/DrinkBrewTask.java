package rennovel.tasks;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking brew", priority = 100)
public class DrinkBrewTask extends AbstractTOATask {
   private static final String INTERACT_ACTION = decrypt("", "");
   private static final String NAME_FRAGMENT = decrypt("", "");

   private final InventoryTracker tracker;
   private final SquireRennoVel rennoVel;

   @Inject
   protected DrinkBrewTask(Client client, InventoryTracker tracker, SquireRennoVel rennoVel) {
      super(client);
      this.tracker = tracker;
      this.rennoVel = rennoVel;
   }

   // Decodes a Base64 string and XORs it with the repeated key characters.
   private static String decrypt(String data, String key) {
      data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder result = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = 0;
      char[] chars = data.toCharArray();
      int length = chars.length;
      for (int i = 0; i < length; i++) {
         char c = chars[i];
         result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
         keyIndex++;
      }
      return String.valueOf(result);
   }

   public boolean run() {
      if (this.rennoVel.isSpecialPending()) {
         return false;
      } else {
         Item brew = Inventory.getFirst((item) -> {
            return !Consumable.NECTAR.matches(item.getId()) && !item.getName().contains(NAME_FRAGMENT) ? false : true;
         });
         if (brew == null) {
            return false;
         // Outside the Wardens' room, hold off while item 27291 is carried and spec energy and health are still high.
         } else if (!this.isInWardensRoom() && Inventory.getFirst(new int[]{27291}) != null && Combat.getSpecEnergy() > 70 && Combat.getCurrentHealth() > 40) {
            return false;
         } else {
            boolean shouldDrink = this.isNpcNearby() && Combat.getCurrentHealth() < 80 || this.tracker.shouldRetreat();
            if (this.tracker.isReadyToAct() && shouldDrink) {
               brew.interact(INTERACT_ACTION);
               this.tracker.updateDrinkTick();
               return true;
            } else {
               return false;
            }
         }
      }
   }
}
