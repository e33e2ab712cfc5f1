package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

public abstract class ZebakTask extends BaseTask {
    private static final int NEARBY_NPC_ID = 11689;
    private static final int ALT_NPC_ID = 11659;
    protected static final int JUG_NPC_ID = 11737;
    protected static final int WAVE_NPC_ID = 11738;
    private static final int[] ZEBAK_IDS = new int[] { 11730, 11732 };
    private static final int BLOOD_CLOUD_ID = 11743;
    private static final int[] TILE_OBJECT_IDS = new int[] { 45570, 45572, 45573, 45576, 45575, 45571, 45570, 45574 };
    private static final int PROJECTILE_ID_ONE = 1555;
    private static final int PROJECTILE_ID_TWO = 2194;
    private static final int RESERVED_ID = 377;
    private static final int REGION_ID = 15700;

    private final DodgeStyle phase;

    public DodgeStyle getPhase() {
        if (NPCs.getNearest(WAVE_NPC_ID) != null) {
            return DodgeStyle.WAVE;
        }
        if (NPCs.getNearest(JUG_NPC_ID) != null) {
            return DodgeStyle.JUG;
        }
        return DodgeStyle.ATTACK;
    }

    @Override
    public boolean isRoomDone() {
        return NPCs.getNearest(ALT_NPC_ID, NEARBY_NPC_ID)!= null;
    }
    
    public List<NPC> getWaves() {
        return NPCs.getAll(WAVE_NPC_ID);
    }

    public NPC getNearestNpc() {
        return NPCs.getNearest(ZEBAK_IDS);
    }
    
    public List<TileObject> getTileObjects() {
        return TileObjects.getAll(TILE_OBJECT_IDS);
    }
    
    public List<Projectile> getProjectiles() {
        return Projectiles.getAll(PROJECTILE_ID_ONE, PROJECTILE_ID_TWO);
    }
    
    public List<WorldPoint> getProjectileTargetTiles() {
        final List<WorldPoint> projectileTiles = new ArrayList<>();
        
        for (Projectile projectile : getProjectiles()) {
            final LocalPoint lp = projectile.getTarget();
        
            if (lp == null) {
                continue;
            }
            
            final WorldPoint targetPoint = WorldPoint.fromLocal(client, lp);
            
            if (projectile.getId() == PROJECTILE_ID_ONE) {
                projectileTiles.addAll(targetPoint.toWorldArea().offset(2).toWorldPointList());
            } else {
                projectileTiles.add(targetPoint);
            }
        }
        
        return projectileTiles;
    }
    
    public WorldPoint findClosestReachable(WorldPoint start, WorldPoint end, Predicate<WorldPoint> customFilter, Comparator<WorldPoint> comparator) {
        final List<TileObject> tileObjects = getTileObjects();
        final WorldArea surroundingArea = start.toWorldArea().offset(2);
        
        if (hasObjectAtIn(tileObjects, end)) {
            return end;
        }
        
        final WorldArea target = getNearestNpc().getWorldArea();
        
        return surroundingArea.toWorldPointList().stream()
                .filter(tile -> !hasObjectAtIn(tileObjects, tile))
                .filter(tile -> !tile.equals(start))
                .filter(Reachable::isWalkable)
                .filter(tile -> !target.isInMeleeDistance(tile))
                .filter(tile -> target.distanceTo2D(tile) > 1)
                .filter(tile -> start.pathTo(client, tile).stream().allMatch(customFilter::test))
                .min(comparator)
                .orElse(end);
    }
    public WorldPoint findPath(WorldPoint start, WorldPoint end) {
        return findPath(start, end, (tile) -> true);
    }
    
    public WorldPoint findPath(WorldPoint start, WorldPoint end, Predicate<WorldPoint> filter) {
        return findClosestReachable(start, end, filter, Comparator.comparingInt(tile -> tile.distanceTo(end)));
    }
    public NPC getBloodCloud()  {  
        return NPCs.getNearest(n -> (n.getId() == BLOOD_CLOUD_ID || n.getName().equals(decodedStrings[9])) && !n.isDead());
    }
    
    public boolean hasObjectAt(WorldPoint tile) {
        return getTileObjects().stream().anyMatch(o -> o.getWorldLocation().equals(tile));
    }
    
    public boolean hasObjectAtIn(List<TileObject> tileObjects, WorldPoint tile) {
        return tileObjects.stream().anyMatch(o -> o.getWorldLocation().equals(tile));
    }
    
    public boolean isAttackableFrom(WorldPoint tile) {
        final WorldArea target = getNearestNpc().getWorldArea();
        return !hasObjectAt(tile) && !target.isInMeleeDistance(tile) && target.distanceTo2D(tile) > 1;
    }
    
    abstract public boolean step();
    
    @Override
    public int getRegionId() { return REGION_ID; }
    
    @Override
    public boolean enterRoom() {
        final TileObject nearestObject = TileObjects.getNearest(decodedStrings[0]);
        
        if (nearestObject == null) {
            return false;
        }
        
        nearestObject.interact(decodedStrings[1]);
        
        return true;
    }

    @Override
    public boolean isRoomActive() {
        for ( int id : ZEBAK_IDS ) {
            if (getBossId() == id) {
                return true;
            }    
        }
        return false;
    }
    
    @Override
    public boolean leaveRoom() {
        if (super.leaveRoom()) {
            return true;
        }
        if (Dialog.isOpen() && Dialog.canContinue()) {
            Dialog.continueSpace();
            return true;
        } else {
            final NPC nearestNpc = NPCs.getNearest(decodedStrings[2], decodedStrings[3]);
            
            if (nearestNpc == null) {
                return false;
            } else {
                if (!Reachable.isInteractable(nearestNpc)) {
                    final TileObject nearestObject = TileObjects.getNearest(decodedStrings[4]);
                    
                    if (nearestObject == null) {
                        return false;
                    } else {
                        nearestObject.interact(decodedStrings[5]);
                        return true;
                    }
                }
            }
            HopRegionState.reset();
            if (nearestNpc.hasAction(decodedStrings[6])) {
                nearestNpc.interact(decodedStrings[7]);
            } else { 
                nearestNpc.interact(decodedStrings[8]);
            }
        }
        return true;
    }
    
    @Override
    public ConfigStorageBox<EquipmentSetup> getSpecialSetupBox() {
        return config.specGearZebak();
    }
    
    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetupBox() {
        return config.gearSwapZebak();
    }
    
    protected ZebakTask(Client client, PluginContext ctx, TOAConfig config, DodgeStyle phase) {
        super(client, ctx, config);
        this.phase = phase;
    }
    
    protected ZebakTask(Client client, PluginContext ctx, TOAConfig config) {
        super(client, ctx, config);
        phase = null;
    }
    
    @Override
    public boolean execute() {
        // Not done while a different phase than the expected one is active
        if (getPhase() != phase && phase != null) {
            return false;
        }
        return step();
    }

    public boolean isNotAttackPhase() {
        return getPhase() != DodgeStyle.ATTACK;
    }

    private static String[] decodedStrings;

    static {
        initDecodedStrings();
    }

    private static String decodeXorBase64(String encodedString, String key) {
        encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decodedString = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encodedString.toCharArray()) {
            decodedString.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return decodedString.toString();
    }
    private static String decryptDes(String encryptedData, String key) {
        try {
            final MessageDigest md = MessageDigest.getInstance("");
            final byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            final byte[] desKey = Arrays.copyOf(md.digest(keyBytes), 8);
            final SecretKeySpec desKeySpec = new SecretKeySpec(desKey, "DES");
            final Cipher desCipher = Cipher.getInstance("DES");
            desCipher.init(Cipher.DECRYPT_MODE, desKeySpec);
            final byte[] encryptedBytes = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));
            final byte[] decryptedBytes = desCipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptCipher(String encryptedData, String key) {
        try {
            final MessageDigest md = MessageDigest.getInstance("");
            final byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            final byte[] cipherKey = md.digest(keyBytes);
            final SecretKeySpec cipherKeySpec = new SecretKeySpec(cipherKey, "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, cipherKeySpec);
            final byte[] encryptedBytes = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));
            final byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initDecodedStrings() {
        decodedStrings = new String[10];
        decodedStrings[0] = decryptDes("", "");
        decodedStrings[1] = decryptDes("", "");
        decodedStrings[2] = decodeXorBase64("", "");
        decodedStrings[3] = decryptDes("", "");
        decodedStrings[4] = decryptDes("", "");
        decodedStrings[5] = decodeXorBase64("", "");
        decodedStrings[6] = decryptCipher("", "");
        decodedStrings[7] = decryptCipher("", "");
        decodedStrings[8] = decryptDes("", "");
        decodedStrings[9] = decryptCipher("", "");
    }

}
