package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.Task;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.NPC;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.api.util.Text;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.Spell;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.client.Static;

public abstract class AbstractRoomTask extends Task {
    protected final TOAConfig config;
    private static String[] strings;
    private Spell pendingSpell;
    private final ExecutorService executor;
    private static int[] constants;
    private int lastClickCycle;
    private boolean specPending;
    private int targetIndex;

    static {
        initConstants();
        initStrings();
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    public void setSpecPending() {
        this.specPending = (AbstractRoomTask.constants[2] != 0);
    }

    private static boolean isLessOrEqual(final int n, final int n2) {
        return n <= n2;
    }

    public void selectNpc(final int npcId) {
        final int[] npcIds = new int[AbstractRoomTask.constants[2]];
        npcIds[AbstractRoomTask.constants[1]] = npcId;
        final NPC nearest = NPCs.getNearest(npcIds);
        if (isNull(nearest)) {
            return;
        }
        this.targetIndex = nearest.getIndex();
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private int[] parseIds(final String s) {
        return Stream.of(s.split(AbstractRoomTask.strings[AbstractRoomTask.constants[0]])).mapToInt(Integer::parseInt).toArray();
    }

    @Override
    public boolean run() {
        return AbstractRoomTask.constants[1] != 0;
    }

    public void useInventoryItems(final int[] itemIds) {
        final Iterator<Item> iterator = Inventory.getAll(itemIds).stream().filter(item -> item.hasAction(AbstractRoomTask.strings[AbstractRoomTask.constants[9]], AbstractRoomTask.strings[AbstractRoomTask.constants[10]], AbstractRoomTask.strings[AbstractRoomTask.constants[11]])).collect(Collectors.toList()).iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            iterator.next().interact(AbstractRoomTask.strings[AbstractRoomTask.constants[1]], AbstractRoomTask.strings[AbstractRoomTask.constants[2]], AbstractRoomTask.strings[AbstractRoomTask.constants[3]]);
            "".length();
            if ("   ".length() < 3) {
                return;
            }
        }
    }

    private static String decrypt(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(AbstractRoomTask.constants[3], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isNotEqual(final int n, final int n2) {
        return n != n2;
    }

    private static String decryptXor(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = AbstractRoomTask.constants[1];
        final char[] charArray2;
        final int length = (charArray2 = s.toCharArray()).length;
        int i = AbstractRoomTask.constants[1];
        while (isGreater(length, i)) {
            final char c = charArray2[i];
            sb.append((char)(c ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            ++i;
            "".length();
            if (null != null) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    public abstract int[] getTargetIds(final String target);

    public void setPendingSpell(final Spell pendingSpell) {
        this.pendingSpell = pendingSpell;
    }

    public abstract boolean isActive();

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    public int[] getEquipmentIds(final ConfigStorageBox<EquipmentSetup> configStorageBox) {
        final EquipmentSetup equipmentSetup = configStorageBox.selected(EquipmentSetup.class);
        return isNotNull(equipmentSetup) ? equipmentSetup.getIds() : new int[AbstractRoomTask.constants[1]];
    }

    protected void onOptionClicked(final MenuOptionClicked menuOptionClicked) {
    }

    private static boolean isGreaterOrEqual(final int n, final int n2) {
        return n >= n2;
    }

    public void interactWithTargets(final int[] itemIds, final MenuEntry menuEntry) {
        this.executor.submit(() -> {
            final Client client = Static.getClient();
            this.useInventoryItems(itemIds);
            if (isNonZero(this.specPending ? 1 : 0)) {
                this.specPending = (AbstractRoomTask.constants[1] != 0);
                if (isZero(Combat.isSpecEnabled() ? 1 : 0)) {
                    Combat.toggleSpec();
                }
            }
            int opcode = menuEntry.getType().getId();
            if (isNotNull(this.pendingSpell)) {
                Magic.selectSpell(this.pendingSpell);
                opcode = MenuAction.WIDGET_TARGET_ON_NPC.getId();
                this.pendingSpell = null;
            }
            int identifier;
            if (isNotEqual(this.targetIndex, AbstractRoomTask.constants[12])) {
                identifier = this.targetIndex;
                "".length();
                if (1 <= 0) {
                    return;
                }
            }
            else {
                identifier = menuEntry.getIdentifier();
            }
            // Actions outside the NPC option range are sent as the second NPC option, unless a spell is being cast
            if ((!isGreaterOrEqual(opcode, AbstractRoomTask.constants[10]) || isGreater(opcode, AbstractRoomTask.constants[13]))
                    && isNotEqual(opcode, MenuAction.WIDGET_TARGET_ON_NPC.getId())) {
                opcode = MenuAction.NPC_SECOND_OPTION.getId();
            }
            client.interact(identifier, opcode, menuEntry.getParam0(), menuEntry.getParam1());
            this.targetIndex = AbstractRoomTask.constants[12];
        });
        "".length();
    }

    private static void initStrings() {
        (AbstractRoomTask.strings = new String[AbstractRoomTask.constants[14]])[AbstractRoomTask.constants[1]] = decryptDes("", "");
        AbstractRoomTask.strings[AbstractRoomTask.constants[2]] = decrypt("", "");
        AbstractRoomTask.strings[AbstractRoomTask.constants[3]] = decryptXor("", "");
        AbstractRoomTask.strings[AbstractRoomTask.constants[0]] = decryptDes("", "");
        AbstractRoomTask.strings[AbstractRoomTask.constants[5]] = decryptDes("", "");
        AbstractRoomTask.strings[AbstractRoomTask.constants[6]] = decryptDes("", "");
        AbstractRoomTask.strings[AbstractRoomTask.constants[7]] = decrypt("", "");
        AbstractRoomTask.strings[AbstractRoomTask.constants[8]] = decrypt("", "");
        AbstractRoomTask.strings[AbstractRoomTask.constants[9]] = decryptXor("", "");
        AbstractRoomTask.strings[AbstractRoomTask.constants[10]] = decryptXor("", "");
        AbstractRoomTask.strings[AbstractRoomTask.constants[11]] = decrypt("", "");
    }

    private static void initConstants() {
        (AbstractRoomTask.constants = new int[15])[0] = "   ".length();
        AbstractRoomTask.constants[1] = ((0x1E ^ 0x33) & ~(0xA4 ^ 0x89));
        AbstractRoomTask.constants[2] = " ".length();
        AbstractRoomTask.constants[3] = "  ".length();
        AbstractRoomTask.constants[4] = (0x1 ^ 0x3818);
        AbstractRoomTask.constants[5] = (20 + 124 - 81 + 70 ^ 93 + 99 - 89 + 26);
        AbstractRoomTask.constants[6] = (0x20 ^ 0x29 ^ (0xAA ^ 0xA6));
        AbstractRoomTask.constants[7] = (0x74 ^ 0x72);
        AbstractRoomTask.constants[8] = (0xF9 ^ 0xB2 ^ (0x32 ^ 0x7E));
        AbstractRoomTask.constants[9] = (0x7 ^ 0xF);
        AbstractRoomTask.constants[10] = (0xC ^ 0x5);
        AbstractRoomTask.constants[11] = (0xC ^ 0x6);
        AbstractRoomTask.constants[12] = -" ".length();
        AbstractRoomTask.constants[13] = (0x25 ^ 0x46 ^ (0x4C ^ 0x56) ^ 0x74);
        AbstractRoomTask.constants[14] = (0xBB ^ 0xB0);
    }

    private static boolean isSame(final Object o, final Object o2) {
        return o == o2;
    }

    public int[] chooseEquipmentIds(final ConfigStorageBox<EquipmentSetup> specialSetup, final ConfigStorageBox<EquipmentSetup> fallbackSetup, final int specialCost) {
        final EquipmentSetup equipmentSetup = specialSetup.selected(EquipmentSetup.class);
        if (isNull(equipmentSetup)) {
            return this.getEquipmentIds(fallbackSetup);
        }
        int cost = specialCost;
        if (isEqual(Vars.getBit(AbstractRoomTask.constants[4]), AbstractRoomTask.constants[2])) {
            cost = specialCost / AbstractRoomTask.constants[3];
        }
        if (isGreaterOrEqual(Combat.getSpecEnergy(), cost)) {
            this.setSpecPending();
            return equipmentSetup.getIds();
        }
        return this.getEquipmentIds(fallbackSetup);
    }

    @Subscribe
    public void onMenuOptionClicked(final MenuOptionClicked menuOptionClicked) {
        final int gameCycle = Static.getClient().getGameCycle();
        if (isLessOrEqual(gameCycle - this.lastClickCycle, AbstractRoomTask.constants[2])) {
            return;
        }
        this.lastClickCycle = gameCycle;
        if (isNonZero(menuOptionClicked.getMenuOption().contains(AbstractRoomTask.strings[AbstractRoomTask.constants[5]]) ? 1 : 0) && isSame(SpellBook.getCurrent(), SpellBook.ANCIENT)) {
            this.onOptionClicked(menuOptionClicked);
            return;
        }
        if (isZero(menuOptionClicked.getMenuOption().contains(AbstractRoomTask.strings[AbstractRoomTask.constants[6]]) ? 1 : 0)) {
            return;
        }
        // Leave the click alone while an ancient spell is selected
        final SpellBook.Ancient[] values = SpellBook.Ancient.values();
        final int length = values.length;
        int i = AbstractRoomTask.constants[1];
        while (isLess(i, length)) {
            final Spell spell = values[i];
            if (isNonZero(Magic.isSpellSelected(spell) ? 1 : 0)) {
                return;
            }
            ++i;
            "".length();
            if ("  ".length() <= 0) {
                return;
            }
        }
        if (isNonZero(Combat.isSpecEnabled() ? 1 : 0)) {
            return;
        }
        final int[] ids = this.getTargetIds(Text.removeTags(menuOptionClicked.getMenuTarget()).replaceAll(AbstractRoomTask.strings[AbstractRoomTask.constants[7]], AbstractRoomTask.strings[AbstractRoomTask.constants[8]]).trim());
        if (isZero(ids.length)) {
            return;
        }
        menuOptionClicked.setConsumed(AbstractRoomTask.constants[2] != 0);
        this.interactWithTargets(ids, menuOptionClicked.getMenuEntry());
    }

    public AbstractRoomTask(final TOAConfig config, final ExecutorService executor) {
        this.config = config;
        this.executor = executor;
        this.targetIndex = AbstractRoomTask.constants[12];
    }

    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), AbstractRoomTask.constants[9]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(AbstractRoomTask.constants[3], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
