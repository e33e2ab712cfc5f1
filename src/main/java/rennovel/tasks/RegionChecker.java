/*
 * Reports where the local player is in terms of map region ids, reading position and instance
 * state from the injected client. isInRegion relies on getCurrentRegionId, which maps an instanced
 * position back to its real-world location so that ordinary region ids still match.
 * nearestWorldPoint turns a region-relative point into every instance copy and picks the closest
 * one on the player's plane.
 */
package rennovel.tasks;

import java.util.Comparator;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

@Singleton
public class RegionChecker
{

	@Inject
	private Client client;
	
	/**
	 * True if regionId is any of the currently loaded map regions, not only the one the player
	 * stands in.
	 */
	public boolean isInMapRegion(int regionId) {
        for(int i : client.getMapRegions()) {
            if (i == regionId) {
                return true;
            }
        }
		return false;
	}
	
	public boolean isInRegion(int regionId) {
		return getCurrentRegionId() == regionId;
	}
	
	public int getCurrentRegionId() {
		WorldPoint worldLocation = client.getLocalPlayer().getWorldLocation();
		LocalPoint localLocation = client.getLocalPlayer().getLocalLocation();
	    boolean isInstanced = client.isInInstancedRegion();
		// Inside an instance the raw world location carries the instance's region id, so the local
		// point is translated back first.
		return isInstanced ? WorldPoint.fromLocalInstance(client, localLocation).getRegionID() : worldLocation.getRegionID();
	}

    public WorldPoint nearestWorldPoint(RegionPoint regionPoint) {
        Client client = Static.getClient();
        // Returns null when no copy of the point lies on the current plane.
        return WorldPoint
                .toLocalInstance(client, regionPoint.toWorld())
                .stream()
                .filter((tile) -> tile.getPlane() == client.getPlane())
                .min(Comparator.comparingInt((tile) -> tile.distanceTo(Players.getLocal())))
                .orElse(null);
    }
}
