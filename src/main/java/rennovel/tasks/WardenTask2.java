/*
 * Automates one puzzle room in a fixed region. enterRoom uses a named object to get in. Each
 * execute call either interacts with a matching object east of the player, or finds an object with
 * a fixed id east of the player, stores its column in the shared overlay state and hands off to
 * the subclass's solvePuzzle while the puzzle column lies east of that stored column. The static
 * block builds the integer table first and the decoded string table second, and the room steps
 * read both by fixed slots.
 */
package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;

public abstract class WardenTask2 extends BaseTask {
   /**
    * Holds both array indices and literal values; initConstants must fill it before initStrings or
    * any decrypt helper runs, since they all index it.
    */
   private static int[] constants;
   /**
    * Shared with an overlay: execute writes the target column here and reset clears it.
    */
   protected final OverlayState overlayState;
   /**
    * Six slots: 0 and 3 are interaction actions, 1 is a log format, 2 and 4 are object names, and
    * 5 is an action that a candidate object must offer.
    */
   private static String[] decodedStrings;
   protected static final int regionId;

   static {
      // Order matters: initStrings sizes and fills its array from constants, so reversing these
      // calls would index a null array.
      initConstants();
      initStrings();
      regionId = constants[0];
   }

   // Decodes a Base64 payload with a key derived from a digest of the given key.
   private static String decryptAes(String data, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(
            MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
            ""
         );
         Cipher cipher = Cipher.getInstance("");
         // constants[3] is 2, which Cipher treats as DECRYPT_MODE; any exception makes this return
         // null, leaving that string slot null.
         cipher.init(constants[3], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   public abstract int getPuzzleX();

   private static boolean greaterThan(int i, int i1) {
      return i > i1;
   }

   private static void initConstants() {
      constants = new int[10];
      constants[0] = 14162;
      constants[1] = 0;
      constants[2] = 1;
      constants[3] = 2;
      constants[4] = 3;
      constants[5] = 45335;
      constants[6] = 4;
      constants[7] = 5;
      constants[8] = 6;
      constants[9] = 8;
   }

   protected WardenTask2(Client client, PluginContext context, TOAConfig config, OverlayState overlayState) {
      super(client, context, config);
      this.overlayState = overlayState;
   }

   private static boolean isZero(int i) {
      return i == 0;
   }

   @Override
   public ConfigStorageBox<EquipmentSetup> getGearSetupBox() {
      // Equipment for this room comes from the ranged P2 warden setup in the config.
      return config.rangedP2Warden();
   }

   @Override
   public void reset() {
      this.overlayState.reset();
   }

   private static boolean isNonZero(int i) {
      return i != 0;
   }

   private static boolean notSame(Object o, Object o1) {
      return o != o1;
   }

   private static boolean lessThan(int i, int i1) {
      return i < i1;
   }

   @Override
   public int getRegionId() {
      // Same value as regionId, read from slot 0 of the table.
      return constants[0];
   }

   private static boolean lessOrEqual(int i, int i1) {
      return i <= i1;
   }

   private static boolean equalTo(int i, int i1) {
      return i == i1;
   }

   private static void initStrings() {
      // Length constants[8] is 6, so indices 0 to 5 are each assigned exactly once below.
      decodedStrings = new String[constants[8]];
      decodedStrings[constants[1]] = decryptDes("", "");
      decodedStrings[constants[2]] = decryptAes("", "");
      decodedStrings[constants[3]] = decryptXor("", "");
      decodedStrings[constants[4]] = decryptXor("", "");
      decodedStrings[constants[6]] = decryptAes("", "");
      decodedStrings[constants[7]] = decryptDes("", "");
   }

   private static boolean isNotNull(Object o) {
      return o != null;
   }

   @Override
   public boolean isRoomActive() {
      int result;
      // Result is the negation of isRoomDone; with the isRoomDone shown here returning false, the
      // room counts as active unless a subclass overrides it.
      if (isZero(this.isRoomDone() ? 1 : 0)) {
         result = constants[2];
         if (4 <= 1) {
            return (result & 0) != 0;
         }
      } else {
         result = constants[1];
      }

      return (result & 1) != 0;
   }

   @Override
   public boolean enterRoom() {
      // One-element name filter; returns true only when the nearest match exists and is reachable,
      // after sending the action from slot 3.
      String[] names = new String[constants[2]];
      names[constants[1]] = decodedStrings[constants[3]];
      TileObject nearest = TileObjects.getNearest(names);
      if (isNotNull(nearest) && !isZero(Reachable.isInteractable(nearest) ? 1 : 0)) {
         nearest.interact(decodedStrings[constants[4]]);
         return constants[2] != 0;
      } else {
         return constants[1] != 0;
      }
   }

   private static boolean isNull(Object o) {
      return o == null;
   }

   // Decodes a Base64 payload with DES, keyed by the first bytes of a digest of the given key.
   private static String decryptDes(String data, String key) {
      try {
         // DES takes an 8-byte key, so the digest is cut to constants[9] = 8 bytes.
         SecretKeySpec keySpec = new SecretKeySpec(
            Arrays.copyOf(
               MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[9]
            ),
            "DES"
         );
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(constants[3], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   @Override
   public boolean execute() {
      // Candidate must have the slot 4 name, offer the slot 5 action and lie strictly east of the
      // player, e.g. worldX 3201 against the player's 3200.
      TileObject nearest = TileObjects.getNearest(object -> {
         String[] names = new String[constants[2]];
         names[constants[1]] = decodedStrings[constants[7]];
         return isNonZero(object.getName().equals(decodedStrings[constants[6]]) ? 1 : 0)
            && isNonZero(object.hasAction(names) ? 1 : 0)
            && greaterThan(object.getWorldX(), client.getLocalPlayer().getWorldX());
      });
      if (isNotNull(nearest)) {
         nearest.interact(decodedStrings[constants[1]]);
         return constants[2] != 0;
      } else {
         // Reached only when no such object exists; looks instead for the nearest object with id
         // constants[5] east of the player.
         TileObject target = TileObjects.getNearest(object -> {
            int result;
            if (equalTo(object.getId(), constants[5])
               && greaterThan(object.getWorldX(), client.getLocalPlayer().getWorldX())) {
               result = constants[2];
               if (2 >= 0) {
                  return (result & 1) != 0;
               }
            } else {
               result = constants[1];
            }

            return (result & 1) != 0;
         });
         // No fixed-id object east of the player means nothing to do this tick, so execute reports
         // false.
         if (isNull(target)) {
            return constants[1] != 0;
         } else {
            // Only record the target column when no second matching object shares it.
            if (isNull(TileObjects.getNearest(other -> {
               int result;
               if (equalTo(other.getId(), constants[5])
                  && equalTo(other.getWorldX(), target.getWorldX())
                  && notSame(other, target)) {
                  result = constants[2];
                  if ("   ".length() < "  ".length()) {
                     return (result & 1) != 0;
                  }
               } else {
                  result = constants[1];
               }

               return (result & 1) != 0;
            }))) {
               // Slot 1 is a format string filled with one argument, the target's worldX.
               String message = decodedStrings[constants[2]];
               Object[] args = new Object[constants[2]];
               args[constants[1]] = target.getWorldX();
               Log.info(message, args);
               this.overlayState.setTargetX(target.getWorldX());
            }

            // If getPuzzleX() is 10 and the stored target is 12, the puzzle is not east of the
            // target and this returns false; with a puzzle column of 15 it delegates to
            // solvePuzzle.
            return lessOrEqual(this.getPuzzleX(), this.overlayState.getTargetX()) ? constants[1] != 0 : this.solvePuzzle();
         }
      }
   }

   public abstract boolean solvePuzzle();

   @Override
   public boolean isRoomDone() {
      // Always false here, so only a subclass override can end the room.
      return constants[1] != 0;
   }

   // Decodes a Base64 payload and XORs it with the repeating key characters.
   private static String decryptXor(String data, String key) {
      data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder builder = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = constants[1];

      for (char c : data.toCharArray()) {
         // The key repeats: with a 3-character key, the fifth data character (keyIndex 4) uses
         // keyChars[4 % 3], which is keyChars[1].
         builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
         keyIndex++;
      }

      return String.valueOf(builder);
   }
}
