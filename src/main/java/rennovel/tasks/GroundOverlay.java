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

/**
 * Draws numbered tiles, ground objects, numbered world points and value-labelled objects.
 * Map-marker labels are rendered last, so they sit on top.
 */
public class GroundOverlay extends AbstractTileOverlay
{
	private static int[] constants3;
	private final Client C;
	private final OverlayState S;
	private final TOAConfig T;

	static
	{
		initConstants3();
	}

	@Inject
	protected GroundOverlay(Client c, OverlayState s, TOAConfig t)
	{
		super(t);
		C = c;
		S = s;
		T = t;
		this.setPriority(OverlayPriority.HIGH);
		this.setPosition(OverlayPosition.DYNAMIC);
		this.setLayer(OverlayLayer.UNDER_WIDGETS);
	}

	/**
	 * Fills each key's tile in faint green (alpha 25) and labels it with its mapped value. Keys
	 * outside the loaded scene or off the canvas are skipped.
	 */
	private void drawLabeledObjects(Graphics2D g2d, Map<GroundObject, Integer> m)
	{
		for (GroundObject o : m.keySet())
		{
			WorldPoint wp = o.getWorldLocation();
			LocalPoint lp = LocalPoint.fromWorld(C, wp);
			if (isNull(lp))
			{
				continue;
			}
			Point p = Perspective.localToCanvas(C, lp, C.getPlane());
			if (isNull(p))
			{
				continue;
			}
			drawLocalTile(g2d, new Color(0, 255, 0, 25), lp);
			OverlayUtil.renderTextLocation(g2d, p, String.valueOf(m.get(o)), Color.WHITE);
		}
	}

	private void drawGroundObjects(Graphics2D g2d)
	{
		for (GroundObject o : S.getGroundObjects())
		{
			LocalPoint lp = o.getLocalLocation();
			drawLocalTile(g2d, Color.GREEN, lp);
		}
	}

	private void drawMapMarkers(Graphics2D g2d)
	{
		drawLabeledObjects(g2d, S.getPrimaryObjectLabels());
		drawLabeledObjects(g2d, S.getSecondaryObjectLabels());
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		drawTileNumbers(graphics);
		drawGroundObjects(graphics);
		drawWorldPointLabels(graphics);
		drawMapMarkers(graphics);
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
	
	private void drawWorldPointLabels(Graphics2D g0)
	{
		List<WorldPoint> points = S.getMarkedPoints();
		// An empty list draws nothing.
		if (isNonZero(points.isEmpty() ? 1 : 0))
		{
			return;
		}
		for (int i = constants3[0]; isLess(i, points.size()); i++)
		{
			WorldPoint wp = points.get(i);
			LocalPoint lp = LocalPoint.fromWorld(C, wp);
			if (isNull(lp))
			{
				continue;
			}
			Point point = Perspective.localToCanvas(C, lp, C.getPlane());
			if (isNull(point))
			{
				continue;
			}
			// With constants3 = {0, 255, 25, 1}, this is Color(0, 255, 0, 25), the same faint
			// green used for labelled objects.
			drawLocalTile(g0, new Color(constants3[0], constants3[1], constants3[0], constants3[2]), lp);
			// Labels are 1-based list positions. A skipped point leaves a gap, so point 3 is still
			// labelled "3" when point 2 is off-scene.
			OverlayUtil.renderTextLocation(g0, point, String.valueOf(i + constants3[3]), Color.WHITE);
		}
	}
	
	private void drawTileNumbers(Graphics2D g0)
	{
		// The counter advances before the scene check, so each label equals its 1-based iteration
		// position: the first tile sets x = 2 and is labelled 1.
		int x = constants3[3];
		for (WorldPoint wp2 : S.getNumberedTiles())
		{
			x = x + constants3[3];
			LocalPoint localPoint = LocalPoint.fromWorld(C, wp2);
			if (isNull(localPoint))
			{
				continue;
			}
			Point point2 = Perspective.tileCenter(C, wp2);
			Polygon polygon = Perspective.getCanvasTilePoly(C, localPoint);
			if (isNotNull(polygon))
			{
				if (isNull(point2))
				{
					continue;
				}
				OverlayUtil.renderPolygon(g0, polygon, Color.GREEN);
				OverlayUtil.renderTextLocation(g0, point2, String.valueOf(x - constants3[3]), Color.GREEN);
			}
		}
	}
	
	private static boolean isLess(int incomingValue, int existingValue)
	{
		return incomingValue < existingValue;
	}
	
	private static void initConstants3()
	{
		constants3 = new int[4];
		constants3[0] = 0;
		constants3[1] = 255;
		constants3[2] = 25;
		constants3[3] = 1;
	}
}
