// Stand-in for the game client's overlays: drawing helpers.
package net.runelite.client.ui.overlay;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import net.runelite.api.Point;

public class OverlayUtil
{
	public static void renderPolygon(Graphics2D graphics, Shape shape, Color color)
	{
		renderPolygon(graphics, shape, color, new BasicStroke(2));
	}

	public static void renderPolygon(Graphics2D graphics, Shape shape, Color color, Stroke stroke)
	{
		renderPolygon(graphics, shape, color, new Color(color.getRed(), color.getGreen(), color.getBlue(), 50), stroke);
	}

	public static void renderPolygon(Graphics2D graphics, Shape shape, Color color, Color fill, Stroke stroke)
	{
		graphics.setColor(color);
		graphics.setStroke(stroke);
		graphics.draw(shape);
		graphics.setColor(fill);
		graphics.fill(shape);
	}

	public static void renderTextLocation(Graphics2D graphics, Point point, String text, Color color)
	{
		if (text != null)
		{
			graphics.setColor(color);
			// Plain text without the shadow RuneLite's version draws.
			graphics.drawString(text, point.getX(), point.getY());
		}
	}
}
