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
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(
        name = "Entering next path",
        priority = 20,
        blocking = true
)
public class EnterNextRoomTask extends AbstractTOATask {
    private static String[] strings;
    private final SelectionTracker selectionTracker;
    private final TOAConfig config;
    private static final int REGION_ID;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
        REGION_ID = constants[0];
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static String decrypt(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(constants[4], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    @Override
    public boolean run() {
        if (isZero(this.isInMapRegion(EnterNextRoomTask.REGION_ID) ? 1 : 0)) {
            return constants[1] != 0;
        }
        final Room[] rooms = new Room[constants[2]];
        rooms[constants[1]] = this.config.firstRoom();
        rooms[constants[3]] = this.config.secondRoom();
        rooms[constants[4]] = this.config.thirdRoom();
        rooms[constants[5]] = this.config.fourthRoom();
        final int length = rooms.length;
        int i = constants[1];
        // Enter the first configured room whose entrance is present; rooms without one are passed to the tracker
        while (isLess(i, length)) {
            final Room room = rooms[i];
            final int[] objectIds = new int[constants[3]];
            objectIds[constants[1]] = room.getObjectId();
            final TileObject nearest = TileObjects.getNearest(objectIds);
            if (!isNull(nearest)) {
                nearest.interact(EnterNextRoomTask.strings[constants[1]]);
                return constants[3] != 0;
            }
            this.selectionTracker.add(room);
            "".length();
            if (2 != 2) {
                return ((0x3F ^ 0x66 ^ (0x36 ^ 0x7)) & (0x1D ^ 0x10 ^ (0x24 ^ 0x3D) ^ -" ".length())) != 0x0;
            }
            ++i;
            "".length();
            if (" ".length() <= 0) {
                return ((0x24 ^ 0x11 ^ (0x79 ^ 0x54)) & (0x72 ^ 0x3F ^ (0xF4 ^ 0x93) ^ -" ".length())) != 0x0;
            }
        }
        final String[] objectNames = new String[constants[3]];
        objectNames[constants[1]] = EnterNextRoomTask.strings[constants[3]];
        final TileObject nearest = TileObjects.getNearest(objectNames);
        if (isNotNull(nearest)) {
            nearest.interact(EnterNextRoomTask.strings[constants[4]]);
            return constants[3] != 0;
        }
        return constants[1] != 0;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static void initStrings() {
        (EnterNextRoomTask.strings = new String[constants[5]])[constants[1]] = decrypt("", "");
        EnterNextRoomTask.strings[constants[3]] = decrypt("", "");
        EnterNextRoomTask.strings[constants[4]] = decryptDes("", "");
    }

    private static void initConstants() {
        (constants = new int[7])[0] = (0x777A & ~0x402A);
        EnterNextRoomTask.constants[1] = ((0xB9 ^ 0x8D) & ~(0x4C ^ 0x70));
        EnterNextRoomTask.constants[2] = (0x7D ^ 0x79);
        EnterNextRoomTask.constants[3] = " ".length();
        EnterNextRoomTask.constants[4] = "  ".length();
        EnterNextRoomTask.constants[5] = "   ".length();
        EnterNextRoomTask.constants[6] = (0x56 ^ 0x5E);
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), EnterNextRoomTask.constants[6]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(EnterNextRoomTask.constants[4], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Inject
    protected EnterNextRoomTask(final Client client, final SelectionTracker selectionTracker, final TOAConfig config) {
        super(client);
        this.selectionTracker = selectionTracker;
        this.config = config;
    }
}
