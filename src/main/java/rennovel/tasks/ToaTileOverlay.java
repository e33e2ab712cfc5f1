/*
 * Renders the tiles recorded in HopRegionState each frame: a primary point in green, a secondary
 * point in blue and two NPC collections in red. Each tile is outlined and filled through
 * drawLocalTile and labelled in white at its center. Labels come from a static string table that
 * the static initializer builds after the int index table, because the string setup reads that
 * index table. Each string is produced either by hashing a key into a cipher key and decrypting
 * Base64 input, or by XOR-ing Base64-decoded text with a repeating key.
 */
package rennovel.tasks;

import com.google.inject.Singleton;

import gg.normetro.rennovel.TOAConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

@Singleton
public class ToaTileOverlay extends AbstractTileOverlay {


    /**
     * drawWorldTile converts coordinates with this field, while drawLocalTile projects with the
     * inherited client field.
     */
    private final Client gameClient;
    private final OverlayState raidContext;
    private final TOAConfig settings;
    private static String[] stringConstants;
    private static int[] intConstants;
    static {
        // Order matters: initStringConstants sizes and indexes its array with intConstants, which
        // would still be null if it ran first.
        initIntConstants ();
        initStringConstants ();
    }

    @Inject
    protected ToaTileOverlay(Client gameClient, OverlayState raidContext, TOAConfig settings) {
        super(settings);
        this.gameClient = gameClient;
        this.raidContext = raidContext;
        this.settings = settings;
        // Repeats the settings the base constructor already applied.
        setPriority(OverlayPriority.HIGH);
        setPosition(OverlayPosition.DYNAMIC);
        setLayer(OverlayLayer.ABOVE_SCENE);
    }

    /**
     * Each source is read through HopRegionState on every frame and skipped when null; returning
     * null reports no fixed size for this dynamic overlay.
     */
    public Dimension render(Graphics2D ctx) {

        if (isNotNull(HopRegionState.getPrimaryPoint())) {
            drawWorldTile(ctx, HopRegionState.getPrimaryPoint(), Color.GREEN, stringConstants[intConstants[0]]);
        }

        if (isNotNull(HopRegionState.getSecondaryPoint())) {
            drawWorldTile(ctx, HopRegionState.getSecondaryPoint(), Color.BLUE, stringConstants[intConstants[1]]);
        }

        if (isNotNull(HopRegionState.getNpcs())) {
            // Every NPC in the collection gets its own red tile with the same label; the second
            // loop differs only in its label index.
            for (final NPC npc : HopRegionState.getNpcs()) {
                drawWorldTile(ctx, npc.getWorldLocation(), Color.RED, stringConstants[intConstants[2]]);
            }
        }

        if (isNotNull(HopRegionState.getNearbyNpcs())) {
            for (final NPC npc : HopRegionState.getNearbyNpcs()) {
                drawWorldTile(ctx, npc.getWorldLocation(), Color.RED, stringConstants[intConstants[3]]);
            }
        }

        return null;
    }

    /**
     * Stops when the point is outside the loaded scene or its center projects off the canvas;
     * unlike drawTile, no distance limit applies here.
     */
    private void drawWorldTile(Graphics2D ctx, WorldPoint point, Color color, String text) {
        LocalPoint lp = LocalPoint.fromWorld(gameClient, point);

        if (isNull(lp)) {
            return;
        }
        // The label is anchored at the tile center on the current plane.
        Point p0 = Perspective.localToCanvas(gameClient, lp, gameClient.getPlane());
        if (isNull(p0)) {
            return;
        }
        drawLocalTile(ctx, color, lp);
        OverlayUtil.renderTextLocation(ctx, p0, text, Color.WHITE);
    }

    private static boolean isNotNull(Object x) {
        return x != null;
    }

    private static boolean isNull(Object x) {
        return x == null;
    }

    private static boolean isLessThan(int x, int y) {
        return x < y;
    }

    /**
     * The digest of the key bytes becomes the raw secret key. Any failure in lookup, decoding or
     * decryption is printed and yields null, which is then stored in the label table.
     */
    private static String decryptString(String input, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance(""
            );
            sha.update(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec aesKey = new SecretKeySpec(sha.digest(), ""
            );
            Cipher cipher = Cipher.getInstance(""
            );
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            byte[] encryptedInput = Base64.getDecoder()
                    .decode(input.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedInput);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decodeXorString(String input, String key) {
        byte[] decodedBytes = Base64.getDecoder()
                .decode(input.getBytes(StandardCharsets.UTF_8));
        String sourceString = new String(decodedBytes, StandardCharsets.UTF_8);
        StringBuilder decodedString = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // keyIndex starts at 0 and wraps with modulo, so with a 3-char key the fifth source char
        // (i = 4) is XOR-ed with key char 1.
        int keyIndex = intConstants[0];
        char[] sourceChars = sourceString.toCharArray();
        int length = sourceChars.length;

        for (int i = intConstants[0]; isLessThan(i, length); ++i) {
            char ch = sourceChars[i];
            decodedString.append((char) (ch ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }

        return String.valueOf(decodedString);
    }


    private static void initStringConstants() {
        // intConstants[4] is 4, giving one slot for each label index 0 to 3.
        stringConstants = new String[intConstants[4]];
        stringConstants[intConstants[0]] = decryptString(""
                ,
                ""
        );
        stringConstants[intConstants[1]] = decryptString(""
                ,
                ""
        );
        stringConstants[intConstants[2]] = decodeXorString(""
                ,
                ""
        );
        stringConstants[intConstants[3]] = decodeXorString(""
                ,
                ""
        );
    }

    private static void initIntConstants() {
        intConstants = new int[5];
        // Both XOR terms equal 51, so 51 & ~51 is 0; the table ends up holding 0, 1, 2, 3, 4.
        intConstants[0] = (0xBF ^ 0x8C) & ~ (30 ^ 45);
        intConstants[1] = " "
                .length();
        intConstants[2] = "  "
                .length();
        intConstants[3] = "   "
                .length();
        intConstants[4] = 4;
    }
}
