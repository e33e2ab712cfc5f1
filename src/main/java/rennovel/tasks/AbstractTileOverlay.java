/*
 * Provides shared drawing helpers for scene overlays. Subclasses get an injected game client and
 * config, and call these methods from their render pass to outline and fill single tiles, build a
 * projected polygon for a multi-tile area, draw plain outlines and render shadowed labels. Tile
 * drawing projects a local point to a canvas polygon and silently returns when any step yields
 * null. Area polygons offset four corners in local units, take each corner's ground height by
 * bilinear interpolation from the client's tile height table, and project them to the canvas.
 * Numeric parameters come from a static int table filled once at class load.
 */
package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Polygon;

import net.runelite.api.Client;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.FontManager;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public abstract class AbstractTileOverlay extends Overlay {
    /**
     * Filled by initConstants from the static initializer; the values by index are 1, 0, 128, 2,
     * 104, 3, 7, 127, 32, 12, 50.
     */
    private static int[] constants;


    @Inject
    protected Client client;
    protected final TOAConfig config;

    /**
     * Fixes the overlay as dynamic, high priority and drawn above the scene, so subclasses only
     * need to supply render.
     */
    @Inject
    protected AbstractTileOverlay(TOAConfig config) {
        this.config = config;
        this.setPosition(OverlayPosition.DYNAMIC);
        this.setPriority(OverlayPriority.HIGH);
        this.setLayer(OverlayLayer.ABOVE_SCENE);
    }

    /**
     * The outline and the fill share the same RGB but take independent alpha values, so a caller
     * can pair a solid border with a faint fill.
     */
    protected void drawTile(Graphics2D ctx, WorldPoint point, Color color, int outlineWidth, int outlineAlpha, int fillAlpha) {
        // Skip tiles that are too far from the local player
        if (isAtLeast(point.distanceTo(client.getLocalPlayer().getWorldLocation()), constants[8])) {
            return;
        }
        // Null when the world point lies outside the loaded scene.
        LocalPoint lp = LocalPoint.fromWorld(client, point);
        if (lp == null) {
            return;
        }
        Polygon poly = Perspective.getCanvasTilePoly(client, lp);
        if (poly == null) {
            return;
        }


        // The outline is stroked before the fill, so the translucent fill is painted over the
        // inner half of the stroke.
        ctx.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), outlineAlpha));


        ctx.setStroke(new BasicStroke(outlineWidth));
        ctx.draw(poly);

        ctx.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(),
                fillAlpha));
        ctx.fill(poly);
    }

    /**
     * Unlike drawTile there is no distance cut-off; it uses a 1 pixel outline and fill alpha 50
     * (constants[0] and constants[10]).
     */
    protected void drawLocalTile(Graphics2D ctx, Color color, LocalPoint lp) {
        if (lp == null) {
            return;
        }
        Polygon poly = Perspective.getCanvasTilePoly(client, lp);
        if (poly == null) {
            return;
        }


        drawOutlinedPolygon(ctx, color, poly, constants[0], constants[10]);
    }

    public static Polygon getAreaPolygon(Client client, LocalPoint localLocation, int size, boolean centered) {
        // Uses thickness 0 and leaves centering to the caller.
        return getAreaPolygon(client, localLocation, size, constants[1], centered);
    }

    public static Polygon getAreaPolygon(Client client, LocalPoint localLocation, int size, int thickness) {
        // constants[0] is 1, so the comparison is always true and this overload always centers the
        // area.
        return getAreaPolygon(client, localLocation, size, thickness, constants[0] != 0);
    }

    public static Polygon getAreaPolygon(Client client, LocalPoint localLocation, int size, int thickness, boolean centered) {
        Polygon areaPolygon = null;

        int x1;
        int y1;
        int x2;
        int y2;



        final int topHeight;

        final int plane = client.getPlane();


        // Centered on the location, or extending from its south-west corner
        if (centered) {
            // Half the area edge on each side: size 3 with thickness 0 gives 3*128/2 = 192, so the
            // box spans 384 local units, three tiles, around the location.
            x1 = localLocation.getX() - (size * (constants[2] + thickness)) / constants[3];
            y1 = localLocation.getY() - (size * (constants[2] + thickness)) / constants[3];
            x2 = localLocation.getX() + (size * (constants[2] + thickness)) / constants[3];
            y2 = localLocation.getY() + (size * (constants[2] + thickness)) / constants[3];
        } else {
            // Here the location is treated as the center of the south-west tile: thickness 0
            // starts 64 units west and south of it and extends size*128, so size 2 covers x-64 to
            // x+192.
            x1 = localLocation.getX() - (constants[2] + thickness) / constants[3];
            y1 = localLocation.getY() - (constants[2] + thickness) / constants[3];
            x2 = localLocation.getX() - (constants[2] + thickness) / constants[3] + size * (constants[2] + thickness);
            y2 = localLocation.getY() - (constants[2] + thickness) / constants[3] + size * (constants[2] + thickness);
        }


        final byte[][][] tileSettings = client.getTileSettings();

        final int sceneX = localLocation.getSceneX();
        final int sceneY = localLocation.getSceneY();

        // Scene coordinates outside 0 to 103 return null before any array lookup. The bridge test
        // reads tileSettings on plane 1, requires the bit with value 2, and only applies when the
        // current plane is below 3.
        if (sceneX >= constants[1] && sceneY >= constants[1] && sceneX < constants[4] && sceneY < constants[4]) {
            // Bridge tiles take their height from the plane above
            topHeight = plane < constants[5] && isEqual(tileSettings[constants[0]][sceneX][sceneY] & constants[3], constants[3]) ? (plane + constants[0]) : plane;
        } else {
            return null;
        }

        // Each corner gets its own interpolated ground height, so the polygon follows sloped
        // terrain instead of lying flat.
        final int swHeight = interpolateHeight(client, x1, y1, topHeight);
        final int seHeight = interpolateHeight(client, x2, y1, topHeight);
        final int neHeight = interpolateHeight(client, x2, y2, topHeight);
        final int nwHeight = interpolateHeight(client, x1, y2, topHeight);

        // Corners are projected in the order south-west, south-east, north-east, north-west, so
        // the polygon edges do not cross.
        Point p1 = Perspective.localToCanvas(client, x1, y1, swHeight);
        Point p2 = Perspective.localToCanvas(client, x2, y1, seHeight);
        Point p3 = Perspective.localToCanvas(client, x2, y2, neHeight);
        Point p4 = Perspective.localToCanvas(client, x1, y2, nwHeight);

        // If any corner is off the canvas, the method returns null rather than a partial polygon.
        if (isNotNull(p1) && isNotNull(p2) && isNotNull(p3) && !isNull(p4)) {
            areaPolygon = new Polygon();
            areaPolygon.addPoint(p1.getX(), p1.getY());
            areaPolygon.addPoint(p2.getX(), p2.getY());
            areaPolygon.addPoint(p3.getX(), p3.getY());
            areaPolygon.addPoint(p4.getX(), p4.getY());
        }
        return areaPolygon;

    }

    /**
     * Stroke only, no fill; a null polygon is ignored.
     */
    protected void drawPolygonOutline(Graphics2D ctx, Color color, Polygon poly, int outlineWidth) {
        if (isNotNull(poly)) {
            ctx.setColor(color);
            ctx.setStroke(new BasicStroke(outlineWidth));
            ctx.draw(poly);
        }

    }

    private static boolean isNotNull(Object x) {
        return x != null;
    }

    private static boolean isNull(Object x) {
        return x == null;
    }

    private static boolean isAtLeast(int x, int y) {
        return x >= y;
    }

    /**
     * Compares against constants[1], which is 0.
     */
    private static boolean isNonNegative(int x) {
        return x >= constants[1];
    }

    private static boolean isEqual(int x, int y) {
        return x == y;
    }

    private static boolean isLessThan(int x, int y) {
        return x < y;
    }

    // Bilinear interpolation of the tile heights at a local coordinate
    private static int interpolateHeight(Client client, int x, int y, int plane) {
        // Shifting by 7 divides by 128 to get the scene tile; masking with 127 below gives the
        // offset inside that tile.
        int sceneX = x >> constants[6];
        int sceneY = y >> constants[6];
        if (isNonNegative(sceneX) && isNonNegative(sceneY) && isLessThan(sceneX, constants[4]) && isLessThan(sceneY, constants[4])) {
            int[][][] tileHeights = client.getTileHeights();
            int x_d = x & constants[7];
            int y_d = y & constants[7];
            // Addition binds tighter than >>, so the whole weighted sum is divided by 128. For
            // example, x_d 32 with height 0 at the west corner and 128 at the east gives (32*128 +
            // 96*0) >> 7 = 32.
            int southHeight = x_d * tileHeights[plane][sceneX + constants[0]][sceneY] + (constants[2] - x_d) * tileHeights[plane][sceneX][sceneY] >> constants[6];
            int northHeight = x_d * tileHeights[plane][sceneX + constants[0]][sceneY + constants[0]] + (constants[2] - x_d) * tileHeights[plane][sceneX][sceneY + constants[0]] >> constants[6];
            // Blends the south and north edges by the y offset in the same way, giving the height
            // at the exact point.
            return (southHeight * (constants[2] - y_d) + northHeight * y_d) >> constants[6];
        } else {
            // Points outside the scene get height 0.
            return constants[1];
        }

    }

    /**
     * The stroke uses the color as given, alpha included; the fill reuses its RGB with
     * fillColorAlpha.
     */
    protected void drawOutlinedPolygon(Graphics2D ctx, Color color, Polygon poly, int thickness, int fillColorAlpha) {
        if (isNotNull(poly)) {
            ctx.setColor(color);
            ctx.setStroke(new BasicStroke(thickness));
            ctx.draw(poly);
            ctx.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), fillColorAlpha));
            ctx.fill(poly);
        }
    }

    public void drawLabel(Graphics2D ctx, String text, Color color, Point labelPoint) {
        if (isNotNull(labelPoint)) {
            Font defaultFont = FontManager.getRunescapeSmallFont();
            // Style 0 is plain at size 12, using the small font's family name.
            ctx.setFont(new Font(defaultFont.getName(), constants[1], constants[9]));
            Point p = new Point(labelPoint.getX(), labelPoint.getY());
            // A black copy 1 pixel right and down is drawn first, so the colored text on top gets
            // a drop shadow; swapping the two calls would hide the color behind the black.
            OverlayUtil.renderTextLocation(ctx, new Point(labelPoint.getX() + constants[0], labelPoint.getY() + constants[0]), text, Color.BLACK);
            OverlayUtil.renderTextLocation(ctx, p, text, color);
        }
    }

    protected void drawPolygon(Graphics2D ctx, Color color, Polygon poly) {
        // Outline width 2 (constants[3]), with no fill.
        drawPolygonOutline(ctx, color, poly, constants[3]);
    }

    /**
     * Runs from the static block at class load, before any method can read the table.
     */
    private static void initConstants() {
        constants = new int[11];
        constants[0] = " ".length();
        constants[1] = 0;
        constants[2] = 128;
        constants[3] = "  ".length();
        constants[4] = 104;
        constants[5] = "   ".length();
        constants[6] = 7;
        constants[7] = 127;
        constants[8] = 32;
        constants[9] = 12;
        constants[10] = 50;
    }
    static {
        initConstants();
    }
}
