package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GroundObject;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
		name = "Doing match puzzle",
		priority = 50,
		blocking = true
)
public class MatchPuzzleTask extends WardenTask2
{

	private static String[] str;

	@Override
	public int getPuzzleX()
	{
		GroundObject puzzleObject = findPuzzleObject();

		return isNull(puzzleObject) ? 0 : puzzleObject.getWorldX();
	}

	private static String decryptDes(String data, String password)
	{
		try
		{
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance(
							"")
					.digest(password.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");

			cipher.init(Cipher.DECRYPT_MODE, key);

			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		}
		catch (Exception ignored)
		{
			ignored.printStackTrace();

			return null;
		}
	}

	private static String decodeXor(String data, String password)
	{
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] decryptKeyChars = password.toCharArray();
		int j = 0;

		for (char b : data.toCharArray())
		{
			builder.append((char) (b ^ decryptKeyChars[j % decryptKeyChars.length]));
			j++;
		}

		return String.valueOf(builder);
	}

	@Override
	public boolean isRoomActive()
	{
		return TileObjects.getAll(str[0]).stream().anyMatch(Reachable::isInteractable);
	}

	@Override
	public boolean isRoomDone()
	{
		int enabledBool;
		if (isNull(findPuzzleObject()))
		{
			enabledBool = 1;
		}
		else
		{
			enabledBool = 0;
		}

		return isTrue(enabledBool);
	}

	public GroundObject findPuzzleObject()
	{
		final TileObject object = TileObjects.getAll(tileObject -> tileObject.hasAction(str[2]))
				.stream()
				.min(Comparator.comparingInt(TileObject::getId)
						.thenComparingInt(tileObject -> tileObject.getWorldLocation().distanceTo(Players.getLocal())))
				.orElse(null);

		if (isTrue(object instanceof GroundObject ? 1 : 0))
		{
			return (GroundObject) object;
		}

		return null;
	}

	@Override
	public boolean solvePuzzle()
	{
		GroundObject puzzleObject = findPuzzleObject();

		if (isNull(puzzleObject))
		{
			return false;
		}

		puzzleObject.interact(str[1]);

		return true;
	}

	private static boolean isTrue(int x)
	{
		return x != 0;
	}

	@Inject
	protected MatchPuzzleTask(Client client, PluginContext context, TOAConfig config,
			OverlayState overlayState)
	{
		super(client, context, config, overlayState);
	}

	private static boolean isNull(Object paramsObj)
	{
		return paramsObj == null;
	}

	private static String decryptWithCipher(String data, String password)
	{
		try
		{
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(password.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");

			cipher.init(Cipher.DECRYPT_MODE, key);

			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		}
		catch (Exception ignored)
		{
			ignored.printStackTrace();

			return null;
		}
	}

	private static void initStrings()
	{
		str = new String[3];
		str[0] = decryptWithCipher("", "");
		str[1] = decryptDes(
				"", "");
		str[2] = decodeXor("", "");
	}

	static
	{
		initStrings();
	}
}
