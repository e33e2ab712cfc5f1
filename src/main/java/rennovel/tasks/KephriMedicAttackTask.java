package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attacking kephri swarm (medic)", priority = 12, register = true, blocking = true)
public class KephriMedicAttackTask extends ToaStep
{
	@Subscribe
	public void onProjectileSpawned(ProjectileSpawned spawn)
	{
		if (spawn.getProjectile().getId() == ints[0] && isNotNull(lastTarget))
		{
			swarmTargets.add(lastTarget);
			lastTarget = null;
		}
	}

	private final Set<NPC> swarmTargets = new HashSet<>();
	private NPC lastTarget;

	// encrypted string table and its index constants, filled by the static block
	private static String[] strings;
	private static int[] ints;

	@Override
	protected boolean step()
	{
		if (isNonZero(hasDungSpotAnim() ? 1 : 0))
		{
			return false;
		}

		NPC origin = getNearestNpc();

		NPC target = NPCs.getAll(npc -> isNonZero(npc.getName().equals(strings[ints[2]]) ? 1 : 0) && isZero(swarmTargets.contains(npc) ? 1 : 0) &&
			!npc.isDead() && isGreaterThan(npc.distanceTo(origin), ints[2]))
				.stream()
				.filter(other -> isZero(origin.getWorldArea().isInMeleeDistance(other.getWorldLocation()) ? 1 : 0))
				.min(Comparator.comparingInt(npc -> npc.getWorldLocation().distanceToPath(client, Players.getLocal().getWorldLocation())))
				.orElse(null);

		if (isNull(target))
		{
			return false;
		}

		prepareInteraction();

		target.interact(strings[ints[1]]);
		lastTarget = target;

		return isZero(isDodgingDung() ? 1 : 0) && isZero(hasDungSpotAnim() ? 1 : 0);
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetupBox()
	{
		return config.gearSwapZebak();
	}


   private static boolean isGreaterThan(int left, int right) {
      return left > right;
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static String decryptCipherString(String encoded, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(ints[3], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   private static boolean isNotNull(Object value) {
      return value != null;
   }

   @Inject
   protected KephriMedicAttackTask(Client client, PluginContext context, TOAConfig config) {
      super(client, context, config, TaskType.ATTACK);
   }

   private static String xorDecode(String encoded, String key) {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder result = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = ints[1];
      char[] chars = encoded.toCharArray();
      int length = chars.length;

      for(int i = ints[1]; isLessThan(i, length); ++i) {
         char c = chars[i];
         result.append((char)(c ^ keyChars[keyIndex++ % keyChars.length]));
      }

      return String.valueOf(result);
   }

   private static void initInts() {
      ints = new int[4];
      ints[0] = 1922;
      ints[1] = 0;
      ints[2] = 1;
      ints[3] = 2;
   }

   private static boolean isNull(Object value) {
      return value == null;
   }

   private static boolean isLessThan(int left, int right) {
      return left < right;
   }

   private static void initStrings() {
      strings = new String[ints[3]];
      strings[ints[1]] = xorDecode("", "");
      strings[ints[2]] = decryptCipherString("", "");
   }
   static {
      initInts();
      initStrings();
   }
}
