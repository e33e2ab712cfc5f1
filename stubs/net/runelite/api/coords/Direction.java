// Stand-in for the game client's API: a compass direction (the project only names the type).
package net.runelite.api.coords;

/**
 * Empty, unlike the real enum's four directions.
 */
public enum Direction
{
}
