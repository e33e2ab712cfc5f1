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
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking potion", priority = 200)
public class DrinkPotionTask extends AbstractTOATask {
   private static final String INTERACT_ACTION = decrypt("", "");

   private final InventoryTracker tracker;
   private final SquireRennoVel rennoVel;

   @Inject
   protected DrinkPotionTask(Client client, InventoryTracker tracker, SquireRennoVel rennoVel) {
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
      } else if (!this.checkRegionState()) {
         return false;
      // Skip while varbit 14344 is set.
      } else if (Vars.getBit(14344) > 0) {
         return false;
      } else if (!this.tracker.isReadyToAct()) {
         return false;
      } else {
         CombatStyle[] styles = CombatStyle.fromItem(Equipment.fromSlot(EquipmentInventorySlot.WEAPON));
         int styleCount = styles.length;

         for(int i = 0; i < styleCount; ++i) {
            CombatStyle style = styles[i];
            Skill[] skills = style.getSkills();
            int skillCount = skills.length;

            for(int j = 0; j < skillCount; ++j) {
               Skill skill = skills[j];
               int boost = (int)(style.getBoost(skill) * 0.5D);
               if (Skills.getLevel(skill) + boost >= Skills.getBoostedLevel(skill)) {
                  Item potion = Inventory.getFirst((item) -> {
                     return item.getName().startsWith(style.getItemName());
                  });
                  if (potion != null) {
                     potion.interact(INTERACT_ACTION);
                     this.tracker.updateDrinkTick();
                     return true;
                  }
               }
            }
         }

         return false;
      }
   }
}
