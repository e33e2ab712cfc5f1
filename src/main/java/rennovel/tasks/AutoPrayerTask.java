package rennovel.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.Task;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.packets.WidgetPackets;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

public abstract class AutoPrayerTask extends Task {

	protected final SquireRennoVel plugin;
	protected final TOAConfig config;

	public static final int IDLE_POSE_ANIMATION = 5538;

	public AutoPrayerTask(SquireRennoVel plugin, TOAConfig config) {
		this.plugin = plugin;
		this.config = config;
	}

	public abstract List<Prayer> getPrayers();

	public abstract boolean isFightActive();

	public abstract PrayerMode getMode();

	public abstract int getTargetRegion();

	public abstract boolean isPrayerNeeded();

	public boolean run() {
		if (!isInTargetRegion() ||
			getMode() == PrayerMode.NONE ||
			!isPrayerNeeded()) {
			return false;
		}

		if (Players.getLocal().getPoseAnimation() == IDLE_POSE_ANIMATION ||
			Prayers.getPoints() == 0) {
			disableAllPrayers();
			return false;
		}

		List<Prayer> prayers = getPrayers();
		if (!isFightActive()) {
			disableAllPrayers();
			return false;
		}

		if (Combat.getCurrentHealth() > Skills.getLevel(Skill.HITPOINTS)) {
			prayers = new ArrayList<>(prayers);
			prayers.add(Prayer.RAPID_HEAL);
		}

		if (getMode() == PrayerMode.FLICK) {
			Prayers.flick(prayers);
			return true;
		}

		for (Prayer prayer : prayers) {
			if (Prayers.isEnabled(prayer)) {
				continue;
			}

			Prayers.toggle(prayer);
		}
		return true;
	}

	private static void disableAllPrayers() {
		Prayers.disableAll();
	}

	public boolean activateCombatPrayers(List<Prayer> prayers) {
		Map<Prayer, Prayer> overrides = new HashMap<>();
		for (Prayer active : Prayer.values()) {
			if (!prayers.contains(active) && Prayers.isEnabled(active)) {
				clickPrayer(active);

				switch (active) {
					case PIETY:
						overrides.put(Prayer.PIETY, active);
						overrides.put(Prayer.AUGURY, active);
						break;
					case CHIVALRY:
						overrides.put(Prayer.PIETY, active);
						overrides.put(Prayer.RIGOUR, active);
						break;
					case RIGOUR:
					case EAGLE_EYE:
					case AUGURY:
						overrides.put(Prayer.RIGOUR, active);
						overrides.put(Prayer.EAGLE_EYE, active);
						overrides.put(Prayer.AUGURY, active);
						break;
					case PROTECT_FROM_MISSILES:
						overrides.put(Prayer.PROTECT_FROM_MELEE, active);
						overrides.put(Prayer.PROTECT_FROM_MISSILES, active);
						break;
					case PROTECT_FROM_MELEE:
						overrides.put(Prayer.PROTECT_FROM_MELEE, active);
						overrides.put(Prayer.PROTECT_FROM_MAGIC, active);
						break;
					case PROTECT_FROM_MAGIC:
						overrides.put(Prayer.PROTECT_FROM_MAGIC, active);
						overrides.put(Prayer.PROTECT_FROM_MISSILES, active);
						break;
					default:
						break;
				}
			}
		}
		if (enablePrayersWithMap(prayers, false, overrides))
			sleep(1);

		enablePrayersWithMap(prayers, true, overrides);
		return true;
	}

	public boolean enablePrayers(List<Prayer> prayers, boolean disable) {
		boolean success = false;
		for (Prayer prayer : prayers) {
			if (!Prayers.isEnabled(prayer) && !disable) {
				if (!Prayers.isEnabled(prayer)) {
					success = true;
				}
			} else {
				Widget widget = Widgets.get(prayer.getWidgetInfo());
				if (widget == null) {
					continue;
				}

				WidgetPackets.widgetFirstOption(widget);
			}
		}
		return success;
	}

	private Prayer getBasePrayerForLevel() {
		if (Skills.getLevel(Skill.PRAYER) >= 60 && Vars.getVarp(3909) != 0) {
			return Skills.getLevel(Skill.PRAYER) >= 70 ? Prayer.PIETY : Prayer.CHIVALRY;
		}
		return Prayer.ULTIMATE_STRENGTH;
	}

	private boolean enablePrayersWithMap(List<Prayer> prayers, boolean disable, Map<Prayer, Prayer> replacements) {
		boolean success = false;
		for (Prayer prayer : prayers) {
			if (prayer == Prayer.PROTECT_ITEM) {
				continue;
			}
			if (!disable && replacements.containsKey(prayer)) {
				continue;
			}
			if (!Prayers.isEnabled(prayer) && !disable) {
				if (!Prayers.isEnabled(prayer)) {
					success = true;
				}
			} else {
				clickPrayer(prayer);
			}
		}
		return success;
	}

	private void clickPrayer(Prayer prayer) {
		Widget widget = Widgets.get(prayer.getWidgetInfo());
		if (widget == null) {
			return;
		}

		WidgetPackets.widgetFirstOption(widget);
	}

	private boolean isInTargetRegion() {
		for (int region : Static.getClient().getMapRegions()) {
			if (region == getTargetRegion()) {
				return true;
			}
		}
		return false;
	}

	private boolean contains(int[] values, int value) {
		for (int element : values) {
			if (element == value) {
				return true;
			}
		}
		return false;
	}

	public Prayer getPrayerForCurrentWeapon() {

		ItemContainer container = Static.getClient().getItemContainer(InventoryID.EQUIPMENT);
		if (container == null) {
			return config.meleePrayer().getPrayer();
		}

		// Equipment slot 3 holds the weapon
		Item weapon = container.getItem(3);
		if (weapon != null) {
			WeaponStyle style = WeaponMap.StyleMap.getOrDefault(weapon.getId(), WeaponStyle.MELEE);

			switch (style) {
				case MELEE:
					return config.meleePrayer().getPrayer();
				case RANGE:
					return config.rangePrayer().getPrayer();
				case MAGIC:
					return config.magePrayer().getPrayer();
				default:
					break;
			}
		}

		Widget weaponBox = Widgets.get(Combat.getAttackStyle().getWidgetInfo());
		if (weaponBox != null) {
			String[] actions = weaponBox.getActions();
			if (actions != null && actions.length == 1) {
				String action = actions[0];
				// Match the action against the decrypted names by hash first, then by value
				int styleIndex = -1;
				switch (action.hashCode()) {
					case -2145894367:
						if (action.equals(strings[2])) {
							styleIndex = 2;
						}
						break;
					case -2067063020:
						if (action.equals(strings[1])) {
							styleIndex = 1;
						}
						break;
					case 78729436:
						if (action.equals(strings[0])) {
							styleIndex = 0;
						}
						break;
					default:
						break;
				}
				switch (styleIndex) {
					case 0:
						return config.rangePrayer().getPrayer();
					case 1:
					case 2:
						return config.magePrayer().getPrayer();
					default:
						break;
				}
			}
		}

		return config.meleePrayer().getPrayer();
	}

	private static String[] strings;

	static {
		strings = new String[3];
		strings[0] = decryptBlowfish("DGt+m/BnEI8=", "GewdC");
		strings[1] = decryptDes("JFzGzlq2yjmXPb0WHD/R9w==", "axeuf");
		strings[2] = decryptDes("6sIS4bl764nTMPchrCPmuw==", "NbfzD");
	}

	private static String decryptBlowfish(final String inputString, final String cryptKey) {
		try {
			final byte[] array = inputString.getBytes(StandardCharsets.UTF_8);
			final byte[] digest = MessageDigest.getInstance("MD5").digest(cryptKey.getBytes(StandardCharsets.UTF_8));
			final SecretKeySpec secretKeySpec = new SecretKeySpec(digest, "Blowfish");
			final Cipher instance = Cipher.getInstance("Blowfish");
			instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(array)), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(final String inputString, final String cryptKey) {
		try {
			final byte[] array = inputString.getBytes(StandardCharsets.UTF_8);
			final byte[] digest = MessageDigest.getInstance("MD5").digest(cryptKey.getBytes(StandardCharsets.UTF_8));
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(digest, 8), "DES");
			final Cipher instance = Cipher.getInstance("DES");
			instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(array)), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
