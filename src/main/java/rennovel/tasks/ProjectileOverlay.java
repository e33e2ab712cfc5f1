/*
 * Marks the target tiles of projectiles stored in OverlayState, filling primary ones with a
 * lighter red and secondary ones with pure red, both at alpha 181. Each frame first prunes expired
 * projectiles from both lists and then draws what remains.
 */
package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;

public class ProjectileOverlay extends AbstractTileOverlay
{
	private final TOAConfig settings;
	private final Client gameClient;
	private final OverlayState overlayState;

	@Inject
	protected ProjectileOverlay(Client gameClient, TOAConfig settings, OverlayState overlayState)
	{
		super(settings);
		this.gameClient = gameClient;
		this.settings = settings;
		this.overlayState = overlayState;
		this.setPriority(OverlayPriority.HIGH);
		this.setPosition(OverlayPosition.DYNAMIC);
		this.setLayer(OverlayLayer.UNDER_WIDGETS);
	}

	private void drawProjectiles(Graphics2D g)
	{
		// Drop projectiles whose end cycle has already passed
		overlayState.getPrimaryProjectiles().removeIf(p -> isBefore(p.getEndCycle(), gameClient.getGameCycle()));
		// removeIf changes the lists held in OverlayState itself, so expired entries are gone for
		// every other reader too; a projectile ending at cycle 100 stays while the game cycle is
		// 100 and is removed at 101.
		overlayState.getSecondaryProjectiles().removeIf(p -> isBefore(p.getEndCycle(), gameClient.getGameCycle()));
		
		for (Projectile p : overlayState.getPrimaryProjectiles())
		{
			LocalPoint lp = p.getTarget();

			drawLocalTile(g, new Color(255, 60, 60, 181), lp);
		}

		for (Projectile p : overlayState.getSecondaryProjectiles())
		{
			drawLocalTile(g, new Color(255, 0, 0, 181), p.getTarget());
		}
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		drawProjectiles(graphics);
		return null;
	}
	
	/**
	 * The strict less-than keeps a projectile drawn on its final cycle.
	 */
	private static boolean isBefore(int incomingValue, int existingValue)
	{
		return incomingValue < existingValue;
	}
}
