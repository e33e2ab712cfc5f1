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
	private final Client client3;

	@Override
	public Dimension render(Graphics2D graphics)
	{
		renderHulls(graphics);

		return null;
	}

	private void renderHulls(Graphics2D graphics)
	{
		Iterator<?> iterator = roomNpcs.getNpcs().iterator();

		while (isNonZero3(iterator.hasNext() ? 1 : 0)) {
			Shape ch = ((NPC) iterator.next()).getConvexHull();

			if (isNull3(ch)) continue;

			OverlayUtil.renderPolygon(graphics, ch, Color.BLUE, new BasicStroke(1));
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
		client3 = client;
		this.roomNpcs = roomNpcs;

		this.setPriority(OverlayPriority.HIGH);
		this.setPosition(OverlayPosition.DYNAMIC);
		this.setLayer(OverlayLayer.UNDER_WIDGETS);
	}

	private static boolean isNull3(Object obj)
	{
		return obj == null;
	}

	private static boolean isNonZero3(int a)
	{
		return a != 0;
	}
}
