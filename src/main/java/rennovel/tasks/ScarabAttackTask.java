package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attacking mage scarab", priority = 25, blocking = true)
public class ScarabAttackTask extends ToaStep {

    private static String[] strings;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }

    @Inject
    protected ScarabAttackTask(Client client, PluginContext gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetupBox() {
        return config.kephriMager();
    }

    @Override
    protected boolean step() {
        NPC scarab = NPCs.getNearest(c -> isNonZero(c.getName().equals(strings[constants[1]]) ? 1 : 0) && isZero(c.isDead() ? 1 : 0));
        if (isNull(scarab)) return constants[0] != 0;
        Actor target = Players.getLocal().getInteracting();
        if (isNotNull(target) && isNonZero(target.equals(scarab) ? 1 : 0)) {
            return constants[1] != 0;
        }

        prepareInteraction();
        scarab.interact(strings[constants[0]]);
        return constants[1] != 0;
    }

    private static void initConstants() {
        constants = new int[3];
        constants[0] = 0;
        constants[1] = " ".length();
        constants[2] = "  ".length();
    }

    private static void initStrings() {
        strings = new String[constants[2]];
        strings[constants[0]] = xorDecode(new String(""), new String(""));
        strings[constants[1]] = xorDecode(new String(""), new String(""));
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(
                Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int j = constants[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int i = constants[0]; isLessThan(i, length); i++) {
            int c = chars[i];
            sb.append((char) (c
                    ^ keyChars[(j % keyChars.length)]));
            j++;
        }
        return String.valueOf(sb);
    }
}
