// Stand-in for the game client's API: the client's state.
package net.runelite.api;

/**
 * Only two of the real enum's many states.
 */
public enum GameState
{
	LOADING,
	LOGGED_IN
}
