// Stand-in for the maker's framework: prints a message and its arguments.
package gg.normetro.client.util;

import java.util.Arrays;

public class Log
{
	public static void info(String message, Object... args)
	{
		System.out.println(message + (args.length == 0 ? "" : " " + Arrays.deepToString(args)));
	}
}
