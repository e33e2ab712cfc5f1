package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;

@TaskDesc(
        name = "Handling Tumeken P3 Prayers",
        priority = Integer.MAX_VALUE,
        register = true
)
public class TumekenP3PrayerTask extends AutoPrayerTask
{
    private static final int REGION_ID = 15696;
    private Prayer pendingPrayer = null;
    
    @Inject
    public TumekenP3PrayerTask(SquireRennoVel plugin, TOAConfig config)
    {
        super(plugin, config);
    }
    
    @Override
    public int getTargetRegion() {
        return REGION_ID;
    }

    @Override
    public PrayerMode getMode() {
        return PrayerMode.FLICK;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        if(isNull(pendingPrayer))
        {
            return List.of(getPrayerForCurrentWeapon());
        }
        return List.of(getPrayerForCurrentWeapon(), pendingPrayer);
    }
    
    private static boolean equalsInt(int left, int right) {
        return left == right;
    }

    @Override
    public boolean isFightActive()
    {
        return plugin.hasNpcWithId(new int[]{intArray[3], intArray[5]});
    }
    
    private static boolean isNonZero(int value)
    {
        return value != 0;
    }

    @Override
    public boolean isPrayerNeeded() {
        return isFightActive();
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned npcSpawned) {
        NPC tumeken = npcSpawned.getNpc();
        if (equalsInt(tumeken.getId(),intArray[7] )) {
            pendingPrayer = equalsInt(tumeken.getGraphic(), intArray[8]) ? Prayer.PROTECT_FROM_MAGIC : Prayer.PROTECT_FROM_MISSILES;
        }
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned projectileSpawned)
    {
        int id = projectileSpawned.getProjectile().getId();
        if (equalsInt(id, intArray[6]))
        {
            pendingPrayer = Prayer.PROTECT_FROM_MAGIC;
        }
        else if (isNonZero(HopRegionState.PROJECTILE_IDS.contains(id) ? 1 : 0))
        {
            pendingPrayer = Prayer.PROTECT_FROM_MISSILES;
        }
    }

    private static boolean isNull(final Object obj) {
        return obj == null;
    }
    
    private static int[] intArray;
    
    static 
    {
        initConstants();
    }
    
    private static void initConstants() 
    {
        intArray = new int[9];
        intArray[0] = (~0x4000 & 0x7d50);
        intArray[1] = 2;
        intArray[2] = ((0x2C ^ 0x6A) & ~(0x36 ^ 0x70));
        intArray[3] = (~5 & 0x2df7);
        intArray[4] = 1;
        intArray[5] = -(~0x4994 & 0x4b97) & (~0 & 0x2ff6);
        intArray[6] = -(~0x4bc & 0x27ff) & (~0x5000 & 0x7bc7);
        intArray[7] = (~8 & 0x2de8);
        intArray[8] = -(~0x6d9 & 0x36df) & (~0x4000 & 0x788f);
    }
}
