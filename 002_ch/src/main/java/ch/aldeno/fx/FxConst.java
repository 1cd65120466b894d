/*
 * Shared color, padding and spacing constants used when building JavaFX layouts. Each color comes
 * from Color.rgb, so its alpha is 1.0; the _TRANS colors are opaque pale tints, not see-through.
 * Insets and spacing are in pixels and follow a 2/4/8/16 scale.
 */
package ch.aldeno.fx;

import javafx.geometry.Insets;
import javafx.scene.paint.Color;

public class FxConst {

    // define your colors here
    public static final Color COLOR_RED = Color.rgb(178, 34, 34);
    public static final Color COLOR_ORANGE = Color.rgb(255, 184, 0);
    public static final Color COLOR_GREEN = Color.rgb(0, 102, 51);
    public static final Color COLOR_BLUE = Color.rgb(0, 58, 101);
    /**
     * Same channel values as COLOR_YELLOW_TRANS, so the two colors are equal.
     */
    public static final Color COLOR_LIGHTYELLOW = Color.rgb(255, 255, 204);

    public static final Color COLOR_RED_TRANS = Color.rgb(255, 204, 204);
    public static final Color COLOR_ORANGE_TRANS = Color.rgb(255, 229, 204);
    public static final Color COLOR_YELLOW_TRANS = Color.rgb(255, 255, 204);
    public static final Color COLOR_GREEN_TRANS = Color.rgb(229, 255, 204);
    public static final Color COLOR_BLUE_TRANS = Color.rgb(204, 229, 255);

    /**
     * Each Insets pads all four sides by the same amount.
     */
    public static final Insets INSET_CONTROL = new Insets(4);
    public static final Insets INSET_DIALOG = new Insets(8);
    public static final Insets INSET_PANEL = new Insets(8);
    public static final Insets INSET_HUGE = new Insets(16);

    public final static double HSPACING = 8;
    public final static double HSPACING_SMALL = 4;
    public final static double HSPACING_MINI = 2;
    public final static double VSPACING = 8;
    public final static double VSPACING_SMALL = 4;
    public final static double VSPACING_MINI = 2;
    public final static double SPACING_HUGE = 16;
    public final static double SPLITTER = 8;

}
