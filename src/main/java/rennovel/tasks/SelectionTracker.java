/*
 * Holds a set of rooms added so far plus one current room, with clear resetting both together.
 */
package rennovel.tasks;

import com.google.inject.Singleton;

import java.util.HashSet;
import java.util.Set;

@Singleton
public class SelectionTracker
{

	private final Set<Room> entries = new HashSet<>();

	private Room current;

	public void add(Room room)
	{
		entries.add(room);
	}

	public void setCurrent(Room room)
	{
		this.current = room;
	}

	public Room getCurrent()
	{
		return current;
	}

	public void clear()
	{
		entries.clear();
		current = null;
	}
}
