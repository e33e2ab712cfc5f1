/*
 * Moves toward a raid party from outside, one action per call. It stops early when a varbit reads
 * 1 or the selected bank loadout still needs banking. Otherwise it clicks a party widget if that
 * widget is visible, and failing that clicks the nearest of two entrance objects. The static
 * initializer fills intConstants and then strings, and every id, option text and log message is
 * read from those tables by index. step returns true after issuing an interaction and false
 * otherwise.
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
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.widgets.Widgets;

/** @noinspection unchecked*/
@TaskDesc(
        name = "Creating TOA Party",
        priority = 5,
        blocking = true
)
public class CreateToaParty extends ToaTask
{

    /**
     * Index passed to Vars.getBit, copied from intConstants[0].
     */
    private static final int varpBit;
    private static String[] strings;
    private static int[] intConstants;

    static
    {
// initStrings and every decoder read intConstants, so initInts has to come first.
initInts();initStrings();
        
        varpBit = intConstants[0];
    }
    
	private static boolean isLess(int val1, int val2)
	{
    	return val1 < val2;
    }
	
	private static String decrypt(String input, String passphrase)
	{
		try
                {
                    // The key is the digest of the passphrase. Any exception is printed and null
                    // is returned.
                    SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
		    		.digest(passphrase.getBytes(StandardCharsets.UTF_8)), "");
                    Cipher cipher = Cipher.getInstance("");
                    // intConstants[4] is 2, which is Cipher.DECRYPT_MODE.
                    cipher.init(intConstants[4], keySpec);
                    return new String(cipher.doFinal(Base64.getDecoder()
		    		.decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return null;
	}
	
	private static boolean isNonZero(int val)
	{
    	return val != 0;
    }
	
    private static String xorDecode(String alu, String usr)
	{
		alu = new String(Base64.getDecoder().decode(alu.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] array = usr.toCharArray();
		// The position starts at intConstants[2], which is 0 (51 & ~51), so the first character
		// uses the first key character.
		int num = intConstants[2];
		for(char current: alu.toCharArray())
		{
		    builder.append((char) (current ^ array[num % array.length]));
		    num++;
		}
		return String.valueOf(builder);
    }
	@Override
    public boolean step()
    {
        // intConstants[1] is 1. A varbit value of 1 ends the step with false (intConstants[2] is
        // 0) before any other check runs.
        if (isEqual(Vars.getBit(varpBit), intConstants[1]))
        {
            return intConstants[2] != 0;
        }

        // Check if we need to go to bank for inventory
        if (isNonZero(config.loadout().selected(BankLoadout.class).needsToBank() ? 1 : 0))
        {
            return intConstants[2] != 0;
        }

        // Uses the single-int getWidget overload with the id held in intConstants[3].
        Widget widget = client.getWidget(intConstants[3]);

        if (isNonZero(Widgets.isVisible(widget) ? 1 : 0))
        {
            Log.info(strings[intConstants[2]]);
            widget.interact(strings[intConstants[1]]);
            
            // intConstants[1] is 1, so a widget click returns true.
            return intConstants[1] != 0;
        }
        
        // A two-element array (intConstants[4] = 2) that holds both entrance ids; getNearest
        // returns the closest object matching either one.
        int[] objectIds = new int[intConstants[4]];
objectIds[intConstants[2]] = intConstants[5];
objectIds[intConstants[1]] = intConstants[6];
        TileObject entrance = TileObjects.getNearest(objectIds);
        
        if (isNotNull(entrance))
        {
            Log.info(strings[intConstants[4]]);
            entrance.interact(strings[intConstants[7]]);
            return intConstants[1] != 0;
        }

        
        // Reached when neither the widget nor an entrance was found, so the step returns false.
        return intConstants[2] != 0;
    }
	
	private static boolean isNotNull(Object val)
	{
    	return val != null;
    }
    @Inject
    protected CreateToaParty(Client client, TOAConfig config)
    {
        super(client, config);
    }

private static void initInts()
{
intConstants = new int[10];

/*0 */intConstants[0] = -(~10378 & 28607) & (~0 & 32573);

/*1 */intConstants[1] = " ".length();

/*2 */intConstants[2] = (165 ^ 173 ^ (164 ^ 159)) & (15 + 69 - 42 + 86 ^ 74 + 154 - 104 + 55 ^ -" ".length());

/*3 */intConstants[3] = -(~80 & 18777) & (~12452 & 50625004);

/*4 */intConstants[4] = "  ".length();

/*5 */intConstants[5] = -" ".length() & (~19459 & 65527);

/*6 */intConstants[6] = ~17408 & 63477;

/*7 */intConstants[7] = "   ".length();

/*8 */intConstants[8] = 70 ^ 61 ^ 116 + 74 - 189 + 126;

/*9 */intConstants[9] = 17 ^ 25;
}

private static boolean isEqual(int left, int right)
{
return left == right;
}

private static String decryptDes(String encrypted, String key)
{
try
{
// The DES key is the digest cut to intConstants[9] = 17 ^ 25 = 8 bytes.
SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[9]), "DES");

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

private static void initStrings()
{
// intConstants[8] = 70 ^ 61 ^ 127 = 4. Slots 0, 1, 2 and 3 are filled through intConstants[2],
// [1], [4] and [7].
strings = new String[intConstants[8]];

/*0 */strings[intConstants[2]] = decryptDes("", "");

/*1 */strings[intConstants[1]] = decryptDes("", "");

/*2 */strings[intConstants[4]] = xorDecode("", "");

/*3 */strings[intConstants[7]] = decrypt("", "");
}
}
