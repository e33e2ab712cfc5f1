package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.Squire;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;

@TaskDesc(
        name = "Logging out and stopping",
        priority = Integer.MAX_VALUE,
        blocking = true,
        register = true
)
public class LogoutTask extends ToaTask
{
    private static int[] ints;
    private boolean stopRequested;
    private static String[] strings;

    static
    {
        initInts();
        initStrings();
    }

    private static boolean isNonZero(int n)
    {
        return n != 0;
    }

    @Inject
    protected LogoutTask(Client client, TOAConfig toaConfig)
    {
        super(client, toaConfig);
    }

    @Override
    public boolean step()
    {
        if (isZero(this.stopRequested ? 1 : 0))
        {
            return ints[0] != 0;
        }
        Squire.stop();
        this.rennoVel.shutDown();
        return ints[1] != 0;
    }

    private static boolean isZero(int n)
    {
        return n == 0;
    }

    private static void initStrings()
    {
        strings = new String[ints[1]];
        strings[ints[0]] = decryptDes("FbZAmWAvNDTOn4+sXUt4GA==", "GNxKU");
    }

    // Decodes a Base64 DES-encrypted string constant, keyed by the first bytes of the MD5 of the password.
    private static String decryptDes(String input, String password)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digestOfPassword = md.digest(password.getBytes(StandardCharsets.UTF_8));
            digestOfPassword = Arrays.copyOf(digestOfPassword, ints[2]);
            SecretKeySpec key = new SecretKeySpec(digestOfPassword, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[3], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    @Subscribe
    public void onChatMessage(ChatMessage event)
    {
        if (isNonZero(event.getMessage().contains(strings[ints[0]]) ? 1 : 0))
        {
            this.stopRequested = (ints[1] != 0);
        }
    }

    private static void initInts()
    {
        ints = new int[4];
        ints[0] = (0x20 ^ 0xf) & ~(0xaa ^ 0x85);
        ints[1] = " ".length();
        ints[2] = 0x10 ^ 0x18;
        ints[3] = "  ".length();
    }
}
