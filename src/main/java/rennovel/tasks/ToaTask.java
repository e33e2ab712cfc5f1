package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;

import net.runelite.api.Client;

public abstract class ToaTask extends AbstractTOATask
{
    protected final TOAConfig config;
    protected static final int retryLimit;
    protected static final int idleTicks;
    protected static final int waitTicks;
    private static int[] constants;
    protected static final int stepDelay;
    private static final int regionId;

    static
    {
        initConstants();
        waitTicks = constants[2];
        idleTicks = constants[3];
        retryLimit = constants[4];
        regionId = constants[0];
        stepDelay = constants[5];
    }

    private static boolean isZero(int n)
    {
        return n == 0;
    }

    @Inject
    protected ToaTask(Client client, TOAConfig toaConfig)
    {
        super(client);
        this.config = toaConfig;
    }

    private static void initConstants()
    {
        constants = new int[6];
        constants[0] = -(~0x31d6 & 0x7bf7) & (~0x41 & 0x7eef);
        constants[1] = (78 + 123 - 180 + 120 ^ 57 + 52 - 8 + 29) & (0x39 ^ 0x6a ^ (0x15 ^ 0x49) ^ -" ".length());
        constants[2] = -(~0x1c02 & 0x7f9f) & (~0x1c23 & 0x3047fff);
        constants[3] = 0x3f ^ 0x39;
        constants[4] = ~0x6c01 & 0x6e5b;
        constants[5] = "   ".length();
    }

    public boolean run()
    {
        if (isZero(isInMapRegion(constants[0]) ? 1 : 0))
        {
            return constants[1] != 0;
        }
        return step();
    }

    public abstract boolean step();
}
