package gg.normetro.rennovel;

import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

import rennovel.tasks.Room;

// The plug-in's settings: ConfigManager.getConfig builds it and answers each item's default until it is set.
public interface TOAConfig
{
    default boolean anonymize()
    {
        return false;
    }

    default boolean dehydration()
    {
        return false;
    }

    default boolean overlyDraining()
    {
        return false;
    }

    default boolean redX()
    {
        return false;
    }

    default boolean keepBack()
    {
        return false;
    }

    default boolean disableHopping()
    {
        return false;
    }

    default boolean butterfly()
    {
        return false;
    }

    default String worldsHopping()
    {
        return "";
    }

    default OffensivePrayer meleePrayer()
    {
        return OffensivePrayer.PIETY;
    }

    default OffensivePrayer rangePrayer()
    {
        return OffensivePrayer.RIGOUR;
    }

    default OffensivePrayer magePrayer()
    {
        return OffensivePrayer.AUGURY;
    }

    default Room firstRoom()
    {
        return Room.AKKHA;
    }

    default Room secondRoom()
    {
        return Room.KEPHRI;
    }

    default Room thirdRoom()
    {
        return Room.BABA;
    }

    default Room fourthRoom()
    {
        return Room.ZEBAK;
    }

    default ConfigStorageBox<BankLoadout> loadout()
    {
        return new ConfigStorageBox<>();
    }

    default ConfigStorageBox<EquipmentSetup> mageGearAkkha()
    {
        return new ConfigStorageBox<>();
    }

    default ConfigStorageBox<EquipmentSetup> meleeGearAkkha()
    {
        return new ConfigStorageBox<>();
    }

    default ConfigStorageBox<EquipmentSetup> rangeGearAkkha()
    {
        return new ConfigStorageBox<>();
    }

    default ConfigStorageBox<EquipmentSetup> shadowAttackStyle()
    {
        return new ConfigStorageBox<>();
    }

    default ConfigStorageBox<EquipmentSetup> babaAttackStyle()
    {
        return new ConfigStorageBox<>();
    }

    default ConfigStorageBox<EquipmentSetup> babaSpecialStyle()
    {
        return new ConfigStorageBox<>();
    }

    default ConfigStorageBox<EquipmentSetup> babaBaboonAttackStyle()
    {
        return new ConfigStorageBox<>();
    }

    default ConfigStorageBox<EquipmentSetup> babaBoulderAttackStyle()
    {
        return new ConfigStorageBox<>();
    }

    default ConfigStorageBox<EquipmentSetup> kephriGearSwap()
    {
        return new ConfigStorageBox<>();
    }

    default ConfigStorageBox<EquipmentSetup> kephriSpecialGear()
    {
        return new ConfigStorageBox<>();
    }

    default ConfigStorageBox<EquipmentSetup> kephriMelee()
    {
        return new ConfigStorageBox<>();
    }

    default ConfigStorageBox<EquipmentSetup> kephriRanger()
    {
        return new ConfigStorageBox<>();
    }

    default ConfigStorageBox<EquipmentSetup> kephriMager()
    {
        return new ConfigStorageBox<>();
    }

    default ConfigStorageBox<EquipmentSetup> kephriSwarm()
    {
        return new ConfigStorageBox<>();
    }

    default ConfigStorageBox<EquipmentSetup> gearSwapZebak()
    {
        return new ConfigStorageBox<>();
    }

    default ConfigStorageBox<EquipmentSetup> specGearZebak()
    {
        return new ConfigStorageBox<>();
    }

    default ConfigStorageBox<EquipmentSetup> obeliskGear()
    {
        return new ConfigStorageBox<>();
    }

    default ConfigStorageBox<EquipmentSetup> mageP2Warden()
    {
        return new ConfigStorageBox<>();
    }

    default ConfigStorageBox<EquipmentSetup> rangedP2Warden()
    {
        return new ConfigStorageBox<>();
    }

    default ConfigStorageBox<EquipmentSetup> skullsGear()
    {
        return new ConfigStorageBox<>();
    }

    default ConfigStorageBox<EquipmentSetup> finalWardenSpec()
    {
        return new ConfigStorageBox<>();
    }

    default ConfigStorageBox<EquipmentSetup> finalWardenGear()
    {
        return new ConfigStorageBox<>();
    }
}
