package rennovel.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Decanting potions", priority = 1000, blocking = true
)
public class DecantPotionTask extends AbstractTOATask {
   private static String[] strings;
   private static int[] constants;

   private static void initConstants() {
      constants = new int[9];
      constants[0] = " ".length();
      constants[1] = (0x80 ^ 0xaf) & ~(0x50 ^ 0x7f);
      constants[2] = "  ".length();
      constants[3] = "   ".length();
      constants[4] = 0xb1 ^ 0xb5;
      constants[5] = 0x77 ^ 0x72;
      constants[6] = 23 + 149 - -9 + 6 ^ 186 + 160 - 171 + 14;
      constants[7] = 0x39 ^ 0x3d ^ "   ".length();
      constants[8] = 0x25 ^ 0x2d;
   }

   // Combines the lowest-dose item of the given potion into the highest-dose one.
   private boolean decant(String fullName) {
      List<Item> items = Inventory.getAll((item) -> {
         return Consumable.fromItemId(item.getId()) == null && item.getName().contains(fullName) && !item.getName().contains(strings[constants[4]]);
      });
      if (items.size() <= constants[0]) {
         return constants[1] != 0;
      } else {
         Item lowest = items.stream().min(Comparator.comparingInt((item) -> {
            return this.parseDoses(item.getName());
         })).orElse(null);
         Item highest = items.stream().filter((item) -> {
            return item != lowest;
         }).max(Comparator.comparingInt((item) -> {
            return this.parseDoses(item.getName());
         })).orElse(null);
         if (highest == null) {
            return constants[1] != 0;
         } else {
            lowest.useOn(highest);
            return constants[0] != 0;
         }
      }
   }

   private int parseDoses(String name) {
      String potion = name.split(strings[constants[2]])[constants[0]];
      return Integer.parseInt(potion.split(strings[constants[3]])[constants[1]]);
   }

   public boolean run() {
      Item potion = Inventory.getFirst(new String[]{strings[constants[1]]});
      if (potion != null) {
         potion.interact(new String[]{strings[constants[0]]});
         return constants[0] != 0;
      } else {
         Iterator<String> iterator = Inventory.getAll((item) -> {
            return item.getName().contains(strings[constants[7]]);
         }).stream().filter((item) -> {
            return item.hasAction(new String[]{strings[constants[6]]});
         }).map((item) -> {
            return item.getName().split(strings[constants[5]])[constants[1]].trim();
         }).collect(Collectors.toSet()).iterator();

         String name;
         do {
            if (!iterator.hasNext()) {
               return constants[1] != 0;
            }

            name = iterator.next();
         } while(!this.decant(name));

         return constants[0] != 0;
      }
   }

   // Decodes a Base64 DES ciphertext; the key is the first 8 bytes of the hashed password.
   private static String decodeDes(String encoded, String password) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(constants[2], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception ex) {
         ex.printStackTrace();
         return null;
      }
   }

   // Decodes a Base64 ciphertext with a key taken from the hashed password.
   private static String decodeCipher(String encoded, String password) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(constants[2], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception ex) {
         ex.printStackTrace();
         return null;
      }
   }

   private static boolean isLess(int left, int right) {
      return left < right;
   }

   private static void initStrings() {
      strings = new String[constants[8]];
      strings[constants[1]] = decodeDes("", "");
      strings[constants[0]] = decodeDes("", "");
      strings[constants[2]] = decodeXor("", "");
      strings[constants[3]] = decodeXor("", "");
      strings[constants[4]] = decodeCipher("", "");
      strings[constants[5]] = decodeDes("", "");
      strings[constants[6]] = decodeCipher("", "");
      strings[constants[7]] = decodeXor("", "");
   }

   // Decodes Base64, then XORs each character with the repeating key.
   private static String decodeXor(String encoded, String key) {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder builder = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = constants[1];
      char[] chars;
      int length = (chars = encoded.toCharArray()).length;

      for(int i = constants[1]; isLess(i, length); ++i) {
         char c = chars[i];
         builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
         ++keyIndex;
      }

      return String.valueOf(builder);
   }

   static {
      initConstants();
      initStrings();
   }

   @Inject
   protected DecantPotionTask(Client client) {
      super(client);
   }
}
