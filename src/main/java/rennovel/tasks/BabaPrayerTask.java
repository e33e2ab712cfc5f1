package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Handling baba prayers",
        priority = Integer.MAX_VALUE,
        register = true
)
public class BabaPrayerTask extends AutoPrayerTask
{
    // Instance fields so that they are read after the static initializer has filled the string table
    private final String BABA_NAME = strings[0];
    private final String PRIVATE_NAME = strings[1];
    private final String CRONDIS_NAME = strings[2];
    private int expiryTick = intArray[0];

    @Override
    public PrayerMode getMode() {
        return PrayerMode.FLICK;
    }

    @Override
    public boolean isFightActive()
    {
        return plugin.hasNpcWithId(new int[]{intArray[5], intArray[6], intArray[2]});
    }

    @Override
    public int getTargetRegion() {
        return intArray[3];
    }

    private static boolean isNotNull(final Object obj) {
        return obj != null;
    }

    @Override
    public boolean isPrayerNeeded() {
        return intArray[1] != 0;
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated event)
    {
        GraphicsObject obj = event.getGraphicsObject();
        if(notEquals(event.getGraphicsObject().getId(), intArray[8]))
        {
            return;
        }
        LocalPoint loc = obj.getLocation();
        WorldPoint point = WorldPoint.fromLocal(Static.getClient(), loc);
        NPC crondis = NPCs.getNearest(new String[] { CRONDIS_NAME });
        if(isNull(crondis))
        {
            return;
        }
        if(isNonZero(crondis.getWorldArea().contains(point) ? 1 : 0))
        {
            expiryTick = Static.getClient().getTickCount() + intArray[9];
        }
    }

    private static boolean isNonZero(final int value) {
        return value != intArray[0];
    }

    private static boolean notEquals(final int left, final int right) {
        return left != right;
    }

    private static boolean equalsInt(final int left, final int right) {
        return left == right;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        NPC baba = NPCs.getNearest(new String[] { BABA_NAME });
        if (isNotNull(baba) && equalsInt(baba.getId(), intArray[2]))
        {
            return List.of(getPrayerForCurrentWeapon());
        }
        NPC crondis2 = NPCs.getNearest(new String[] { PRIVATE_NAME });
        if (greaterThan(expiryTick, Static.getClient().getTickCount()) && isNotNull(crondis2))
        {
            return List.of(Prayer.PROTECT_FROM_MISSILES, getPrayerForCurrentWeapon());
        }
        return List.of(Prayer.PROTECT_FROM_MELEE, getPrayerForCurrentWeapon());
    }

    private static boolean greaterThan(final int left, final int right) {
        return left > right;
    }

    private static boolean isNull(final Object obj) {
        return obj == null;
    }
    
    
    
    final private static String[] strings;

    private static String decodeXor(final String encoded, final String key)
    {
        int start = intArray[0];

        // XOR encrypted string
        final char[] encryptedChars = new String(
                Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8).toCharArray();

        StringBuilder decryptedText = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int key_index = start;
        for (char c : encryptedChars) {
            decryptedText.append((char) (c ^ keyChars[key_index++ % keyChars.length]));
        }
        return String.valueOf(decryptedText);

    }

    private static String decryptDes(final String encoded, final String key)
    {
        try
        {
            final byte[] encryptedBytes = Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8));

            final byte[] keyDigest = MessageDigest
                    .getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(keyDigest, intArray[10]),
                    "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(encryptedBytes), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static int[] intArray;

    static
    {
        initIntConstants();
        strings = new String[intArray[4]];
        strings[intArray[0]] = decodeXor(
                "",
                "");
        strings[intArray[1]] = decryptDes(
                "",
                "");
        strings[intArray[7]] = decryptDes(
                "",
                "");
    }

    private static void initIntConstants()
    {
        intArray = new int[11];
        intArray[0] = 0;
        intArray[1] = 1;
        intArray[2] = 11780;
        intArray[3] = 15188;
        intArray[4] = 3;
        intArray[5] = 11778;
        intArray[6] = 11779;
        intArray[7] = 2;
        intArray[8] = 2111;
        intArray[9] = 5;
        intArray[10] = 8;
    }
    
    @Inject
    public BabaPrayerTask(SquireRennoVel toa, TOAConfig config)
    {
        super(toa, config);
    }
}
