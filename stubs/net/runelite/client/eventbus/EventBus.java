// Stand-in for the game client's event bus: posts each event to the @Subscribe methods that take its type.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus
{
	private static class Subscriber
	{
		final Object target;
		final Method method;

		Subscriber(Object target, Method method)
		{
			this.target = target;
			this.method = method;
		}
	}

	private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

	public void register(Object target)
	{
		// an overriding method is called once, through the override
		Set<String> seen = new HashSet<>();
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass())
		{
			for (Method method : type.getDeclaredMethods())
			{
				String signature = Modifier.isPrivate(method.getModifiers()) ? method.toString()
					: method.getName() + Arrays.toString(method.getParameterTypes());
				if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1 && seen.add(signature))
				{
					method.setAccessible(true);
					subscribers.add(new Subscriber(target, method));
				}
			}
		}
	}

	public void unregister(Object target)
	{
		subscribers.removeIf(s -> s.target == target);
	}

	public void post(Object event)
	{
		for (Subscriber s : subscribers)
		{
			// @Subscribe priority is not read: subscribers run in registration order, unlike the
			// real bus, which sorts them by priority.
			if (s.method.getParameterTypes()[0].isInstance(event))
			{
				try
				{
					s.method.invoke(s.target, event);
				}
				catch (InvocationTargetException e)
				{
					e.getCause().printStackTrace();
				}
				catch (IllegalAccessException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
