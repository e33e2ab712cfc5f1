// Stand-in for the game client's UI: brand colours.
package net.runelite.client.ui;

import java.awt.Color;

public class ColorScheme
{
	/**
	 * Plain AWT orange, not RuneLite's own brand orange.
	 */
	public static final Color BRAND_ORANGE = Color.ORANGE;
	public static final Color BRAND_YELLOW = Color.YELLOW;
}
