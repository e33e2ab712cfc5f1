// Stand-in for the game client's overlays: an overlay's priority.
package net.runelite.client.ui.overlay;

public enum OverlayPriority
{
	HIGH
}
