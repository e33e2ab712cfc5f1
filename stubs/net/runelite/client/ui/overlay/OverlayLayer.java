// Stand-in for the game client's overlays: where an overlay is drawn.
package net.runelite.client.ui.overlay;

public enum OverlayLayer
{
	ABOVE_SCENE,
	UNDER_WIDGETS
}
