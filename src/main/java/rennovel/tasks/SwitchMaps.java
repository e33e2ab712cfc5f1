package rennovel.tasks;

import com.openosrs.client.util.WeaponStyle;

import net.runelite.api.Prayer;

// Lookup tables mapping enum ordinals to switch case indices
class SwitchMaps {
	static final int[] $SwitchMap$com$openosrs$client$util$WeaponStyle;

	private static int[] switchIndices;

	static final int[] $SwitchMap$net$runelite$api$Prayer;

	static {
		init();
		$SwitchMap$net$runelite$api$Prayer = new int[Prayer.values().length];
		try {
			$SwitchMap$net$runelite$api$Prayer[Prayer.PROTECT_FROM_MELEE.ordinal()] = switchIndices[0];
		} catch (NoSuchFieldError e) {
			// constant missing at runtime
		}
		try {
			$SwitchMap$net$runelite$api$Prayer[Prayer.PROTECT_FROM_MISSILES.ordinal()] = switchIndices[1];
		} catch (NoSuchFieldError e) {
			// constant missing at runtime
		}
		try {
			$SwitchMap$net$runelite$api$Prayer[Prayer.PROTECT_FROM_MAGIC.ordinal()] = switchIndices[2];
		} catch (NoSuchFieldError e) {
			// constant missing at runtime
		}
		try {
			$SwitchMap$net$runelite$api$Prayer[Prayer.ULTIMATE_STRENGTH.ordinal()] = switchIndices[3];
		} catch (NoSuchFieldError e) {
			// constant missing at runtime
		}
		try {
			$SwitchMap$net$runelite$api$Prayer[Prayer.CHIVALRY.ordinal()] = switchIndices[4];
		} catch (NoSuchFieldError e) {
			// constant missing at runtime
		}
		try {
			$SwitchMap$net$runelite$api$Prayer[Prayer.PIETY.ordinal()] = switchIndices[5];
		} catch (NoSuchFieldError e) {
			// constant missing at runtime
		}
		try {
			$SwitchMap$net$runelite$api$Prayer[Prayer.RIGOUR.ordinal()] = switchIndices[6];
		} catch (NoSuchFieldError e) {
			// constant missing at runtime
		}
		try {
			$SwitchMap$net$runelite$api$Prayer[Prayer.AUGURY.ordinal()] = switchIndices[7];
		} catch (NoSuchFieldError e) {
			// constant missing at runtime
		}
		$SwitchMap$com$openosrs$client$util$WeaponStyle = new int[WeaponStyle.values().length];
		try {
			$SwitchMap$com$openosrs$client$util$WeaponStyle[WeaponStyle.MELEE.ordinal()] = switchIndices[0];
		} catch (NoSuchFieldError e) {
			// constant missing at runtime
		}
		try {
			$SwitchMap$com$openosrs$client$util$WeaponStyle[WeaponStyle.RANGE.ordinal()] = switchIndices[1];
		} catch (NoSuchFieldError e) {
			// constant missing at runtime
		}
		try {
			$SwitchMap$com$openosrs$client$util$WeaponStyle[WeaponStyle.MAGIC.ordinal()] = switchIndices[2];
		} catch (NoSuchFieldError e) {
			// constant missing at runtime
		}
	}

	private static void init() {
		SwitchMaps.switchIndices = new int[8];
		SwitchMaps.switchIndices[0] = " ".length();
		SwitchMaps.switchIndices[" ".length()] = "  ".length();
		SwitchMaps.switchIndices["  ".length()] = "   ".length();
		SwitchMaps.switchIndices["   ".length()] = (0x34 ^ 0x30);
		SwitchMaps.switchIndices[4] = (0x34 ^ 0x31);
		SwitchMaps.switchIndices[5] = (0x75 ^ 0x73);
		SwitchMaps.switchIndices[6] = (0x37 ^ 0x30);
		SwitchMaps.switchIndices[7] = (0xc ^ 0x4);
	}
}
