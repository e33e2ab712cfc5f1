package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@Singleton
@TaskDesc(name = "Attacking swarms", priority = 15, blocking = true, register = true)
public class AttackSwarmTask extends ToaStep {
   private final Set<NPC> attackingNpcs = new HashSet();

   @Override
   public ConfigStorageBox<EquipmentSetup> getGearSetupBox() {
      return config.kephriSwarm();
   }

   @Override
   protected boolean step() {
      NPC npc = this.getNearestNpc();
      NPC swarm = NPCs.getAll((n) -> {
         return n.getName().equals(strings[2]) && !this.attackingNpcs.contains(n) && !n.isDead() && n.distanceTo(npc) > 3;
      }).stream().filter((n) -> {
         return !npc.getWorldArea().isInMeleeDistance(n.getWorldLocation());
      }).min(Comparator.comparingInt((p) -> {
         return p.getWorldLocation().distanceToPath(client, Players.getLocal().getWorldLocation());
      })).orElse(null);
      if (swarm == null) {
         return false;
      } else if (swarm.distanceTo(Players.getLocal()) > 5) {
         Movement.setDestination(swarm.getWorldLocation());
         return true;
      } else {
         prepareInteraction();
         swarm.interact(strings[0]);
         return false;
      }
   }

   @Inject
   protected AttackSwarmTask(Client client, PluginContext ctx, TOAConfig config) {
      super(client, ctx, config, TaskType.SWARM);
   }

   @Subscribe
   public void onProjectileSpawned(ProjectileSpawned event) {
      Actor interacting = event.getProjectile().getInteracting();
      if (interacting != null && interacting.getName().equals(strings[1])) {
         this.attackingNpcs.add((NPC)interacting);
      }

   }

   @Subscribe
   public void onNpcDespawned(NpcDespawned event) {
      this.attackingNpcs.remove(event.getNpc());
   }

   private static String aesDecrypt(String encoded, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(DECRYPT_MODE, keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static String desDecrypt(String encoded, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), DES_KEY_SIZE), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(DECRYPT_MODE, keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static String xorDecode(String encoded, String key) {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder result = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = 0;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int i = 0;

      while(isLess(i, length)) {
         char c = chars[i];
         result.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
         ++keyIndex;
         ++i;
      }

      return String.valueOf(result);
   }

   private static void initConstants() {
      DES_KEY_SIZE = 8;
      DECRYPT_MODE = 2;
   }

   static {
      initConstants();
      initStrings();
   }
   private static int DES_KEY_SIZE;
   private static int DECRYPT_MODE;
   private static String[] strings;

   private static boolean isLess(int left, int right) {
      return left < right;
   }

   // decodes the string table used by this task
   private static void initStrings() {
      strings = new String[3];
      strings[0] = aesDecrypt("", "");
      strings[1] = xorDecode("", "");
      strings[2] = desDecrypt("", "");
   }
}
