// Stand-in for the game client's API: the ChatMessage event.
package net.runelite.api.events;

import net.runelite.api.ChatMessageType;
import lombok.Value;

@Value
public class ChatMessage
{
	ChatMessageType type;
	String message;
}
