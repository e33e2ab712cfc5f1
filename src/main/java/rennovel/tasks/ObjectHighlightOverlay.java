/*
 * Outlines whatever the ActivityTracker currently holds and reads its lists on every frame. It
 * draws the tile polygon of each tracked tile object in yellow, then the convex hull of each
 * tracked NPC in orange, both with a one-pixel stroke. Tile objects are drawn first, so NPC hulls
 * paint over them where they overlap.
 */
package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public class ObjectHighlightOverlay extends Overlay
{
	private final Client client;
	private final ActivityTracker activityTracker;
	private final TOAConfig config;

	@Inject
	protected ObjectHighlightOverlay(Client client, ActivityTracker activityTracker, TOAConfig config)
	{
		this.client = client;
		this.activityTracker = activityTracker;
		this.config = config;
		this.setPriority(OverlayPriority.HIGH);
		this.setPosition(OverlayPosition.DYNAMIC);
		this.setLayer(OverlayLayer.UNDER_WIDGETS);
	}

	private void drawTileObjects(Graphics2D g)
	{
		for (TileObject o : activityTracker.getTileObjects())
		{
			// getCanvasTilePoly gives null when the object's tile cannot be projected onto the
			// canvas, so such objects are skipped this frame.
			Polygon p = o.getCanvasTilePoly();
			if (isNull(p))
			{
				continue;
			}
			OverlayUtil.renderPolygon(g, p, ColorScheme.BRAND_YELLOW, new BasicStroke(1));
		}
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		drawTileObjects(graphics);
		drawNpcHulls(graphics);
		return null;
	}
	
	private static boolean isNull(Object argument)
	{
		return argument == null;
	}
	
	private static boolean isNotNull(Object argument)
	{
		return argument != null;
	}
	
	private void drawNpcHulls(Graphics2D graphics)
	{
		for (NPC npc : activityTracker.getNpcs())
		{
			// A null hull is skipped, so only NPCs whose hull resolves are outlined.
			Shape hull = npc.getConvexHull();
			if (isNotNull(hull))
			{
				OverlayUtil.renderPolygon(graphics, hull, ColorScheme.BRAND_ORANGE, new BasicStroke(1));
			}
		}
	}
}
