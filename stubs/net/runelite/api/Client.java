// Stand-in for the game client's API: one in-memory game that tests and the start set, and the log of what the plug-in did.
package net.runelite.api;

import java.awt.Canvas;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.game.AttackStyle;
import net.unethicalite.api.magic.Spell;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.widgets.Tab;

@Getter
@Setter
public class Client
{
	/*
	 * The action log: one line for each thing the plug-in did to the game, in order.
	 *   NPC <id> <action>, Player <id> <action>, Object <id> <action>, GroundItem <id> <action>, Item <id> <action>,
	 *   Widget <group>:<child> <action>    interact(..) with the first given action the thing has, else the first given
	 *   Item <id> useOn NPC|Object|Item <id>
	 *   walk <x> <y> <plane>               Movement.setDestination / walkTo ("walk null" for none)
	 *   prayer <PRAYER> on|off, flick <PRAYER>...   run on|off, spec on|off, spell <SPELL>
	 *   hop <world>, hopper open, tab <TAB>, dialog continue, dialog option <n or text>
	 *   swap <id>..., withdraw <id>, key <keyCode>, menu <identifier> <opcode> <param0> <param1>
	 * A null or "" action is written as it is.
	 */
	private final List<String> actionLog = Collections.synchronizedList(new ArrayList<>());

	private int tickCount;
	private int gameCycle;
	private int keyboardIdleTicks;
	private int mouseIdleTicks;
	private GameState gameState = GameState.LOGGED_IN;
	private int[] mapRegions = {};
	private boolean inInstancedRegion;
	private int plane;
	// south-west corner of the 104 x 104 tile scene
	private int baseX;
	private int baseY;
	private final byte[][][] tileSettings = new byte[4][104][104];
	private final int[][][] tileHeights = new int[4][105][105];
	private final Set<WorldPoint> blocked = new HashSet<>();
	private final Map<Integer, Integer> varbits = new HashMap<>();
	private final Map<Integer, Integer> varps = new HashMap<>();

	private Player localPlayer;
	private final List<NPC> npcs = new ArrayList<>();
	private final List<TileObject> tileObjects = new ArrayList<>();
	private final List<GraphicsObject> graphicsObjects = new ArrayList<>();
	private final List<Projectile> projectiles = new ArrayList<>();
	private final List<TileItem> tileItems = new ArrayList<>();

	private final List<Item> inventory = new ArrayList<>();
	// each item in the slot it is worn in (Item.slot)
	private final List<Item> equipment = new ArrayList<>();
	private final Map<InventoryID, ItemContainer> itemContainers = new EnumMap<>(InventoryID.class);
	private final List<Item> bank = new ArrayList<>();
	private boolean bankOpen;
	private boolean bankPinOpen;
	private final Map<Integer, Integer> prices = new HashMap<>();
	private final Set<Integer> twoHanded = new HashSet<>();
	// rune pouch quantities, null without a pouch
	private int[] runePouch;

	// by packed id: group << 16 | child
	private final Map<Integer, Widget> widgets = new HashMap<>();
	private Tab tab;
	private boolean dialogOpen;
	private boolean dialogContinue;
	private boolean dialogOptions;

	private final List<World> worlds = new ArrayList<>();
	private World world;
	private boolean hopperOpen;

	private final Map<Skill, Integer> realLevels = new EnumMap<>(Skill.class);
	private final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
	private final Set<Prayer> prayers = EnumSet.noneOf(Prayer.class);
	private int runEnergy;
	private boolean runEnabled;
	private boolean staminaBoosted;
	private int specEnergy;
	private boolean specEnabled;
	private boolean poisoned;
	private boolean venomed;
	private SpellBook spellBook = SpellBook.STANDARD;
	private Spell selectedSpell;
	private AttackStyle attackStyle = AttackStyle.FIRST;
	private WorldPoint destination;

	private final Canvas canvas = new Canvas();

	public Client()
	{
		itemContainers.put(InventoryID.EQUIPMENT, new ItemContainer(equipment));
		// a key pressed on the canvas, which has no focus here, is seen by the focus manager
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e ->
		{
			if (e.getComponent() == canvas && e.getID() == KeyEvent.KEY_PRESSED)
			{
				keyboardIdleTicks = 0;
				log("key " + e.getKeyCode());
			}
			return false;
		});
	}

	public void log(String action)
	{
		actionLog.add(action);
	}

	public int getVarbitValue(int varbit)
	{
		return varbits.getOrDefault(varbit, 0);
	}

	public int getRealSkillLevel(Skill skill)
	{
		return realLevels.getOrDefault(skill, 1);
	}

	public int getBoostedSkillLevel(Skill skill)
	{
		return boostedLevels.getOrDefault(skill, getRealSkillLevel(skill));
	}

	public ItemContainer getItemContainer(InventoryID id)
	{
		return itemContainers.get(id);
	}

	public Widget getWidget(int packedId)
	{
		return widgets.get(packedId);
	}

	public void interact(int identifier, int opcode, int param0, int param1)
	{
		log("menu " + identifier + " " + opcode + " " + param0 + " " + param1);
	}

	public Scene getScene()
	{
		Tile[][][] tiles = new Tile[4][104][104];
		for (Tile[][] plane : tiles)
		{
			for (Tile[] row : plane)
			{
				for (int y = 0; y < row.length; y++)
				{
					row[y] = new Tile();
				}
			}
		}
		for (TileObject object : tileObjects)
		{
			WorldPoint p = object.getWorldLocation();
			int x = p.getX() - baseX;
			int y = p.getY() - baseY;
			if (x >= 0 && y >= 0 && x < 104 && y < 104)
			{
				tiles[p.getPlane()][x][y].add(object);
			}
		}
		return new Scene(tiles);
	}
}
