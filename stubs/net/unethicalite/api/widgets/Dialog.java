// Stand-in for the game client's API: the dialog box; continuing and choosing are logged, the dialog stays as the scene set it.
package net.unethicalite.api.widgets;

import java.util.Arrays;
import net.unethicalite.client.Static;

public class Dialog
{
	public static boolean isOpen()
	{
		return Static.getClient().isDialogOpen();
	}

	public static boolean canContinue()
	{
		return Static.getClient().isDialogContinue();
	}

	public static boolean isViewingOptions()
	{
		return Static.getClient().isDialogOptions();
	}

	public static void continueSpace()
	{
		Static.getClient().log("dialog continue");
	}

	public static void chooseOption(int index)
	{
		Static.getClient().log("dialog option " + index);
	}

	public static void chooseOption(String... options)
	{
		Static.getClient().log("dialog option " + String.join(" ", Arrays.asList(options)));
	}
}
