/*
 * Walks the local player to a fixed room tile (spotA) and, after a game object with ID 45750
 * spawns, on to the neighbouring tile spotB. The awaitingCharge flag links the event handlers to
 * execute: a spawn of that object sets it, and the local player's death or reset clears it. The
 * room counts as finished once no NPC matches the two entries in strings. Those entries are filled
 * once, when the class loads, by the static block.
 */
package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ActorDeath;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Moving to right spot with charging",
        priority = 100,
        register = true
)
public class ChargeSpotTask extends ObeliskTask
{
    /**
     * Room-local tile the task walks to first; toWorldPoint turns it into a world tile.
     */
    private static final Point spotA = new Point(34, 34);

    /**
     * Tile one step up in y from spotA, used once the trigger object has appeared.
     */
    private static final Point spotB = new Point(34, 35);

    private static final int triggerObjectId = 45750;

    /**
     * Set by onObjectSpawned and cleared by onActorDeath and reset; execute reads it to choose the
     * target tile.
     */
    private boolean awaitingCharge = false;

    @Inject
    protected ChargeSpotTask(
            final Client client,
            final PluginContext pctx,
            final TOAConfig config)
    {
        super(client, pctx, config);
    }

    public boolean isOptional()
    {
        return false;
    }

    @Override
    public boolean isRoomDone()
    {
        // Looks for an NPC whose name contains strings[0] and which offers the action strings[1].
        final NPC charger = NPCs.getNearest(npc ->
                npc.getName().contains(strings[0])
                        && npc.hasAction(strings[1]));

        return charger == null;
    }

    @Override
    protected boolean isTargetNpcAvailable()
    {
        return true;
    }

    @Override
    public boolean execute()
    {
        final WorldPoint dstPoint = toWorldPoint(spotA);

        // While the flag is set, only a player standing on spotA is moved on; from any other tile
        // execute returns false without moving.
        if (awaitingCharge && !Players.getLocal().getWorldLocation().equals(dstPoint))
        {
            return false;
        }
        else if (awaitingCharge)
        {
            final WorldPoint otherPoint = toWorldPoint(spotB);

            if (Players.getLocal().getWorldLocation().equals(otherPoint))
            {
                return false;
            }

            Movement.setDestination(otherPoint);
            return true;
        }
        else if (Players.getLocal().getWorldLocation().equals(dstPoint))
        {
            return false;
        }

        // Flag unset: if the player is not on spotA, the destination is set and true returned; if
        // already on it, false.
        Movement.setDestination(dstPoint);
        return true;
    }

    @Subscribe
    public void onActorDeath(ActorDeath e)
    {
        // Only the local player's death clears the flag, so the next execute heads back to spotA.
        if (e.getActor().equals(Players.getLocal()))
        {
            awaitingCharge = false;
        }
    }

    @Subscribe
    public void onObjectSpawned(GameObjectSpawned e)
    {
        if (e.getGameObject().getId() == triggerObjectId)
        {
            awaitingCharge = true;
        }
    }

    @Override
    public void reset()
    {
        awaitingCharge = false;
    }

    private static String[] strings;

    /**
     * Hashes the UTF-8 key with a MessageDigest to form the secret key, then decrypts the
     * Base64-decoded message; any exception is printed and null is returned.
     */
    private static String decrypt(String message, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Base64-decodes the text, then XORs it with the repeating key
    private static String xorDecode(String name, String key){
        // Decodes to UTF-8 text first, so the XOR works on chars rather than raw bytes.
        name = new String(Base64.getDecoder()
                .decode(name.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        for (int i = 0, j = i; i < name.toCharArray().length; i++, j++) {
            // j advances with i, so key char j % key length repeats the key over the whole text.
            result.append((char) (name.toCharArray()[i] ^ keyChars[j % keyChars.length]));
        }

        return String.valueOf(result);
    }

    private static void initStrings()
    {
        strings = new String[2];
        strings[0] = xorDecode("", "");
        strings[1] = decrypt("", "");
    }

    static
    {
        initStrings();
    }
}
