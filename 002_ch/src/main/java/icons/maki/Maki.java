package icons.maki;

import ch.aldeno.fx.FxField;

import javafx.scene.image.ImageView;

public class Maki {
    /**
     * Returns a maki icon
     *
     * @param resource   of the icon
     *
     * @return resulting icon
     */
    static public ImageView icon(String resource) {
            // Maki.class, not DeveloperKit.class, is the anchor handed to FxField for these names.
            return FxField.icon (Maki.class, resource);
    }
}
