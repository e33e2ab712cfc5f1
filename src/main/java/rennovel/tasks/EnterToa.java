/*
 * Takes the player into the raid through a pathway object, one action per call. In order, it
 * checks that the pathway is nearby, that the bank loadout needs no banking, that the inventory
 * tab is open and that the Ancient spellbook is active. Only after those checks does it continue
 * or answer dialog, or click the pathway. A wrong spellbook logs a message and calls shutDown on
 * the injected plugin. step returns true after each action it takes and false when it stops.
 */
package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

/** @noinspection unchecked*/
@TaskDesc(
        name = "Entering TOA"
)
public class EnterToa extends ToaTask
{

    @Inject
    protected SquireRennoVel plugin;
    
	/**
	 * Used by step as the id of the pathway object it searches for.
	 */
	private static final int enterOption;
	private static int[] intConstants;
	private static String[] strings;

	
    static
    {
// strings is decoded with indices from intConstants, so initInts must run first.
initInts();initStrings();
    	
    	enterOption = intConstants[2];
    }
   
    private static void initInts()
{
intConstants = new int[5];

/*0 */intConstants[0] = " ".length();

/*1 */intConstants[1] = (230 ^ 182 ^ (228 ^ 167)) & (104 ^ 68 ^ (10 ^ 53) ^ -" ".length());

/*2 */intConstants[2] = ~692 & 46781;

/*3 */intConstants[3] = "  ".length();

/*4 */intConstants[4] = "   ".length();
}

private static void initStrings()
{
strings = new String[intConstants[4]];

/*0 */strings[intConstants[1]] = xorDecode("", "");

/*1 */strings[intConstants[0]] = xorDecode("", "");

/*2 */strings[intConstants[3]] = xorDecode("", "");
}

private static String xorDecode(String alu, String usr)
{
alu = new String(Base64.getDecoder().decode(alu.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

StringBuilder sb = new StringBuilder();
char[] usrchar = usr.toCharArray();
// The key position starts at intConstants[1], which is 0.
int usrpos = intConstants[1];
for(char c: alu.toCharArray())
{
    sb.append((char) (c^usrchar[usrpos%usrchar.length]));
    usrpos++;
}
return String.valueOf(sb);
}

private static boolean isNull(Object value)
{
return value == null;
}

private static boolean isZero(int value)
{
return value == 0;
}

private static boolean isLess(int left, int right)
{
return left < right;
}
@Inject
    protected EnterToa(Client client, TOAConfig config)
    {
        super(client, config);
    }

private static boolean isNotSame(Object left, Object right)
{
return left != right;
}
@Override
    public boolean step()
    {
        int[] objectIds = new int[intConstants[0]];
// A one-element id array; index intConstants[1] is 0 (19 & ~19) and holds enterOption.
objectIds[intConstants[1]] = intConstants[2];
        TileObject pathway = TileObjects.getNearest(objectIds);

        // With no pathway nearby the step returns false (intConstants[1] is 0) before any other
        // check.
        if (isNull(pathway))
        {
            
            return intConstants[1] != 0;
        }

        // Check if we need to go to bank for inventory
        if (isNonZero(config.loadout().selected(BankLoadout.class).needsToBank() ? 1 : 0))
        {
            
            return intConstants[1] != 0;
        }

        // Open Inventory
        if (isZero(Tabs.isOpen(Tab.INVENTORY) ? 1 : 0))
        {
            // Opening the tab uses up this call and returns true, so the spellbook check waits for
            // the next call.
            Tabs.open(Tab.INVENTORY);
            
            return intConstants[0] != 0;
        }

        // Stop the plugin if not on the Ancient spellbook
        if (isNotSame(Magic.getCurrentSpellBook(), SpellBook.ANCIENT))
        {
            Log.info(strings[intConstants[1]]);
            plugin.shutDown();
            
            // Returns false after the plugin is shut down.
            return intConstants[1] != 0;
        }

        // Click to continue screen at top
        if (isNonZero(Dialog.canContinue() ? 1 : 0))
        {
            // Continue screens are cleared before options are chosen, one action per call.
            Dialog.continueSpace();
            
            return intConstants[0] != 0;
        }

        // Choose the dialog option
        if (isNonZero(Dialog.isViewingOptions() ? 1 : 0))
        {
            
String[] options = new String[intConstants[0]];
options[intConstants[1]] = strings[intConstants[0]];
        Dialog.chooseOption(options);
            return intConstants[0] != 0;
        }

        // Interact
        pathway.interact(strings[intConstants[3]]);
        
        return intConstants[0] != 0;
    }

private static boolean isNonZero(int value)
{
return value != 0;
}
}
