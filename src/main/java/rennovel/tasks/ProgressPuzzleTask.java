package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(name = "Progress Puzzle")
public class ProgressPuzzleTask extends WardenTask2 {
  private static String[] stringConstants;
  private static int[] intConstants;

  static {
    initIntConstants();
    initStrings();
  }

  private static void initIntConstants() {
    intConstants = new int[7];
    intConstants[0] = " ".length();
    intConstants[1] = "".length();
    intConstants[2] = "   ".length();
    intConstants[3] = "  ".length();
    intConstants[4] = 6;
    intConstants[5] = " ".length() << "  ".length();
    intConstants[6] = 5;
  }

  private static boolean isNonZero(final int n) {
    return n != 0;
  }

  @Override
  public boolean solvePuzzle() {
    final TileObject nearest = TileObjects.getNearest(new String[] { ProgressPuzzleTask.stringConstants[intConstants[1]] });
    if (isNull(nearest)) {
      return ProgressPuzzleTask.intConstants[1] != 0;
    }
    final int worldX = client.getLocalPlayer().getWorldX();
    if (isLessThan(nearest.getWorldX(), worldX)) {
      if (isNonZero(Players.getLocal().isMoving() ? 1 : 0)) {
        return ProgressPuzzleTask.intConstants[1] != 0;
      }
      if (isAtLeast(worldX, overlayState.getTargetX())) {
        return ProgressPuzzleTask.intConstants[1] != 0;
      }
      final TileObject nearest2 = TileObjects.getNearest(tileObject -> tileObject.getName().equals(ProgressPuzzleTask.stringConstants[intConstants[6]]));
      if (isNotNull(nearest2) && isAtMost(Math.abs(nearest2.getWorldX() - overlayState.getTargetX()), ProgressPuzzleTask.intConstants[2])) {
        nearest2.interact(ProgressPuzzleTask.stringConstants[intConstants[0]]);
        return ProgressPuzzleTask.intConstants[0] != 0;
      }
      final TileObject nearest3 = TileObjects.getNearest(new String[] { ProgressPuzzleTask.stringConstants[intConstants[3]] });
      if (isNotNull(nearest3) && isLessThan(nearest3.getWorldX(), overlayState.getTargetX()) && isAtMost(Math.abs(nearest3.getWorldX() - overlayState.getTargetX()), ProgressPuzzleTask.intConstants[4])) {
        nearest3.interact(ProgressPuzzleTask.stringConstants[intConstants[2]]);
        return ProgressPuzzleTask.intConstants[0] != 0;
      }
    }
    else {
      nearest.interact(ProgressPuzzleTask.stringConstants[intConstants[5]]);
      return ProgressPuzzleTask.intConstants[0] != 0;
    }
    return ProgressPuzzleTask.intConstants[1] != 0;
  }

  private static boolean isAtMost(final int n, final int n2) {
    return n <= n2;
  }

  @Override
  public int getPuzzleX() {
    return overlayState.getTargetX() + ProgressPuzzleTask.intConstants[0];
  }

  private static void initStrings() {
    stringConstants = new String[intConstants[4]];
    ProgressPuzzleTask.stringConstants[intConstants[1]] = decryptWithDigest("", "");
    ProgressPuzzleTask.stringConstants[intConstants[0]] = xorDecode("", "");
    ProgressPuzzleTask.stringConstants[intConstants[3]] = decryptWithDigest("", "");
    ProgressPuzzleTask.stringConstants[intConstants[2]] = xorDecode("", "");
    ProgressPuzzleTask.stringConstants[intConstants[5]] = decryptWithDigest("", "");
    ProgressPuzzleTask.stringConstants[intConstants[6]] = xorDecode("", "");
  }

  private static boolean isAtLeast(final int n, final int n2) {
    return n >= n2;
  }

  private static String xorDecode(final String s, final String s2) {
    final String s3 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    final StringBuilder sb = new StringBuilder();
    final char[] charArray = s2.toCharArray();
    int n = ProgressPuzzleTask.intConstants[1];
    final char[] charArray2 = s3.toCharArray();
    for (int length = charArray2.length, i = ProgressPuzzleTask.intConstants[1]; i < length; ++i, ++n) {
      sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
    }
    return String.valueOf(sb);
  }

  private static boolean isNull(final Object o) {
    return o == null;
  }

  @Inject
  protected ProgressPuzzleTask(final Client client, final PluginContext pluginContext, final TOAConfig toaConfig, final OverlayState overlayState) {
    super(client, pluginContext, toaConfig, overlayState);
  }

  private static boolean isLessThan(final int n, final int n2) {
    return n < n2;
  }

  private static boolean isNotNull(final Object o) {
    return o != null;
  }

  private static String decryptWithDigest(final String s, final String s2) {
    try {
      final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
      final Cipher instance = Cipher.getInstance("");
      instance.init(ProgressPuzzleTask.intConstants[3], secretKeySpec);
      return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }
}
