/*
 * Handles reward claiming one action per call at a chest found by name. When the chest offers the
 * expected action, it clicks the rewards widget if that widget is visible, and otherwise clicks
 * the chest. Every name, option text, log message and numeric argument is read by index from two
 * static tables, intConstants and strings, which the static initializer fills once. step returns
 * true after it issues an interaction and false when it does nothing.
 */
package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Widgets;

/** @noinspection unchecked*/
@TaskDesc(
        name = "Claiming Rewards (Outside)",
        priority = Integer.MAX_VALUE,
        blocking = true
)
public class ClaimRewardsOutside extends ToaTask
{

    /**
     * Group and child of the rewards widget, copied from intConstants once that table exists; the
     * child is 132 ^ 128 = 4.
     */
    private static final int widgetGroup, widgetChild;
    private static String[] strings;
    private static int[] intConstants;

    static
    {
// initInts must run first because initStrings and every decoder index into intConstants; in the
// other order class initialization would fail.
initInts();initStrings();
        
        widgetGroup = intConstants[2];
        widgetChild = intConstants[3];
    }
    
    private static void initStrings()
{
// The table has 198 ^ 192 = 6 slots, and the index values used below fill slots 0 to 5 once each.
strings = new String[intConstants[7]];

/*0 */strings[intConstants[1]] = decrypt("", "");

/*1 */strings[intConstants[0]] = xorDecode("", "");

/*2 */strings[intConstants[4]] = xorDecode("", "");

/*3 */strings[intConstants[5]] = decrypt("", "");

/*4 */strings[intConstants[3]] = decryptDes("", "");

/*5 */strings[intConstants[6]] = decrypt("", "");
}

private static boolean isZero(int value)
{
return value == 0;
}

private static boolean isNonZero(int value)
{
return value != 0;
}

private static String decrypt(String encrypted, String key)
{
try
{
// The key is the message digest of the key text. On any exception the stack trace is printed and
// null is returned, so that strings slot holds null.
SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");

Cipher cipher = Cipher.getInstance("");

// intConstants[4] is 2, the value of Cipher.DECRYPT_MODE, so the Base64-decoded input is
// decrypted.
cipher.init(intConstants[4], keySpec);
return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
}
catch (Exception e)
{
e.printStackTrace();
}
return null;
}
@Override
    public boolean step()
    {
        
        // One-element name array taken from slot 0; getNearest yields null when no matching object
        // is found.
        String[] chestNames = new String[intConstants[0]];
chestNames[intConstants[1]] = strings[intConstants[1]];
        TileObject chest = TileObjects.getNearest(chestNames);

        if (isNotNull(chest))
        {
            
            String[] actions = new String[intConstants[0]];
actions[intConstants[1]] = strings[intConstants[0]];
            // Only a chest that lists the action in slot 1 is handled; any other chest falls
            // through to the false return.
            if (!isZero(chest.hasAction(actions) ? 1 : 0))
            {
                Widget rewardsWidget = Widgets.get(widgetGroup, widgetChild);

                // The visible widget takes priority, so the chest is clicked only while the widget
                // is hidden.
                if (isNonZero(Widgets.isVisible(rewardsWidget) ? 1 : 0))
                {
                    Log.info(strings[intConstants[4]]);
                    rewardsWidget.interact(strings[intConstants[5]]);
                    
                    // intConstants[0] is 1, so both interaction branches return true.
                    return intConstants[0] != 0;
                }
                else
                {
                    Log.info(strings[intConstants[3]]);
                    chest.interact(strings[intConstants[6]]);
                    
                    return intConstants[0] != 0;
                }
            }
        }

        
        // intConstants[1] is 0 (96 & ~96), so this path returns false.
        return intConstants[1] != 0;
    }

private static void initInts()
{
intConstants = new int[9];

/*0 */intConstants[0] = " ".length();

/*1 */intConstants[1] = (0x38 ^ 0x14 ^ (0x5D ^ 0x11)) & (126 ^ 117 ^ (199 ^ 172) ^ -" ".length());

/*2 */intConstants[2] = -(~23296 & 32701) & (~16384 & 26559);

/*3 */intConstants[3] = 132 ^ 128;

/*4 */intConstants[4] = "  ".length();

/*5 */intConstants[5] = "   ".length();

/*6 */intConstants[6] = 7 ^ 2;

/*7 */intConstants[7] = 198 ^ 192;

/*8 */intConstants[8] = 184 ^ 176;
}

private static String decryptDes(String encrypted, String key)
{
try
{
// The DES key is the digest resized to intConstants[8] = 8 bytes, the key length DES requires.
SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");

Cipher cipher = Cipher.getInstance("DES");
cipher.init(intConstants[4], keySpec);
return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
}
catch (Exception e)
{
e.printStackTrace();
}
return null;
}

private static boolean isNotNull(Object value)
{
return value != null;
}

private static boolean isLess(int left, int right)
{
return left < right;
}

private static String xorDecode(String alu, String usr)
{
// After Base64 decoding, each character is XORed with the key character at the running position
// modulo the key length, starting at 0. For a two-character key the positions run 0, 1, 0, 1.
alu = new String(Base64.getDecoder().decode(alu.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

StringBuilder sb = new StringBuilder();
char[] usrchar = usr.toCharArray();
int usrpos = intConstants[1];
for(char c: alu.toCharArray())
{
    sb.append((char) (c^usrchar[usrpos%usrchar.length]));
    usrpos++;
}
return String.valueOf(sb);
}
@Inject
    protected ClaimRewardsOutside(Client client, TOAConfig config)
    {
        super(client, config);
    }
}
