// Stand-in for the game client's overlays: something drawn over the game view.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class Overlay
{
	private OverlayPosition position;
	private OverlayPriority priority;
	private OverlayLayer layer;

	public abstract Dimension render(Graphics2D graphics);
}
