package gg.normetro.rennovel;

import com.google.common.collect.ImmutableSet;
import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.normetro.rennovel.overlay.debug.DebugOverlay;
import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.plugins.SquireUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collection;
import java.util.Set;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.NPC;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.SoundEffectPlayed;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.game.ItemStack;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.plugins.loottracker.LootReceived;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.Vars;
import net.unethicalite.client.Static;

import rennovel.tasks.InventoryTracker;
import rennovel.tasks.DiscordPriceWebhook;
import rennovel.tasks.TileHighlightOverlay;
import rennovel.tasks.NpcHullOverlay;
import rennovel.tasks.SecondaryOverlay;
import rennovel.tasks.ProjectileOverlay;
import rennovel.tasks.ObjectHighlightOverlay;
import rennovel.tasks.GroundOverlay;
import rennovel.tasks.ToaTileOverlay;
import rennovel.tasks.EnterNextRoomTask;
import rennovel.tasks.PreventLogoutTask;
import rennovel.tasks.GrabPickaxeTask;
import rennovel.tasks.SolvingLightPuzzleTask;
import rennovel.tasks.ObeliskPrayerTask;
import rennovel.tasks.WardenPrayerTask;
import rennovel.tasks.ElidinisP3PrayerTask;
import rennovel.tasks.TumekenP3PrayerTask;
import rennovel.tasks.BabaPrayerTask;
import rennovel.tasks.BoulderDashTask;
import rennovel.tasks.RedXCycleTask;
import rennovel.tasks.AttackBabaTask;
import rennovel.tasks.BaboonAttackTask;
import rennovel.tasks.BoulderDodgeTask;
import rennovel.tasks.FloorTileDodgeTask;
import rennovel.tasks.RangePrayerTask;
import rennovel.tasks.SpecialAttackTask;
import rennovel.tasks.BabboonPrayerHandler;
import rennovel.tasks.PillarVentTask;
import rennovel.tasks.BaboonDodgeTask;
import rennovel.tasks.LootChestRoomTask;
import rennovel.tasks.AttackKephriTask;
import rennovel.tasks.TurnOnRunTask;
import rennovel.tasks.ApplySilkTask;
import rennovel.tasks.CrackScarabTask;
import rennovel.tasks.DrinkAmbrosiaTask;
import rennovel.tasks.DrinkBrewTask;
import rennovel.tasks.DrinkPotionTask;
import rennovel.tasks.DrinkPrayerTask;
import rennovel.tasks.DrinkRestoreTask;
import rennovel.tasks.DrinkStaminaTask;
import rennovel.tasks.DropSuppliesTask;
import rennovel.tasks.EatFoodTask;
import rennovel.tasks.CurePoisonTask;
import rennovel.tasks.SmellingSaltsTask;
import rennovel.tasks.SunKerisSpecialTask;
import rennovel.tasks.AkkhaPrayerTask;
import rennovel.tasks.AkkhaMovementTask;
import rennovel.tasks.AkkhaShadowAttackTask;
import rennovel.tasks.AkkhaStepTask;
import rennovel.tasks.LureAkkhaToQuadrant;
import rennovel.tasks.SolveMemoryPuzzle;
import rennovel.tasks.SkipAkkhaDps;
import rennovel.tasks.AkkhaButterflyTask;
import rennovel.tasks.DodgeSpikeTask;
import rennovel.tasks.DodgeElectricSkullTask;
import rennovel.tasks.DodgeSolidifyTask;
import rennovel.tasks.MoveToSafespotTask;
import rennovel.tasks.FinalPhaseLootTask;
import rennovel.tasks.AttackP1WardenTask;
import rennovel.tasks.AttackSkullsTask;
import rennovel.tasks.DodgeBoulderTask;
import rennovel.tasks.DodgeLightning;
import rennovel.tasks.DodgeTiles;
import rennovel.tasks.Sleeper;
import rennovel.tasks.AttackZebakTask;
import rennovel.tasks.AvoidBloodCloudTask;
import rennovel.tasks.ClearBoulderTask;
import rennovel.tasks.DodgePoisonTask;
import rennovel.tasks.DodgeWaveTask;
import rennovel.tasks.EscapeWaterTask;
import rennovel.tasks.MoveOffPoisonTask;
import rennovel.tasks.MoveToCenterTask;
import rennovel.tasks.ZebakPrayerTask;
import rennovel.tasks.RunningWaterTask;
import rennovel.tasks.ScarabAttackTask;
import rennovel.tasks.MeleeScarabAttackTask;
import rennovel.tasks.KephriMedicAttackTask;
import rennovel.tasks.AttackSwarmTask;
import rennovel.tasks.DodgeDungTask;
import rennovel.tasks.KephriTask;
import rennovel.tasks.KillEggTask;
import rennovel.tasks.KephriPrayerTask;
import rennovel.tasks.DungAvoidTask;
import rennovel.tasks.BestSpotTask;
import rennovel.tasks.LightPuzzleTask;
import rennovel.tasks.MatchPuzzleTask;
import rennovel.tasks.SolveObeliskTask;
import rennovel.tasks.PuzzleRoomTask;
import rennovel.tasks.PressureOrderTask;
import rennovel.tasks.ProgressPuzzleTask;
import rennovel.tasks.PuzzlePrayerHandler;
import rennovel.tasks.DodgeUfoTask;
import rennovel.tasks.ChargeSpotTask;
import rennovel.tasks.ObeliskSwapTask;
import rennovel.tasks.DodgeSkullTask;
import rennovel.tasks.ClaimSuppliesTask;
import rennovel.tasks.DecantPotionTask;
import rennovel.tasks.WithdrawSuppliesTask;
import rennovel.tasks.BankLoadoutTask;
import rennovel.tasks.DeathItemClaimer;
import rennovel.tasks.ClaimRewardsOutside;
import rennovel.tasks.CreateToaParty;
import rennovel.tasks.EnterToa;
import rennovel.tasks.HopWorldTask;
import rennovel.tasks.CheckStateTask;
import rennovel.tasks.LogoutTask;
import rennovel.tasks.GraphicsTracker;
import rennovel.tasks.NpcTracker;
import rennovel.tasks.ActivityTracker;
import rennovel.tasks.OverlayState;
import rennovel.tasks.HitsplatTracker;

@SquireUtil
@PluginDescriptor(
        name = "Vanguard Auto TOA",
        description = "Different helpers/automation for TOA",
        enabledByDefault = false)
public class SquireRennoVel extends SquirePlugin
{
    // Sound effects that are consumed before they play.
    private static final Set<Integer> mutedSoundIds = ImmutableSet.of(
            2690,
            2688,
            2664,
            2685,
            2670,
            2684,
            2689,
            2662,
            2679,
            2678,
            1982,
            2666,
            2668,
            2687,
            2691,
            2667,
            2675,
            2677,
            2676,
            2665,
            2669,
            2682,
            2680,
            2686,
            3826,
            3825,
            2663
    );

    private static final Set<Integer> valuableItemIds = ImmutableSet.of(
            26219,
            25975,
            27277,
            25985,
            27232,
            27229,
            27226
    );

    @Inject
    private TOAConfig config;
    @Inject
    private OverlayManager overlayManager;
    @Inject
    private HitsplatTracker hitsplatTracker;
    @Inject
    private ObjectHighlightOverlay objectOverlay;
    @Inject
    private ToaTileOverlay tileOverlay;
    @Inject
    private InventoryTracker inventoryTracker;
    @Inject
    private NpcTracker npcTracker;
    @Inject
    private GraphicsTracker graphicsTracker;
    @Inject
    private OverlayState overlayState;
    @Inject
    private EventBus eventBus;
    @Inject
    private ProjectileOverlay projectileOverlay;
    @Inject
    private TileHighlightOverlay tileHighlightOverlay;
    @Inject
    private SecondaryOverlay secondaryOverlay;
    @Inject
    private GroundOverlay groundOverlay;
    @Inject
    private NpcHullOverlay npcHullOverlay;
    @Inject
    private DebugOverlay debugOverlay;
    @Inject
    private ActivityTracker activityTracker;

    @Inject
    private ConfigManager configManager;

    @Getter
    private int healthThreshold = 50;

    private boolean specialPending = false;

    @Getter
    private int startCount = 0;
    @Getter
    private int containsCount = 0;
    @Getter
    private int messageCount = 0;
    @Getter
    @Setter
    private int lastSpecialTick = 0;

    @Getter
    @Setter
    private boolean ready = false;

    @Getter
    @Setter
    private boolean active = false;

    public int getBossId()
    {
        return Vars.getVarp(1683);
    }
    public NPC findNearestNpc()
    {
        return NPCs.getNearest(getBossId());
    }

    public void resetSpecial()
    {
        setHealthThreshold(30);
        setSpecialPending(false);
    }

    public SquireRennoVel()
    {

    }

    @Override
    protected void onStart()
    {
        try
        {
            setReady(false);
            setActive(false);
            setSpecialPending(false);
            startCount = 63 ^ 63;
            messageCount = 42 ^ 42;
            containsCount = 12 ^ 12;

            activityTracker.reset();
            graphicsTracker.reset();
            overlayState.reset();
            eventBus.register(activityTracker);
            eventBus.register(overlayState);
            eventBus.register(npcTracker);
            eventBus.register(graphicsTracker);
            eventBus.register(inventoryTracker);
            eventBus.register(hitsplatTracker);
            overlayManager.add(objectOverlay);
            overlayManager.add(tileHighlightOverlay);
            overlayManager.add(groundOverlay);
            overlayManager.add(projectileOverlay);
            overlayManager.add(npcHullOverlay);
            overlayManager.add(secondaryOverlay);
            overlayManager.add(debugOverlay);
            overlayManager.add(tileOverlay);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop()
    {
        eventBus.unregister(activityTracker);
        eventBus.unregister(overlayState);
        eventBus.unregister(npcTracker);
        eventBus.unregister(graphicsTracker);
        eventBus.unregister(inventoryTracker);
        eventBus.unregister(hitsplatTracker);
        overlayManager.remove(objectOverlay);
        overlayManager.remove(tileHighlightOverlay);
        overlayManager.remove(groundOverlay);
        overlayManager.remove(projectileOverlay);
        overlayManager.remove(npcHullOverlay);
        overlayManager.remove(secondaryOverlay);
        overlayManager.remove(debugOverlay);
        overlayManager.remove(tileOverlay);
    }

    @Subscribe
    public void onLootReceived(LootReceived lootReceived)
    {
        if (!lootReceived.getName().contains(strings[3]))
            return;

        int deaths = Static.getClient().getVarbitValue(14380);
        Collection<ItemStack> items = lootReceived.getItems();

        DiscordPriceWebhook.sendPriceMessage(items.stream()
                        .filter(item -> valuableItemIds.contains(item.getId()))
                        .findFirst().orElse(null),
                items,
                String.valueOf(deaths), config.anonymize());
    }

    @Subscribe
    public void onChatMessage(ChatMessage event)
    {
        if (event.getMessage().startsWith(strings[0]))
        {
            startCount += 1;
            messageCount = 57 ^ 57;
        }

        if (event.getMessage().contains(strings[1]))
        {
            containsCount += 1;
            messageCount = 12 ^ 12;
        }
        if (event.getMessage().contains(strings[2]))
            messageCount += 1;
    }

    @Subscribe
    public void onSoundEffectPlayed(SoundEffectPlayed event)
    {
        if (mutedSoundIds.contains(event.getSoundId()))
            event.consume();
    }

    @Provides
    TOAConfig provideConfig(ConfigManager configManager)
    {
        return configManager.getConfig(TOAConfig.class);
    }

    @Override
    protected Class<?>[] tasks()
    {
        return new Class[]{
                DeathItemClaimer.class,
                BankLoadoutTask.class,
                CreateToaParty.class,
                EnterToa.class,
                HopWorldTask.class,
                CheckStateTask.class,
                SunKerisSpecialTask.class,
                PillarVentTask.class,
                SpecialAttackTask.class,
                BaboonDodgeTask.class,
                BabboonPrayerHandler.class,
                BoulderDashTask.class,
                RangePrayerTask.class,
                FloorTileDodgeTask.class,
                AttackBabaTask.class,
                BaboonAttackTask.class,
                BoulderDodgeTask.class,
                BabaPrayerTask.class,
                RedXCycleTask.class,
                RunningWaterTask.class,
                AttackZebakTask.class,
                ClearBoulderTask.class,
                DodgeWaveTask.class,
                EscapeWaterTask.class,
                MoveOffPoisonTask.class,
                ZebakPrayerTask.class,
                DodgePoisonTask.class,
                AvoidBloodCloudTask.class,
                MoveToCenterTask.class,
                MatchPuzzleTask.class,
                PuzzleRoomTask.class,
                PressureOrderTask.class,
                LightPuzzleTask.class,
                SolveObeliskTask.class,
                PuzzlePrayerHandler.class,
                ProgressPuzzleTask.class,
                KephriTask.class,
                AttackKephriTask.class,
                KephriPrayerTask.class,
                KephriMedicAttackTask.class,
                BestSpotTask.class,
                AttackSwarmTask.class,
                ScarabAttackTask.class,
                MeleeScarabAttackTask.class,
                DungAvoidTask.class,
                DodgeDungTask.class,
                KillEggTask.class,
                SolvingLightPuzzleTask.class,
                GrabPickaxeTask.class,
                AkkhaMovementTask.class,
                AkkhaPrayerTask.class,
                AkkhaShadowAttackTask.class,
                LureAkkhaToQuadrant.class,
                SolveMemoryPuzzle.class,
                AkkhaButterflyTask.class,
                AkkhaStepTask.class,
                SkipAkkhaDps.class,
                EnterNextRoomTask.class,
                ClaimSuppliesTask.class,
                WithdrawSuppliesTask.class,
                PreventLogoutTask.class,
                TurnOnRunTask.class,
                EatFoodTask.class,
                SmellingSaltsTask.class,
                DrinkPotionTask.class,
                DrinkBrewTask.class,
                DrinkRestoreTask.class,
                ApplySilkTask.class,
                DrinkAmbrosiaTask.class,
                DropSuppliesTask.class,
                CurePoisonTask.class,
                DrinkPrayerTask.class,
                CrackScarabTask.class,
                ObeliskSwapTask.class,
                ChargeSpotTask.class,
                DodgeUfoTask.class,
                ObeliskPrayerTask.class,
                DodgeSkullTask.class,
                DodgeSpikeTask.class,
                AttackP1WardenTask.class,
                DodgeElectricSkullTask.class,
                WardenPrayerTask.class,
                DodgeSolidifyTask.class,
                MoveToSafespotTask.class,
                FinalPhaseLootTask.class,
                AttackSkullsTask.class,
                DodgeTiles.class,
                Sleeper.class,
                ElidinisP3PrayerTask.class,
                TumekenP3PrayerTask.class,
                DodgeLightning.class,
                DodgeBoulderTask.class,
                LootChestRoomTask.class,
                ClaimRewardsOutside.class,
                DecantPotionTask.class,
                DrinkStaminaTask.class,
                LogoutTask.class,};
    }

    static
    {
        initStrings();
    }

    private static String decryptAes(String encryptedText, String key)
    {
        try
        {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            byte[] encryptedBytes = Base64.getDecoder()
                    .decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(String encodedString, String key)
    {
        byte[] decodedBytes = Base64.getDecoder()
                .decode(encodedString.getBytes(StandardCharsets.UTF_8));
        encodedString = new String(decodedBytes, StandardCharsets.UTF_8);
        StringBuilder decodedString = new StringBuilder();

        char[] keyArray = key.toCharArray();
        int keyIndex = 0;

        for (char c : encodedString.toCharArray())
        {
            decodedString.append((char) (c ^ keyArray[keyIndex % keyArray.length]));
            keyIndex++;
        }

        return String.valueOf(decodedString);
    }

    private static String[] strings;

    private static void initStrings()
    {
        strings = new String[4];
        strings[0] = decryptAes("", "");
        strings[1] = decryptAes("", "");
        strings[2] = decodeXor("", "");
        strings[3] = decryptAes("", "");
    }

    public boolean isNearestNpcMatching(Predicate<NPC> filter)
    {
        NPC npc = findNearestNpc();
        return npc != null && filter.and(p -> !p.isDead()).test(npc);
    }

    public boolean hasNpcWithId(int... npcIds)
    {
        return isNearestNpcMatching(n ->
        {
            for (int npcId : npcIds)
            {
                if (npcId == n.getId())
                {
                    return true;
                }
            }
            return false;
        });
    }
    
    public boolean isSpecialPending()
    {
        return specialPending;
    }

    public void setHealthThreshold(int healthThreshold)
    {
        this.healthThreshold = healthThreshold;
    }

    public void setSpecialPending(boolean specialPending)
    {
        this.specialPending = specialPending;
    }

}
