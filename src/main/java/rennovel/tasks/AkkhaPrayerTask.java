package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import net.runelite.api.Actor;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.NpcChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling Akkha Prayers", priority = 2147483647, register = true)
public class AkkhaPrayerTask extends AutoPrayerTask
{
	private static String[] npcNames;
	private static int[] constants;
	private int nextPrayerTick;
	private Prayer currentPrayer;
	private Prayer pendingPrayer;

	@Override
	public boolean isPrayerNeeded()
	{
		return AkkhaPrayerTask.constants[0] != 0;
	}

	@Override
	public int getTargetRegion()
	{
		return AkkhaPrayerTask.constants[4];
	}

	@Override
	public boolean isFightActive()
	{
		final int[] ids = new int[AkkhaPrayerTask.constants[5]];
		ids[AkkhaPrayerTask.constants[1]] = AkkhaPrayerTask.constants[6];
		ids[AkkhaPrayerTask.constants[0]] = AkkhaPrayerTask.constants[7];
		ids[AkkhaPrayerTask.constants[8]] = AkkhaPrayerTask.constants[9];
		ids[AkkhaPrayerTask.constants[10]] = AkkhaPrayerTask.constants[3];
		return plugin.hasNpcWithId(ids);
	}

	@Override
	public PrayerMode getMode()
	{
		return PrayerMode.FLICK;
	}

	@Override
	public List<Prayer> getPrayers()
	{
		final String[] names = new String[" ".length()];
		names[" ".length() - " ".length()] = AkkhaPrayerTask.npcNames[" ".length() - " ".length()];
		final NPC akkha = NPCs.getNearest(names);
		if (isNull(akkha))
		{
			return List.of(this.getPrayerForCurrentWeapon());
		}
		if (isAtLeast(Static.getClient().getTickCount(), this.nextPrayerTick))
		{
			this.currentPrayer = this.pendingPrayer;
		}
		final int[] ids = new int[" ".length()];
		ids[" ".length() - " ".length()] = AkkhaPrayerTask.constants[2];
		int projectilesActive;
		if (isZero(Projectiles.getAll(ids).isEmpty() ? 1 : 0))
		{
			projectilesActive = AkkhaPrayerTask.constants[0];
		}
		else
		{
			projectilesActive = AkkhaPrayerTask.constants[1];
		}
		// Melee form: take the pending prayer once no projectile is in flight and Akkha is idle
		if (isZero(projectilesActive) && isSame(this.pendingPrayer, Prayer.PROTECT_FROM_MELEE) && isZero(akkha.isAnimating() ? 1 : 0))
		{
			this.currentPrayer = this.pendingPrayer;
		}
		if (isEqual(akkha.getId(), AkkhaPrayerTask.constants[3]))
		{
			this.currentPrayer = Prayer.PROTECT_FROM_MAGIC;
		}
		return List.of(this.getPrayerForCurrentWeapon(), this.currentPrayer);
	}

	// Base64-decodes the data and XORs it with the repeating key
	private static String decodeString(String data, final String key)
	{
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int i = AkkhaPrayerTask.constants[0x99 ^ 0x98];
		final char[] dataChars;
		final int length = (dataChars = data.toCharArray()).length;
		int j = AkkhaPrayerTask.constants[0x25 ^ 0x24];
		while (isLess(j, length))
		{
			final char c = dataChars[j];
			sb.append((char)(c ^ keyChars[i % keyChars.length]));
			"".length();
			i += " ".length();
			j += " ".length();
			"".length();
			if (null != null)
			{
				return null;
			}
		}
		return String.valueOf(sb);
	}

	private static boolean isAtLeast(final int n, final int n2)
	{
		return n >= n2;
	}

	private static boolean isSame(final Object o, final Object o2)
	{
		return o == o2;
	}

	private static boolean isNull(final Object o)
	{
		return o == null;
	}

	private static boolean isZero(final int n)
	{
		return n == 0;
	}

	@Subscribe
	public void onAnimationChanged(final AnimationChanged animationChanged)
	{
		final Actor actor = animationChanged.getActor();
		if (isNonZero(actor instanceof Player ? 1 : 0))
		{
			return;
		}
		if (notEqual(actor.getId(), AkkhaPrayerTask.constants[0x4A ^ 0x4C]) && notEqual(actor.getId(), AkkhaPrayerTask.constants[0x7D ^ 0x7A]) && notEqual(actor.getId(), AkkhaPrayerTask.constants[9]))
		{
			return;
		}
		if (isEqual(actor.getAnimation(), AkkhaPrayerTask.constants[11]))
		{
			this.currentPrayer = Prayer.PROTECT_FROM_MELEE;
		}
		if (isEqual(actor.getAnimation(), AkkhaPrayerTask.constants[12]))
		{
			this.currentPrayer = Prayer.PROTECT_FROM_MISSILES;
		}
		if (isEqual(actor.getAnimation(), AkkhaPrayerTask.constants[13]))
		{
			this.currentPrayer = Prayer.PROTECT_FROM_MAGIC;
		}
		this.nextPrayerTick = Static.getClient().getTickCount() + AkkhaPrayerTask.constants[0x4A ^ 0x4F];
	}

	@Subscribe
	public void onNpcChanged(final NpcChanged npcChanged)
	{
		final NPC npc = npcChanged.getNpc();
		if (isEqual(npc.getId(), AkkhaPrayerTask.constants[6]))
		{
			this.pendingPrayer = Prayer.PROTECT_FROM_MELEE;
			"".length();
			if (null != null)
			{
				return;
			}
		}
		else if (isEqual(npc.getId(), AkkhaPrayerTask.constants[0x33 ^ 0x34]))
		{
			this.pendingPrayer = Prayer.PROTECT_FROM_MISSILES;
			"".length();
			if (-(0x86 ^ 0x82) >= 0)
			{
				return;
			}
		}
		else if (isEqual(npc.getId(), AkkhaPrayerTask.constants[0x85 ^ 0x8C]))
		{
			this.pendingPrayer = Prayer.PROTECT_FROM_MAGIC;
		}
	}

	private static boolean isNonZero(final int n)
	{
		return n != 0;
	}

	private static boolean isEqual(final int n, final int n2)
	{
		return n == n2;
	}

	private static boolean notEqual(final int n, final int n2)
	{
		return n != n2;
	}

	@Inject
	public AkkhaPrayerTask(final SquireRennoVel squireRennoVel, final TOAConfig toaConfig)
	{
		super(squireRennoVel, toaConfig);
		this.currentPrayer = Prayer.PROTECT_FROM_MELEE;
		this.pendingPrayer = Prayer.PROTECT_FROM_MAGIC;
	}

	private static boolean isLess(final int n, final int n2)
	{
		return n < n2;
	}

	private static void initNames()
	{
		AkkhaPrayerTask.npcNames = new String[" ".length()];
		AkkhaPrayerTask.npcNames[" ".length() - " ".length()] = decodeString("", "");
	}

	static
	{
		initConstants();
		initNames();
	}

	private static void initConstants()
	{
		AkkhaPrayerTask.constants = new int[14];
		AkkhaPrayerTask.constants[0] = " ".length();
		AkkhaPrayerTask.constants[1] = 0;
		AkkhaPrayerTask.constants[2] = 2253;
		AkkhaPrayerTask.constants[3] = 11795;
		AkkhaPrayerTask.constants[4] = 14676;
		AkkhaPrayerTask.constants[5] = 4;
		AkkhaPrayerTask.constants[6] = 11790;
		AkkhaPrayerTask.constants[7] = 11791;
		AkkhaPrayerTask.constants[8] = "  ".length();
		AkkhaPrayerTask.constants[9] = 11792;
		AkkhaPrayerTask.constants[10] = "   ".length();
		AkkhaPrayerTask.constants[11] = 9770;
		AkkhaPrayerTask.constants[12] = 9772;
		AkkhaPrayerTask.constants[13] = 9774;
	}
}
