package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Queue;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Solving memory puzzle", priority = 200, blocking = true)
public class SolveMemoryPuzzle extends AkkhaAttackTask {
    private static final String LOG_MESSAGE = xorDecode("", "");
    private static final String NPC_NAME_PART = desDecrypt("", "");

    private final ActivityTracker state;

    @Inject
    protected SolveMemoryPuzzle(Client client, PluginContext context, TOAConfig config, ActivityTracker state) {
        super(client, context, config);
        this.state = state;
    }

    @Override
    public void reset() {
        state.getActions().clear();
    }

    @Override
    public boolean execute() {

        if (isNotNull(getBoss())) return false;

        final Queue<ActionType> queue = state.getActions();
        if (queue.isEmpty()) return false;

        final ActionType action = queue.peek();
        final WorldPoint location = action.toWorldPoint(origin);

        if (isNull(location)) return false;

        final WorldPoint local = Players.getLocal().getWorldLocation();

        if (location.distanceTo(local) <= 1 && NPCs.getAll(n -> isNotNull(n.getName()) && n.getName().toLowerCase().contains(NPC_NAME_PART) && n.getWorldLocation().equals(local)).isEmpty()) {
            return true;
        }

        if (!Movement.isRunEnabled()) {
            Movement.toggleRun();
        }

        try {
            walkTo(location);
        } catch (NullPointerException e) {
            Log.info(LOG_MESSAGE);
            e.printStackTrace();
            Movement.setDestination(location);
        }

        return true;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    private static String desDecrypt(String encryptedData, String hsK) {
        try {
            final MessageDigest md = MessageDigest.getInstance("");
            final byte[] hsKB = md.digest(hsK.getBytes(StandardCharsets.UTF_8));
            final byte[] K = Arrays.copyOf(hsKB, 8);
            final SecretKeySpec sK = new SecretKeySpec(K, "DES");
            final Cipher ciph = Cipher.getInstance("DES");

            ciph.init(Cipher.DECRYPT_MODE, sK);
            final byte[] d = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));
            final byte[] dR = ciph.doFinal(d);

            return new String(dR, StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }
}
