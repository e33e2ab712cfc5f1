package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

/**
 * The priority value 160 is higher than the wave-dodge task's 150.
 */
@TaskDesc(name = "Dodging poison splat", priority = 160)
public class DodgePoisonTask extends ZebakTask
{
	private static int[] ints;
	private static String[] strings;

	/**
	 * The ints must be filled before the strings, because initStrings sizes and indexes its array
	 * from them.
	 */
	static
	{
		initInts();
		initStrings();
	}

	@Override
	public boolean step()
	{
		Player local = Players.getLocal();

		List<WorldPoint> targetTiles = getProjectileTargetTiles();
		// This only acts while the player stands on a tile that a projectile targets.
		if (!targetTiles.isEmpty() && targetTiles.stream().anyMatch(t -> t.equals(local.getWorldLocation())))
		{
			Log.info(strings[0]);

			// Candidates are tiles within 12 of the player's area that are not targets and are
			// walkable, and that lie more than 4 tiles from the nearest NPC. The one closest to
			// the player wins.
			WorldPoint target = local.getWorldArea().offset(ints[1]).toWorldPointList().stream()
				.filter(t -> targetTiles.stream().noneMatch(s -> s.equals(t)))
				.filter(Reachable::isWalkable)
				.filter(t -> t.distanceTo(getNearestNpc()) > ints[3] ? ints[2] != 0 : ints[0] != 0)
				.min(Comparator.comparingInt(t -> t.distanceTo2D(local.getWorldLocation())))
				.orElse(null);

			if (target == null)
			{
				// With no escape tile the task reports not ready.
				return ints[0] != 0;
			}
			List<TileObject> objects = getTileObjects();
			// The path skips tiles holding an object and projectile targets. It returns true once
			// the destination is set.
			Movement.setDestination(findPath(local.getWorldLocation(), target, t -> objects.stream().noneMatch(object -> t.equals(object.getWorldLocation())) && !targetTiles.contains(t) ? ints[2] != 0 : ints[0] != 0));
			return ints[2] != 0;
		}

		return ints[0] != 0;
	}

	@Inject
	protected DodgePoisonTask(Client c, PluginContext pc, TOAConfig cfg)
	{
		super(c, pc, cfg);
	}

	private static void initStrings()
	{
		strings = new String[ints[2]];
		strings[ints[0]] = decrypt("VJq03U4vE6GDSp9QcEWshmS7SjsIwYAFWDEzV+MKlEE=", "qernY");
	}

	private static void initInts()
	{
		ints = new int[5];
		ints[0] = 0;
		ints[1] = 12;
		ints[2] = " ".length();
		ints[3] = 4;
		ints[4] = "  ".length();
	}

	// Blowfish-decrypts a Base64 string with the MD5 of the key
	private static String decrypt(String encrypted, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			// Mode 2 is Cipher.DECRYPT_MODE.
			cipher.init(ints[4], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// On any failure the decrypted string is null.
			return null;
		}
	}
}
