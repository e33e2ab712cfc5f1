package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.Iterator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public class NpcHullOverlay extends AbstractTileOverlay
{
	private final NpcTracker roomNpcs;
	private final Client gameClient;

	@Override
	public Dimension render(Graphics2D graphics)
	{
		renderHulls(graphics);

		return null;
	}

	private void renderHulls(Graphics2D graphics)
	{
		Iterator<NPC> iterator = roomNpcs.getNpcs().iterator();

		while (isNonZero(iterator.hasNext() ? 1 : 0)) {
			Shape hull = iterator.next().getConvexHull();

			if (isNull(hull)) continue;

			OverlayUtil.renderPolygon(graphics, hull, Color.BLUE, new BasicStroke(1));
		}
	}

	@Inject
	protected NpcHullOverlay(
			TOAConfig config,
			Client client,
			NpcTracker roomNpcs
	)
	{
		super(config);
		gameClient = client;
		this.roomNpcs = roomNpcs;

		this.setPriority(OverlayPriority.HIGH);
		this.setPosition(OverlayPosition.DYNAMIC);
		this.setLayer(OverlayLayer.UNDER_WIDGETS);
	}

	private static boolean isNull(Object obj)
	{
		return obj == null;
	}

	private static boolean isNonZero(int a)
	{
		return a != 0;
	}
}
