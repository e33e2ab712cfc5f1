/*
 * Draws tile highlights and numeric labels in the game scene from lists held in the shared
 * OverlayState, and rereads them on every frame. render runs four passes in a fixed order, so
 * later passes draw over earlier ones: numbered tile outlines, ground object tiles, marked world
 * points labelled by list position, then ground objects labelled by their mapped integer. Any
 * entry whose world point cannot be turned into a local scene point or a canvas point is skipped
 * for that frame.
 */
package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.GroundObject;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public class GroundOverlay extends AbstractTileOverlay
{
	/**
	 * Filled once by the static initializer below with {0, 255, 25, 1}, used as the start index,
	 * as colour channel values and as the offset for 1-based labels.
	 */
	private static int[] constants;
	private final Client gameClient;
	private final OverlayState overlayState;
	private final TOAConfig settings;

	static
	{
		initConstants();
	}

	@Inject
	protected GroundOverlay(Client gameClient, OverlayState overlayState, TOAConfig settings)
	{
		super(settings);
		this.gameClient = gameClient;
		this.overlayState = overlayState;
		this.settings = settings;
		this.setPriority(OverlayPriority.HIGH);
		this.setPosition(OverlayPosition.DYNAMIC);
		this.setLayer(OverlayLayer.UNDER_WIDGETS);
	}

	private void drawLabeledObjects(Graphics2D g2d, Map<GroundObject, Integer> labels)
	{
		// Iterates the keys and looks up each value, so the label text is the Integer mapped to
		// that object; the primary and secondary maps both go through this routine.
		for (GroundObject o : labels.keySet())
		{
			WorldPoint wp = o.getWorldLocation();
			LocalPoint lp = LocalPoint.fromWorld(gameClient, wp);
			// LocalPoint.fromWorld returns null for a point outside the loaded scene, and
			// localToCanvas returns null when the tile cannot be projected; in either case the
			// object is skipped.
			if (isNull(lp))
			{
				continue;
			}
			Point p = Perspective.localToCanvas(gameClient, lp, gameClient.getPlane());
			if (isNull(p))
			{
				continue;
			}
			drawLocalTile(g2d, new Color(0, 255, 0, 25), lp);
			OverlayUtil.renderTextLocation(g2d, p, String.valueOf(labels.get(o)), Color.WHITE);
		}
	}

	private void drawGroundObjects(Graphics2D g2d)
	{
		for (GroundObject o : overlayState.getGroundObjects())
		{
			LocalPoint lp = o.getLocalLocation();
			drawLocalTile(g2d, Color.GREEN, lp);
		}
	}

	private void drawMapMarkers(Graphics2D g2d)
	{
		drawLabeledObjects(g2d, overlayState.getPrimaryObjectLabels());
		drawLabeledObjects(g2d, overlayState.getSecondaryObjectLabels());
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		drawTileNumbers(graphics);
		drawGroundObjects(graphics);
		drawWorldPointLabels(graphics);
		drawMapMarkers(graphics);
		// Returns null because the overlay is placed dynamically in the scene and does not occupy
		// a fixed box.
		return null;
	}
	
	private static boolean isNonZero(int argument)
	{
		return argument != 0;
	}
	
	private static boolean isNotNull(Object argument)
	{
		return argument != null;
	}
	
	private static boolean isNull(Object argument)
	{
		return argument == null;
	}
	
	private void drawWorldPointLabels(Graphics2D graphics)
	{
		List<WorldPoint> points = overlayState.getMarkedPoints();
		// Nothing is drawn when no points are marked.
		if (isNonZero(points.isEmpty() ? 1 : 0))
		{
			return;
		}
		// The label is the list index plus one, and skipped points still use up their index: with
		// three points where the second is off-scene, the tiles show 1 and 3.
		for (int i = constants[0]; isLess(i, points.size()); i++)
		{
			WorldPoint wp = points.get(i);
			LocalPoint lp = LocalPoint.fromWorld(gameClient, wp);
			if (isNull(lp))
			{
				continue;
			}
			Point point = Perspective.localToCanvas(gameClient, lp, gameClient.getPlane());
			if (isNull(point))
			{
				continue;
			}
			// With constants = {0, 255, 25, 1}, this is Color(0, 255, 0, 25), the same faint
			// green used for labelled objects.
			drawLocalTile(graphics, new Color(constants[0], constants[1], constants[0], constants[2]), lp);
			OverlayUtil.renderTextLocation(graphics, point, String.valueOf(i + constants[3]), Color.WHITE);
		}
	}
	
	private void drawTileNumbers(Graphics2D graphics)
	{
		// The counter advances before the scene check, so each label equals its 1-based iteration
		// position: the first tile sets number = 2 and is labelled 1.
		int number = constants[3];
		for (WorldPoint wp : overlayState.getNumberedTiles())
		{
			number = number + constants[3];
			LocalPoint localPoint = LocalPoint.fromWorld(gameClient, wp);
			if (isNull(localPoint))
			{
				continue;
			}
			// A tile is drawn only when both its canvas polygon and its centre point resolve; if
			// either is null, nothing is drawn but its number is still used up.
			Point point = Perspective.tileCenter(gameClient, wp);
			Polygon polygon = Perspective.getCanvasTilePoly(gameClient, localPoint);
			if (isNotNull(polygon))
			{
				if (isNull(point))
				{
					continue;
				}
				OverlayUtil.renderPolygon(graphics, polygon, Color.GREEN);
				OverlayUtil.renderTextLocation(graphics, point, String.valueOf(number - constants[3]), Color.GREEN);
			}
		}
	}
	
	private static boolean isLess(int incomingValue, int existingValue)
	{
		return incomingValue < existingValue;
	}
	
	private static void initConstants()
	{
		constants = new int[4];
		constants[0] = 0;
		constants[1] = 255;
		constants[2] = 25;
		constants[3] = 1;
	}
}
