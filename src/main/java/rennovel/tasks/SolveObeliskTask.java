package rennovel.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import lombok.Getter;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Solving obelisk puzzle",
        register = true,
        priority = 5, blocking = true
)
public class SolveObeliskTask extends WardenTask2 {

    // Obelisk NPC id whose position is recorded when an NPC changes into it
    private static final int changedNpcId = 11699;
    // Default NPC id for obelisk
    private static final int targetNpcId = 11698;

    // Encoded string table, decoded once at class load
    private static final String[] strings = new String[21];

    static {
        strings[0] = decryptDes("", "");
        strings[1] = decryptCipher("", "");
        strings[2] = decryptCipher("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decryptXor("", "");
        strings[5] = decryptDes("", "");
        strings[6] = decryptXor("", "");
        strings[7] = decryptDes("", "");
        strings[8] = decryptXor("", "");
        strings[9] = decryptCipher("", "");
        strings[10] = decryptXor("", "");
        strings[11] = decryptDes("", "");
        strings[12] = decryptXor("", "");
        strings[13] = decryptDes("", "");
        strings[14] = decryptXor("", "");
        strings[15] = decryptDes("", "");
        strings[16] = decryptDes("", "");
        strings[17] = decryptDes("", "");
        strings[18] = decryptXor("", "");
        strings[19] = decryptXor("", "");
        strings[20] = decryptCipher("", "");
    }

    @Getter
    private final List<WorldPoint> safePoints = new ArrayList<>(6);
    private final Set<WorldPoint> hazardTiles = new HashSet<>();
    @Getter
    private int pointIndex = 0;
    private int npcCursor = 0;

    @Inject
    protected SolveObeliskTask(Client client, PluginContext context, TOAConfig config, OverlayState services) {
        super(client, context, config, services);
    }

    private static String decryptCipher(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String data, String key) {
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    private boolean hasMeleeWeapon() {
        var weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
        if (weapon == null) {
            return true;
        }
        if (weapon.getName().toLowerCase().contains(strings[7])) {
            return true;
        }
        return WeaponMap.StyleMap.getOrDefault(weapon.getId(), WeaponStyle.MELEE) == WeaponStyle.MELEE;
    }

    private boolean interactWithInventory() {
        if (!hasMeleeWeapon()) {
            return false;
        }
        var item = Inventory.getFirst(i -> {
            if (!i.hasAction(strings[12], strings[13], strings[14])) {
                return false;
            }
            var name = i.getName().toLowerCase();
            return name.contains(strings[15])
                    || name.contains(strings[16])
                    || name.contains(strings[17])
                    || name.contains(strings[18])
                    || name.contains(strings[19])
                    || name.contains(strings[20]);
        });

        if (item == null) {
            return false;
        }

        if (Equipment.fromSlot(EquipmentInventorySlot.SHIELD) != null && Inventory.isFull()) {
            var bucket = Inventory.getFirst(i -> i.hasAction(strings[11]));
            if (bucket == null) {
                bucket = Inventory.getFirst(i -> i.getName().contains(strings[9]) && i.hasAction(strings[10]));
            }
            if (bucket == null) {
                return false;
            }
            bucket.interact(strings[3]);
            return true;
        }
        item.interact(strings[4], strings[5], strings[6]);
        return true;
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated event) {
        var point = WorldPoint.fromLocal(client, event.getGraphicsObject().getLocation());
        hazardTiles.add(point);
    }

    @Subscribe
    @Override
    public void onChatMessage(ChatMessage event) {
        if (event.getMessage().startsWith(strings[8])) {
            pointIndex = 0;
            safePoints.clear();
        }
    }

    @Subscribe
    public void onNpcChanged(NpcChanged event) {
        if (event.getNpc().getId() == changedNpcId) {
            var npc = event.getNpc();
            if (!safePoints.contains(npc.getWorldLocation())) {
                safePoints.add(npc.getWorldLocation());
            }
            pointIndex++;
        } else if (event.getNpc().getId() == targetNpcId) {
            pointIndex = 0;
        }
    }

    @Override
    public int getPuzzleX() {
        var nearestNpc = NPCs.getNearest(strings[2]);
        if (nearestNpc != null) {
            return nearestNpc.getWorldLocation().getX();
        }
        return 0;
    }

    @Override
    public boolean isRoomActive() {
        return NPCs.getAll(targetNpcId).stream().anyMatch(Reachable::isInteractable);
    }

    @Override
    public boolean isRoomDone() {
        return NPCs.getNearest(targetNpcId) == null;
    }

    @Override
    public void reset() {
        pointIndex = 0;
        safePoints.clear();
        hazardTiles.clear();
        npcCursor = 0;
    }

    @Override
    public boolean solvePuzzle() {
        if (interactWithInventory()) {
            return true;
        }

        var playerPos = Players.getLocal().getWorldLocation();
        if (hazardTiles.contains(playerPos)) {
            var neighbors = playerPos.createWorldArea(10)
                    .toWorldPointList()
                    .stream()
                    .filter(p -> !hazardTiles.contains(p))
                    .filter(Reachable::isWalkable)
                    .min(Comparator.comparingInt(p -> p.distanceTo(playerPos)));
            if (neighbors.isPresent()) {
                Movement.setDestination(neighbors.get());
                sleep(1);
                hazardTiles.clear();
                return true;
            }
        }

        if (safePoints.size() > pointIndex) {
            var safePoint = safePoints.get(pointIndex);
            var activePoint = NPCs.getNearest(npc -> npc.getId() == targetNpcId && npc.getWorldLocation().equals(safePoint));

            if (activePoint != null) {
                activePoint.interact(strings[0]);
                sleep(1);
                return true;
            }
        }

        int idx = npcCursor++;

        var npcs = NPCs.getAll(npc -> npc.getId() == targetNpcId);
        var findObelisk = npcs.isEmpty() ? null : npcs.get(idx % npcs.size());

        if (findObelisk != null) {
            findObelisk.interact(strings[1]);
            sleep(1);
            return true;
        }

        return false;
    }
}
