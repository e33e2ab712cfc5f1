package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;

/**
 * Base of the room tasks. Each room family fills the hooks: its region, its gear, when the room is active and when
 * it is done, how to enter and leave it, and the task's action.
 */
public abstract class BaseTask extends AbstractTOATask {
	protected final PluginContext context;
	private boolean inRoom;

	protected BaseTask(Client client, PluginContext context, TOAConfig config) {
		super(client);
		this.context = context;
		this.config = config;
	}

	// In the room's region: leave it once it is done, enter it while it is not active, then act. Out of it after
	// being in it: reset once.
	public boolean run() {
		if (!isInMapRegion(getRegionId())) {
			if (inRoom) {
				inRoom = false;
				reset();
			}
			return false;
		}
		inRoom = true;
		if (isRoomDone()) {
			return leaveRoom();
		}
		if (!isRoomActive() && enterRoom()) {
			return true;
		}
		if (!isTargetNpcAvailable()) {
			return false;
		}
		return execute();
	}

	// The region id of the task's room
	public abstract int getRegionId();

	public abstract ConfigStorageBox<EquipmentSetup> getGearSetupBox();

	public ConfigStorageBox<EquipmentSetup> getSpecialSetupBox() {
		return null;
	}

	// The room's fight or puzzle is running
	public abstract boolean isRoomActive();

	// The room is done
	public abstract boolean isRoomDone();

	protected boolean isTargetNpcAvailable() {
		return true;
	}

	public boolean enterRoom() {
		return false;
	}

	public boolean leaveRoom() {
		return false;
	}

	public abstract boolean execute();

	public void reset() {
	}

	public void onChatMessage(ChatMessage event) {
	}

	// A tile of the room's region, in the instance the player is in
	public WorldPoint toWorldPoint(Point point) {
		return toNearestLocalPoint(new RegionPoint(point.getX(), point.getY(), 0, getRegionId()));
	}

	public void prepareInteraction() {
		context.swapGear(context.getSelectedSetupIds(getGearSetupBox()));
	}

	// With special set, the special-attack setup when one is selected
	public void prepareAttack(NPC npc, boolean special) {
		ConfigStorageBox<EquipmentSetup> specialSetup = getSpecialSetupBox();
		int[] ids = special && specialSetup != null ? context.getSelectedSetupIds(specialSetup) : new int[0];
		context.swapGear(ids.length > 0 ? ids : context.getSelectedSetupIds(getGearSetupBox()));
	}

	// Within the weapon's attack distance, or next to the NPC
	public boolean isInRange(NPC npc, boolean weaponRange) {
		return npc.getWorldArea().distanceTo(Players.getLocal()) <= (weaponRange ? getAttackDistance() : 1);
	}

	public void interact(NPC npc, String action, int ticks) {
		npc.interact(action);
		sleep(ticks);
	}
}
