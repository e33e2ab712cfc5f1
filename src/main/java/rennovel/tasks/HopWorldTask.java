package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.World;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(
        name = "Hopping to different world",
        priority = 1000,
        blocking = true,
        register = true
)
public class HopWorldTask extends ToaTask
{
    private World lastWorld;
    private static String[] strings;
    private static int[] ints;

    static
    {
        initIntConstants();
        initStrings();
    }

    @Override
    public boolean step()
    {
        if (isNonZero(config.disableHopping() ? 1 : 0))
        {
            return ints[0] != 0;
        }
        if (isNotSame(Game.getState(), GameState.LOGGED_IN))
        {
            return ints[0] != 0;
        }
        if (isNonZero(Widgets.isVisible(Widgets.get(ints[1], ints[2])) ? 1 : 0))
        {
            return ints[0] != 0;
        }
        if (isNonZero(Widgets.isVisible(client.getWidget(ints[3])) ? 1 : 0))
        {
            return ints[0] != 0;
        }
        if (isNonZero(Bank.isOpen() ? 1 : 0))
        {
            return ints[0] != 0;
        }
        if (isZero(config.loadout().selected(BankLoadout.class).needsToBank() ? 1 : 0))
        {
            lastWorld = Worlds.getCurrentWorld();
            return ints[0] != 0;
        }
        Log.info(strings[ints[0]]);
        World currentWorld = Worlds.getCurrentWorld();
        if (isNull(currentWorld))
        {
            Log.info(strings[ints[4]]);
            return ints[4] != 0;
        }
        if (isNotNull(lastWorld) && isNotEqual(currentWorld.getId(), lastWorld.getId()))
        {
            Log.info(strings[ints[5]]);
            return ints[0] != 0;
        }
        World target = pickWorld(currentWorld);
        if (isNull(target))
        {
            Log.info(strings[ints[2]]);
            return ints[4] != 0;
        }
        if (isZero(Worlds.isHopperOpen() ? 1 : 0))
        {
            Log.info(strings[ints[6]]);
            Worlds.openHopper();
            return ints[4] != 0;
        }
        sleep(ints[7]);
        lastWorld = currentWorld;
        Worlds.hopTo(target);
        Log.info(strings[ints[8]]);
        return ints[4] != 0;
    }

    // Decodes a Base64 Blowfish-encrypted string constant, keyed by the MD5 of the password.
    private static String decryptBlowfish(String input, String password)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digestOfPassword = md.digest(password.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec key = new SecretKeySpec(digestOfPassword, "Blowfish");
            Cipher decipher = Cipher.getInstance("Blowfish");
            decipher.init(ints[5], key);
            return new String(decipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    // Decodes a Base64 DES-encrypted string constant, keyed by the first bytes of the MD5 of the password.
    private static String decryptDes(String input, String password)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digestOfPassword = md.digest(password.getBytes(StandardCharsets.UTF_8));
            digestOfPassword = Arrays.copyOf(digestOfPassword, ints[12]);
            SecretKeySpec key = new SecretKeySpec(digestOfPassword, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[5], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isNull(Object object)
    {
        return object == null;
    }

    private static void initIntConstants()
    {
        ints = new int[13];
        ints[0] = (0x77 ^ 0x68) & ~(5 ^ 0x1a);
        ints[1] = -(~0x1020 & 0x75a5) & (~0x1021 & 0x77ff);
        ints[2] = "   ".length();
        ints[3] = ~0x322f & 0x304326f;
        ints[4] = " ".length();
        ints[5] = "  ".length();
        ints[6] = 0x14 ^ 0x10;
        ints[7] = 51 + 9 - -26 + 44 ^ 0 + 61 - 10 + 119;
        ints[8] = 78 + 99 - 27 + 39 ^ 149 + 182 - 244 + 97;
        ints[9] = 0x37 ^ 0x31;
        ints[10] = ~0x59a5 & 0x5bfd;
        ints[11] = 0x87 ^ 0x80;
        ints[12] = 0xa2 ^ 0xaa;
    }

    private static boolean isNonZero(int n)
    {
        return n != 0;
    }

    private static boolean isZero(int n)
    {
        return n == 0;
    }

    private static void initStrings()
    {
        strings = new String[ints[11]];
        strings[ints[0]] = decryptDes("4L9R4D0Cpo/QaqHtayGh9e5vaDSbV3AP", "lOrYG");
        strings[ints[4]] = decryptDes("tvDAYWsST9n/572TOze4gxEl88zPigAz5Wa1zhC/u4iFhF87kTzBczjRCANXRLG1", "aldHH");
        strings[ints[5]] = decryptBlowfish("", "");
        strings[ints[2]] = decryptDes("D1tWUGIYAee+glYhVc5YBVvjSEz7cI0tAeL7GMz2MCOPgoRwI4hcmEQKRyYtmDEd", "rTdmf");
        strings[ints[6]] = decryptBlowfish("", "");
        strings[ints[8]] = decryptBlowfish("", "");
        strings[ints[9]] = decryptBlowfish("", "");
    }

    private World pickWorld(World currentWorld)
    {
        String worldsHopping = config.worldsHopping();
        if (isZero(worldsHopping.isEmpty() ? 1 : 0))
        {
            String[] worldIds = worldsHopping.split(strings[ints[9]]);
            return Worlds.getRandom(world -> {
                int n;
                if (isNotEqual(world.getId(), currentWorld.getId()) && isNonZero(Stream.of(worldIds).anyMatch(str -> String.valueOf(world.getId()).equals(str)) ? 1 : 0))
                {
                    n = ints[4];
                    "".length();
                    if ("  ".length() != "  ".length())
                    {
                        return ((0x90 ^ 0x9d) & ~(0x57 ^ 0x5a) & 1) != 0;
                    }
                }
                else
                {
                    n = ints[0];
                }
                return (n & 1) != 0;
            });
        }
        World target = Worlds.getRandom(world -> {
            int n;
            if (isNotEqual(world.getId(), currentWorld.getId()) && isNonZero(world.isNormal() ? 1 : 0) && isNonZero(world.isMembers() ? 1 : 0) && isNonZero(Objects.equals(world.getLocation(), currentWorld.getLocation()) ? 1 : 0) && isLess(world.getPlayerCount(), ints[10]))
            {
                n = ints[4];
                "".length();
                if (-"  ".length() >= 0)
                {
                    return ((0x56 ^ 0x12) & ~(0xe3 ^ 0xa7) & 1) != 0;
                }
            }
            else
            {
                n = ints[0];
            }
            return (n & 1) != 0;
        });
        if (isNull(target))
        {
            target = Worlds.getRandom(world -> {
                int n;
                if (isNotEqual(world.getId(), currentWorld.getId()) && isNonZero(world.isNormal() ? 1 : 0) && isNonZero(world.isMembers() ? 1 : 0) && isNonZero(Objects.equals(world.getLocation(), currentWorld.getLocation()) ? 1 : 0))
                {
                    n = ints[4];
                    "".length();
                    if (-" ".length() != -" ".length())
                    {
                        return ((0x5f ^ 6) & ~(0x3d ^ 0x64) & 1) != 0;
                    }
                }
                else
                {
                    n = ints[0];
                }
                return (n & 1) != 0;
            });
            if (isNull(target))
            {
                target = Worlds.getRandom(world -> {
                    int n;
                    if (isNotEqual(world.getId(), currentWorld.getId()) && isNonZero(world.isNormal() ? 1 : 0))
                    {
                        n = ints[4];
                        "".length();
                        if (((8 ^ 0x6d ^ (0x12 ^ 0x3d)) & (189 + 196 - 384 + 230 ^ 49 + 73 - -22 + 29 ^ -" ".length())) != ((0xf2 ^ 0x96 ^ (0x11 ^ 0x2c)) & (0x74 ^ 0x1d ^ (0x6a ^ 0x5a) ^ -" ".length())))
                        {
                            return ("  ".length() & ("  ".length() ^ -" ".length()) & 1) != 0;
                        }
                    }
                    else
                    {
                        n = ints[0];
                    }
                    return (n & 1) != 0;
                });
            }
        }
        return target;
    }

    private static boolean isLess(int n, int n2)
    {
        return n < n2;
    }

    private static boolean isNotSame(Object o, Object o2)
    {
        return o != o2;
    }

    @Inject
    protected HopWorldTask(Client client, TOAConfig config)
    {
        super(client, config);
    }

    private static boolean isNotEqual(int n, int n2)
    {
        return n != n2;
    }

    private static boolean isNotNull(Object object)
    {
        return object != null;
    }
}
