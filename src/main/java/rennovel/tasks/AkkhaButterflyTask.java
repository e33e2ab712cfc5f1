package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
    name = "Attacking Akkha (Butterfly)"
)
public class AkkhaButterflyTask extends AkkhaAttackTask
{
    @Inject
    protected AkkhaButterflyTask(Client client, PluginContext pluginContext, TOAConfig config)
    {
        super(client, pluginContext, config);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetupBox()
    {
        if (!isAttackable(getBoss()))
        {
            return config.shadowAttackStyle();
        }
        return super.getGearSetupBox();
    }

    private int state = 0;

    @Override
    public boolean execute()
    {
        if (!isButterflyMode())
        {
            return false;
        }

        if (Players.getLocal().isMoving())
        {
            onPlayerMoving();
        }

        WalkRoute route = getRoute();
        if (route == null)
        {
            return false;
        }

        // The next tile is the one after the player's current tile on the looping path
        WorldPoint nextPoint = null;
        for (int i = 0; i < route.getPath().size(); i++)
        {
            WorldPoint tile = toWorldPoint(route.getPath().get(i));
            if (tile.equals(Players.getLocal().getWorldLocation()))
            {
                nextPoint = toWorldPoint(route.getPath().get((i + 1) % route.getPath().size()));
                break;
            }
        }

        NPC npc = getBoss();
        if (!isAttackable(npc))
        {
            npc = NPCs.getNearest(toWorldPoint(roomCenter), strings[0]);
        }

        if (npc == null)
        {
            return false;
        }

        WorldPoint current = Players.getLocal().getWorldLocation();
        for (Point point : route.getAttackTiles())
        {
            if (current.equals(toWorldPoint(point)))
            {
                npc.interact(strings[1]);
            }
        }

        if (nextPoint == null && !Players.getLocal().isMoving())
        {
            walkTo(toWorldPoint(route.getPath().get(0)));
            return true;
        }

        if (getBoss().getWorldArea().distanceTo(Players.getLocal()) > 2)
        {
            return false;
        }

        if (nextPoint == null)
        {
            return false;
        }
        Movement.setDestination(nextPoint);
        return true;
    }

    private static String[] strings;

    static
        {
            initConstants();
            initStrings();
        }

    private static void initStrings()
    {
        strings = new String[constants[2]];
        strings[constants[0]] = decryptCipher("", "");
        strings[constants[1]] = decryptDes("", "");
    }

    private static String decryptDes(String hexCipherText, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));

            byte[] truncatedKeyBytes = Arrays.copyOf(keyBytes, constants[3]);
            SecretKeySpec secretKey = new SecretKeySpec(truncatedKeyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], secretKey);
            byte[] bytes = Base64.getDecoder().decode(hexCipherText.getBytes(StandardCharsets.UTF_8));
            byte[] plainText = cipher.doFinal(bytes);
            String msg = new String(plainText, StandardCharsets.UTF_8);
            return msg;
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptCipher(String hexCipherText, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyBytes = md.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], secretKey);
            byte[] bytes = Base64.getDecoder().decode(hexCipherText.getBytes(StandardCharsets.UTF_8));
            byte[] plainText = cipher.doFinal(bytes);
            return new String(plainText, StandardCharsets.UTF_8);
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return null;
    }

    private static int[] constants;

    private static void initConstants() {
        constants = new int[4];
        constants[0] = ((0xb3 ^ 0xb8) & ~(0xb1 ^ 0xba));
        constants[1] = (" ".length());
        constants[2] = ("  ".length());
        constants[3] = (0x4d ^ 0x79 ^ (0x8f ^ 0xb3));
    }
}
