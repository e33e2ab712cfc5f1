package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Dodging tiles", priority = 50, blocking = true)
public class DodgeTiles extends AbstractWardenTask {

	private static final int leftAnimationId;
	private static final int centerAnimationId;
	private static final int rightAnimationId;

	private static final Point leftTile;
	private static final Point centerTile;
	private static final Point rightTile;
	private boolean sideStepPending = constants[0] != 0;

	@Inject
	private Sleeper sleeper;

	private static int[] constants;
	private static boolean nonNull(Object obj) {return obj != null;}
	private static boolean isNull(Object obj) {return obj == null;}
	private static boolean isZero(int value) {return value == 0;}
	private static boolean greaterThan(int left, int right) {return left > right;}
	private static boolean isNonZero(int value) {return value != 0;}
	private static boolean equalsInt(int left, int right) {return left == right;}

	@Inject
	protected DodgeTiles(Client client, PluginContext gearSwapper, TOAConfig config) {
		super(client, gearSwapper, config);
	}

	@Override
	public boolean execute() {
		if (isNonZero(this.isNpcAnimating() ? 1 : 0)) {
			return constants[0] != 0;
		}

		final WorldPoint me = Players.getLocal().getWorldLocation();
		final WorldPoint center = (toWorldPoint(centerTile));
		final int distance = center.distanceTo(me);

		if (isZero(isNpcAnimating() ? 1 : 0)) {
			if (isZero(this.isPhaseActive() ? 1 : 0)) {
				if (greaterThan(distance, constants[1])) {
					sleeper.sleep(distance / constants[2]);
					Movement.setDestination(center);
					return constants[3] != 0;
				}
			}
		}

		if (!this.isPhaseActive() && isZero(this.isNpcAnimating() ? 1 : 0)) {
			WorldPoint tile = getSafeTile();
			if (nonNull(tile)
					&& isZero(me.equals(tile)
							? 1
							: 0)) {
				Movement.setDestination(tile);
				super.sleep(constants[3]);
				return constants[3] != 0;
			}

			if (isZero(sideStepPending ? 1 : 0)) {
				WorldPoint dest = (toWorldPoint(leftTile));
				Movement.setDestination(
						new WorldPoint(dest.getWorldX(),
								me.getWorldY(), me.getPlane()));
				super.sleep(constants[3]);
				sideStepPending = constants[3] != 0;
				return constants[3] != 0;
			}
		}

		return constants[0] != 0;
	}

	@Override
	public void reset() {
		sideStepPending = constants[0] != 0;
	}

	public WorldPoint getSafeTile() {
		NPC npc = this.getNearestNpc();
		if (isNull(npc)) {
			return null;
		}

		int anim = npc.getAnimation();

		if (equalsInt(anim, leftAnimationId)) {
			return (toWorldPoint(leftTile));
		}

		if (equalsInt(anim, centerAnimationId)) {
			return (toWorldPoint(centerTile));
		}

		if (equalsInt(anim, rightAnimationId)) {
			return (toWorldPoint(rightTile));
		}

		return null;
	}

	private static void initConstants() {
		constants = new int[11];
		constants[0] = (((0xf5 ^ 0xb9) & ~(0x19 ^ 0x5d)) & (149 + 185 - 196 + 69 ^ 11 + 166 - 172 + 168 ^ -" ".length())) & "".length();
		constants[1] = " ".length() + " ".length() + " ".length();
		constants[2] = " ".length() + " ".length();
		constants[3] = " ".length();
		constants[4] = ~0x4014 & 0x65df;
		constants[5] = -(~0xa22 & 0x5a23) & (~0x10 & 0x75df);
		constants[6] = ~0x5232 & 0x77ff;
		constants[7] = 0x92 ^ 0x8d;
		constants[8] = 37;
		constants[9] = 32;
		constants[10] = 33;
	}
	static {
		initConstants();
		leftAnimationId = constants[4];
		centerAnimationId = constants[5];
		rightAnimationId = constants[6];
		leftTile = new Point(constants[7], constants[8]);
		centerTile = new Point(constants[9], constants[8]);
		rightTile = new Point(constants[10], constants[8]);
	}


}
