package rennovel.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Attacking melee scarab", priority = 16, blocking = true)
@Singleton
public class MeleeScarabAttackTask extends ToaStep
{
	@Override
	protected boolean step()
	{
		NPC scarab = NPCs.getNearest(npc ->
				List.of(strings[ints[3]], strings[ints[4]]).contains(npc.getName()) && !npc.isDead());

		if (scarab == null)
		{
			return false;
		}

		meleeSetup = scarab.getName().equals(strings[ints[0]]);
		if (!Reachable.isInteractable(scarab))
		{
			// out of reach: only go on if the current setup holds the item with id ints[1]
			boolean setupHasItem = false;
			for (int id : context.getSelectedSetupIds(getGearSetupBox()))
			{
				if (id == ints[1])
				{
					setupHasItem = true;
				}
			}

			if (!setupHasItem)
			{
				return false;
			}
		}

		Actor target = Players.getLocal().getInteracting();
		if (target != null && target.equals(scarab))
		{
			return true;
		}

		Set<WorldPoint> swarmPoints = getGraphicsWorldPoints();
		WorldPoint playerLocation = Players.getLocal().getWorldLocation();
		if (!swarmPoints.isEmpty() && (
				swarmPoints.contains(playerLocation) ||
						!scarab.getWorldArea().isInMeleeDistance(playerLocation)))
		{
			return true;
		}

		prepareInteraction();
		scarab.interact(strings[ints[2]]);

		return true;
	}

	private boolean meleeSetup;

	// encrypted string table and its index constants, filled by the static block
	private static String[] strings;
	private static int[] ints;

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetupBox()
	{
		return meleeSetup ? config.kephriMelee() : config.kephriRanger();
	}


   private static String decryptString(String encoded, String key) {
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

   @Inject
   protected MeleeScarabAttackTask(Client client, PluginContext context, TOAConfig config) {
      super(client, context, config, null);
   }

   private static String decryptDes(String encoded, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[6]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(ints[3], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static void initInts() {
      ints = new int[7];
      ints[0] = 0;
      ints[1] = 27275;
      ints[2] = 1;
      ints[3] = 2;
      ints[4] = 3;
      ints[5] = 114 ^ 'v';
      ints[6] = 8 + '~' - 'F' + 72 ^ 9 + 76 - '!' + 76;
   }

   private static void initStrings() {
      strings = new String[ints[5]];
      strings[ints[0]] = decryptString("", "");
      strings[ints[2]] = decryptString("", "");
      strings[ints[3]] = decryptDes("", "");
      strings[ints[4]] = decryptDes("", "");
   }

   static {
      initInts();
      initStrings();
   }
}
