package rennovel.tasks;

import java.util.List;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;

public class HopRegionState
{
    private static List<NPC> npcs;
    private static List<NPC> nearbyNpcs;
    public static final int REGION_Y;
    public static final int REGION_X;
    private static int[] constants;
    private static WorldPoint secondaryPoint;
    public static final List<Integer> PROJECTILE_IDS;
    private static WorldPoint primaryPoint;

    static
    {
        initConstants();
        REGION_X = constants[0];
        REGION_Y = constants[1];
        PROJECTILE_IDS = List.of(constants[2], constants[3]);
    }

    public static WorldPoint getPrimaryPoint()
    {
        return primaryPoint;
    }

    public static void setPrimaryPoint(WorldPoint point)
    {
        primaryPoint = point;
    }

    public static WorldPoint getSecondaryPoint()
    {
        return secondaryPoint;
    }

    public static List<NPC> getNearbyNpcs()
    {
        return nearbyNpcs;
    }

    public static void setNpcs(List<NPC> npcList)
    {
        npcs = npcList;
    }

    public static void reset()
    {
        primaryPoint = null;
        secondaryPoint = null;
        nearbyNpcs = null;
        npcs = null;
    }

    public static List<NPC> getNpcs()
    {
        return npcs;
    }

    public static void setSecondaryPoint(WorldPoint point)
    {
        secondaryPoint = point;
    }

    private static void initConstants()
    {
        HopRegionState.constants = new int[4];
        HopRegionState.constants[0] = -(~0x850 & 0x2d5b) & (~0x5060 & 0x7def);
        HopRegionState.constants[1] = -(~0x642c & 0x762f) & (~0x4020 & 0x7ff7);
        HopRegionState.constants[2] = -(~0x286 & 0x33b7) & (~0x4204 & 0x7bbf);
        HopRegionState.constants[3] = -(~0x1c8a & 0x7eeb) & (~0x400 & 0x6eec);
    }

    public static void setNearbyNpcs(List<NPC> nearbynpcs)
    {
        nearbyNpcs = nearbynpcs;
    }
}
