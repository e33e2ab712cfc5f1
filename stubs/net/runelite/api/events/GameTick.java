// Stand-in for the game client's API: the GameTick event, posted once a game tick.
package net.runelite.api.events;

public class GameTick
{
}
