package gg.normetro.rennovel.overlay.debug;

import gg.normetro.rennovel.SquireRennoVel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.inject.Inject;

import net.runelite.api.Point;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

/**
 * Lists the plugin's own counters and flags in the top left corner of the canvas, a line each.
 */
public class DebugOverlay extends Overlay
{
	private final SquireRennoVel plugin;

	@Inject
	protected DebugOverlay(SquireRennoVel plugin)
	{
		this.plugin = plugin;
		this.setPriority(OverlayPriority.HIGH);
		this.setPosition(OverlayPosition.DYNAMIC);
		this.setLayer(OverlayLayer.UNDER_WIDGETS);
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		String[] lines = {
				"level: " + plugin.getHealthThreshold(),
				"armed: " + plugin.isSpecialPending(),
				"last value: " + plugin.getLastSpecialTick(),
				"ready: " + plugin.isReady(),
				"active: " + plugin.isActive(),
				"starts: " + plugin.getStartCount(),
				"contains: " + plugin.getContainsCount(),
				"messages: " + plugin.getMessageCount()
		};
		for (int i = 0; i < lines.length; i++)
		{
			OverlayUtil.renderTextLocation(graphics, new Point(10, 20 + 15 * i), lines[i], Color.WHITE);
		}
		return null;
	}
}
