package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Luring Akkha to Quadrant")
public class LureAkkhaToQuadrant extends AkkhaAttackTask {
    private static final String NPC_NAME = xorDecode("", "");

    private final ActivityTracker state;
    private final SquireRennoVel automation;

    @Inject
    protected LureAkkhaToQuadrant(Client client, PluginContext context, TOAConfig config, ActivityTracker state, SquireRennoVel automation) {
        super(client, context, config);
        this.state = state;
        this.automation = automation;
    }

    @Override
    public boolean execute() {
        if (shouldSkip()) return false;

        var minions = getMinions();
        var boss = getBoss();

        if (isNull(boss)) return false;
        if (isEnraged(boss) && minions.size() == 4) return false;
        if (isRecovering()) return false;

        // Reachable tile within 10 tiles that lies farthest from its nearest matching NPC
        var destination = Players.getLocal().getWorldLocation().createWorldArea(10).toWorldPointList().stream()
            .filter(tile -> {
                var nearestNpc = findNearestNpc(tile);

                if (isNotNull(nearestNpc) && nearestNpc.distanceTo(tile) > 10) {
                    return true;
                }

                return false;
            })
            .filter(tile -> Reachable.isWalkable(tile.getWorldLocation()))
            .max(Comparator.comparingDouble(tile -> tile.getWorldLocation().distanceToHypotenuse(findNearestNpc(tile.getWorldLocation()).getWorldLocation())))
            .orElse(null);

        if (isNull(destination)) return false;

        int range = isEnraged(boss) ? 4 : 1;

        if (isEnraged(boss) && boss.distanceTo(Players.getLocal().getWorldLocation()) > 3 && config.keepBack()) {
            Movement.setDestination(boss.getWorldLocation());
            return true;
        }

        if (Players.getLocal().getWorldLocation().distanceTo(destination.getWorldLocation()) >= range) {
            if (state.isFlagged() && minions.stream().allMatch(m -> m.getAnimation() == -1)) return true;
            automation.setActive(false);
            walkTo(destination.getWorldLocation());
            return true;
        }

        return false;
    }

    private NPC findNearestNpc(WorldPoint point) {
        return NPCs.getNearest(point, NPC_NAME);
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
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
}
