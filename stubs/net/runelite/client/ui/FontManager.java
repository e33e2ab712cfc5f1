// Stand-in for the game client's UI: fonts.
package net.runelite.client.ui;

import java.awt.Font;

public class FontManager
{
	public static Font getRunescapeSmallFont()
	{
		// A system font, not RuneLite's game pixel font.
		return new Font(Font.SANS_SERIF, Font.PLAIN, 11);
	}
}
