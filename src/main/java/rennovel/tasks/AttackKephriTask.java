package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;

@Singleton
@TaskDesc(name = "Attacking kephri", priority = 10, register = true)
public class AttackKephriTask extends ToaStep
{
	private static final String[] STRINGS = {
		xorDecode("", ""),
		decrypt("", ""),
		decrypt("", ""),
		decrypt("", "")
	};

	private boolean attacking;
	private int lastAttackTick;

	@Subscribe
	@Override
	public void onChatMessage(ChatMessage event)
	{
		if (event.getMessage().contains(STRINGS[0]) && client.getTickCount() - lastAttackTick < 5)
		{
			attacking = true;
		}
		if (event.getMessage().contains(STRINGS[1]))
		{
			attacking = false;
		}
	}

	@Override
	protected boolean step()
	{
		Player local = Players.getLocal();
		Actor interacting = local.getInteracting();

		if (interacting != null && !interacting.getName().contains(STRINGS[2]))
		{
			return false;
		}
		NPC npc = getNearestNpc();
		if (npc == null)
		{
			attacking = false;
			return false;
		}
		if (hasDungSpotAnim() || isDodgingDung())
		{
			return false;
		}
		if (npc.getWorldArea().isInMeleeDistance(local.getWorldLocation()))
		{
			attacking = false;
		}

		prepareAttack(npc, true);
		npc.interact(STRINGS[3]);
		inventoryTracker.updateActionTick();
		lastAttackTick = client.getTickCount();
		return true;
	}

	@Inject
	protected AttackKephriTask(Client client, PluginContext gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config, TaskType.ATTACK);
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetupBox()
	{
		if (attacking)
		{
			if (config.butterfly())
			{
				return config.mageGearAkkha();
			}
			return config.rangeGearAkkha();
		}
		return super.getGearSetupBox();
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getSpecialSetupBox()
	{
		return config.kephriSpecialGear();
	}

	@Override
	public void reset()
	{
		lastAttackTick = 0;
		attacking = false;
		setDodgingDung(false);
	}

	public boolean isAttacking()
	{
		return attacking;
	}

	// Base64-decodes the input and XORs it with the repeating key
	private static String xorDecode(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int index = 0;
		for (char c : encoded.toCharArray())
		{
			builder.append((char) (c ^ keyChars[index % keyChars.length]));
			index++;
		}
		return String.valueOf(builder);
	}

	// Decrypts a Base64 ciphertext with a key derived from the digest of the passphrase
	private static String decrypt(String encoded, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
