// Stand-in for the game client's API: chat message kinds.
package net.runelite.api;

public enum ChatMessageType
{
	GAMEMESSAGE
}
