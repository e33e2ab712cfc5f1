package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.inject.Inject;

import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;

/**
 * Marks the tiles of GraphicsTracker's effects: spawn effects in orange while their spawn tick is kept, despawn
 * effects in yellow.
 */
public class SecondaryOverlay extends AbstractTileOverlay
{
	private final GraphicsTracker graphicsTracker;

	@Inject
	protected SecondaryOverlay(GraphicsTracker graphicsTracker, TOAConfig config)
	{
		super(config);
		this.graphicsTracker = graphicsTracker;
		this.setPriority(OverlayPriority.HIGH);
		this.setPosition(OverlayPosition.DYNAMIC);
		this.setLayer(OverlayLayer.UNDER_WIDGETS);
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		for (WorldPoint wp : graphicsTracker.getSpawnEffects().keySet())
		{
			if (graphicsTracker.getSpawnTicks().containsKey(wp))
			{
				drawTile(graphics, wp, Color.ORANGE, 1, 255, 50);
			}
		}
		for (WorldPoint wp : graphicsTracker.getDespawnEffects().keySet())
		{
			drawTile(graphics, wp, Color.YELLOW, 1, 255, 50);
		}
		return null;
	}
}
