package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.awt.event.KeyEvent;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;

import net.runelite.api.Client;

@TaskDesc(name = "Preventing Logout")
public class PreventLogoutTask extends Task {

	@Inject
	private Client client;

	private static int[] constants;
	private long idleThreshold;

	static {
		initConstants();
	}

	private static boolean lessThan(final int n1, final int n2) {
		return n1 < n2 ? 1 != 0 : 0 != 0;
	}

	private long randomDelay() {
		return (long) this.clampDelay(Math.round(ThreadLocalRandom.current().nextGaussian() * 8000.0));
	}

	@Override
	public boolean run() {
		if (isNonZero(this.isPlayerIdle() ? 1 : 0)) {
			idleThreshold = this.randomDelay();
			final ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.submit(this::dispatchKeyPresses);
			executor.shutdown();
			"".length();
			return constants[0] != 0;
		} else {
			return constants[1] != 0;
		}
	}

	private static boolean isNonNegative(final int n) {
		if (n >= 0) {
			return 1 != 0;
		}
		return 0 != 0;
	}

	private static void initConstants() {
		PreventLogoutTask.constants = new int[7];
		PreventLogoutTask.constants[0] = " ".length();
		PreventLogoutTask.constants[1] = ((0x3c ^ 0x27) & ~(0x3c ^ 0x27));
		PreventLogoutTask.constants["  ".length()] = (0x190 ^ 0x1);
		PreventLogoutTask.constants["   ".length()] = (0x735f ^ 0x775f);
		PreventLogoutTask.constants[4] = (0x0c ^ 0x04);
		PreventLogoutTask.constants[5] = (0x190 ^ 0x2);
		PreventLogoutTask.constants[6] = (0x180 | 0x10);
	}

	private boolean isPlayerIdle() {
		int idleTicks = this.client.getKeyboardIdleTicks();
		if (lessThan(this.client.getMouseIdleTicks(), idleTicks)) {
			idleTicks = this.client.getMouseIdleTicks();
		}
		final int n2 = isNonNegative(compareLong(idleTicks, this.idleThreshold)) ? constants[0] : constants[1];
		return (n2 & " ".length()) != 0x0;
	}

	private double clampDelay(final double n) {
		return Math.max(1.0, Math.min(13000.0, n));
	}

	private static boolean isNonZero(final int n) {
		if (n != 0) {
			return 1 != 0;
		}
		return 0 != 0;
	}

	// Sends synthetic key press, release and typed events to the game canvas
	private void dispatchKeyPresses() {
		final KeyEvent keyPressed = new KeyEvent(this.client.getCanvas(), PreventLogoutTask.constants[2], System.currentTimeMillis(), PreventLogoutTask.constants[3], PreventLogoutTask.constants[4]);
		this.client.getCanvas().dispatchEvent(keyPressed);
		final KeyEvent keyReleased = new KeyEvent(this.client.getCanvas(), PreventLogoutTask.constants[5], System.currentTimeMillis(), PreventLogoutTask.constants[1], PreventLogoutTask.constants[4]);
		this.client.getCanvas().dispatchEvent(keyReleased);
		final KeyEvent keyTyped = new KeyEvent(this.client.getCanvas(), PreventLogoutTask.constants[6], System.currentTimeMillis(), PreventLogoutTask.constants[1], KeyEvent.VK_UNDEFINED, (char) PreventLogoutTask.constants[4]);
		this.client.getCanvas().dispatchEvent(keyTyped);
	}

	private static int compareLong(final long n, final long n2) {
		int n3;
		if (n < n2) {
			n3 = -" ".length();
		} else if (n == n2) {
			n3 = 0;
		} else {
			n3 = " ".length();
		}
		return n3;
	}
}
