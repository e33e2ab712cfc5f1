package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Queue;
import java.util.Set;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public class TileHighlightOverlay extends Overlay
{
	private final ActivityTracker roomTiles;

	private final Client client;
	private final TOAConfig config;

	private static final Color[] colors;

	static
	{
		initIntConstants();

		colors = new Color[]{Color.GREEN, Color.ORANGE, Color.YELLOW, Color.RED, Color.BLACK};
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		renderTiles(graphics);

		return null;
	}

	private void renderTiles(Graphics2D graphics)
	{
		Queue<ActionType> actions = roomTiles.getActions();
		Set<WorldPoint> rendered = new HashSet<>();

		Iterator<ActionType> iterator = actions.iterator();
		for (int i = intConstants[0]; isNonZero(iterator.hasNext() ? 1 : 0); i++)
		{
			ActionType action = iterator.next();

			if (ge(i, intConstants[1])) break;

			WorldPoint point = action.getWorldPoint(client);

			if (isNonZero(rendered.contains(point) ? 1 : 0)) break;

			Color color = colors[i];

			rendered.add(point);

			// highlight the 3x3 area around the tile
			for (int ux = intConstants[2]; le(ux, intConstants[3]); ux++)
			{
				for (int uy = intConstants[2]; le(uy, intConstants[3]); uy++)
				{
					WorldPoint tile = point.dx(ux).dy(uy);
					LocalPoint lp = LocalPoint.fromWorld(client, tile);
					if (isNull(lp)) continue;

					Point textPoint = Perspective.tileCenter(client, point);
					Polygon poly = Perspective.getCanvasTilePoly(client, lp);

					if (isNotNull(poly))
					{
						if (isNull(textPoint)) continue;

						OverlayUtil.renderPolygon(graphics, poly, color, new Color(color.getRed(), color.getGreen(), color.getBlue(), intConstants[4]), new BasicStroke(1));
					}
				}
			}
		}
	}

	@Inject
	protected TileHighlightOverlay(
			Client client,
			ActivityTracker roomTiles,
			TOAConfig config
	)
	{
		this.client = client;
		this.roomTiles = roomTiles;
		this.config = config;

		this.setPriority(OverlayPriority.HIGH);
		this.setPosition(OverlayPosition.DYNAMIC);
		this.setLayer(OverlayLayer.UNDER_WIDGETS);
	}

	private static boolean isNotNull(Object obj)
	{
		return obj != null;
	}

	private static boolean isNull(Object obj)
	{
		return obj == null;
	}

	private static boolean isNonZero(int a)
	{
		return a != 0;
	}

	private static boolean ge(int a, int b)
	{
		return a >= b;
	}

	private static boolean le(int a, int b)
	{
		return a <= b;
	}

	private static int[] intConstants;

	private static void initIntConstants()
	{
		intConstants = new int[8];
		intConstants[0] = (41 + 68 - -4 + 25 ^ 138 + 64 - 197 + 148)
				& (21 + 136 - 92 + 78 ^ 73 + 111 - 106 + 78 ^ -" ".length());
		intConstants[1] = "  ".length();
		intConstants[2] = -" ".length();
		intConstants[3] = " ".length();
		intConstants[4] = 0x1b ^ 2;
		intConstants[5] = 0x56 ^ 0x37 ^ (0x3b ^  0x5f);
		intConstants[6] = "   ".length();
		intConstants[7] = 0x77 ^  0x73;
	}
}
