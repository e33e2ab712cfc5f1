package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Doing pressure order", priority = 5, blocking = true)
public class PressureOrderTask extends WardenTask2 {
  private final Set<WorldPoint> failedPoints = new HashSet();
  private static String[] stringConstants;
  private static int[] intConstants;

  static {
    initIntConstants();
    initStrings();
  }

  private static void initIntConstants() {
    intConstants = new int[11];
    intConstants[0] = " ".length();
    intConstants[1] = "".length();
    intConstants[2] = 45341;
    intConstants[3] = 9;
    intConstants[4] = 45340;
    intConstants[5] = 5;
    intConstants[6] = " ".length() << " ".length();
    intConstants[7] = -" ".length();
    intConstants[8] = 3;
    intConstants[9] = 4;
    intConstants[10] = 8;
  }

  private static void initStrings() {
    stringConstants = new String[intConstants[5]];
    PressureOrderTask.stringConstants[intConstants[1]] = PressureOrderTask.xorDecode("", "");
    PressureOrderTask.stringConstants[intConstants[0]] = xorDecode("", "");
    PressureOrderTask.stringConstants[intConstants[6]] = decryptDefault("", "");
    PressureOrderTask.stringConstants[intConstants[8]] = decryptDesWithDigest("", "");
    PressureOrderTask.stringConstants[intConstants[9]] = decryptDefault("", "");
  }

  private static boolean isNonZero(final int n) {
    return n != 0;
  }

  private static String decryptDesWithDigest(final String s, final String s2) {
    try {
      final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), PressureOrderTask.intConstants[10]), "DES");
      final Cipher instance = Cipher.getInstance("DES");
      instance.init(PressureOrderTask.intConstants[6], secretKeySpec);
      return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }

  private static boolean isLessThan(final int n, final int n2) {
    return n < n2;
  }

  private static String xorDecode(final String s, final String s2) {
    final String s3 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    final StringBuilder sb = new StringBuilder();
    final char[] charArray = s2.toCharArray();
    int n = PressureOrderTask.intConstants[1];
    final char[] charArray2 = s3.toCharArray();
    for (int length = charArray2.length, i = PressureOrderTask.intConstants[1]; i < length; ++i, ++n) {
      sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
    }
    return String.valueOf(sb);
  }

  @Override
  public int getPuzzleX() {
    final TileObject nearest = TileObjects.getNearest(new String[] { PressureOrderTask.stringConstants[intConstants[9]] });
    if (isNotNull(nearest)) {
      return nearest.getWorldLocation().getX();
    }
    return PressureOrderTask.intConstants[1];
  }

  @Inject
  protected PressureOrderTask(final Client client, final PluginContext pluginContext, final TOAConfig toaConfig, final OverlayState overlayState) {
    super(client, pluginContext, toaConfig, overlayState);
  }

  private static boolean isNull(final Object o) {
    return o == null;
  }

  private static boolean isZero(final int n) {
    return n == 0;
  }

  private static boolean isEqual(final int n, final int n2) {
    return n == n2;
  }

  private static boolean isNotNull(final Object o) {
    return o != null;
  }

  private static String decryptDefault(final String s, final String s2) {
    try {
      final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
      final Cipher instance = Cipher.getInstance("");
      instance.init(PressureOrderTask.intConstants[6], secretKeySpec);
      return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }

  @Override
  public boolean solvePuzzle() {
    final Queue<WorldPoint> path = overlayState.getPath();
    if (isNotNull(path) && !isNonZero(path.isEmpty() ? 1 : 0)) {
      final WorldPoint worldLocation = Players.getLocal().getWorldLocation();
      final WorldPoint worldPoint = path.peek();
      if (isNotNull(worldPoint) && isNonZero(worldPoint.equals(worldLocation) ? 1 : 0)) {
        path.remove();
      }
      Log.info(PressureOrderTask.stringConstants[intConstants[6]], worldPoint, this.failedPoints);
      // 3x3 area centred on the player
      final WorldArea worldArea = worldLocation.dx(intConstants[7]).dy(intConstants[7]).createWorldArea(intConstants[8], intConstants[8]);
      if (isNonZero(worldArea.contains(worldPoint) ? 1 : 0)) {
        Movement.setDestination(worldPoint);
      }
      else {
        // step to the free neighbouring tile closest to the next path point
        final WorldPoint nextStep = worldArea.toWorldPointList().stream().filter(tile -> TileObjects.getAll(intConstants[4]).stream().noneMatch(tileObject -> tileObject.getWorldLocation().equals(tile))).filter(candidate -> isZero(candidate.equals(worldLocation) ? 1 : 0)).min(Comparator.comparingInt(candidate -> candidate.distanceTo(worldPoint))).orElse(null);
        Log.info(PressureOrderTask.stringConstants[intConstants[8]], nextStep);
        if (isNotNull(nextStep)) {
          Movement.setDestination(nextStep);
        }
      }
      return PressureOrderTask.intConstants[0] != 0;
    }
    final TileObject nearest = TileObjects.getNearest(new String[] { PressureOrderTask.stringConstants[intConstants[1]] });
    if (isNull(nearest)) {
      return PressureOrderTask.intConstants[1] != 0;
    }
    nearest.interact(PressureOrderTask.stringConstants[intConstants[0]]);
    this.sleep(intConstants[5]);
    return PressureOrderTask.intConstants[0] != 0;
  }

  @Override
  public void reset() {
    this.failedPoints.clear();
  }

  @Override
  public boolean isRoomActive() {
    return TileObjects.getAll(PressureOrderTask.intConstants[4]).stream().anyMatch(Reachable::isInteractable);
  }

  @Override
  public boolean isRoomDone() {
    int n;
    if (isEqual(TileObjects.getAll(PressureOrderTask.intConstants[2]).size(), PressureOrderTask.intConstants[3])) {
      n = PressureOrderTask.intConstants[0];
    }
    else {
      n = PressureOrderTask.intConstants[1];
    }
    return (n & 0x1) != 0x0;
  }
}
