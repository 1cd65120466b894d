package icons;

import ch.aldeno.fx.FxField;
import ch.aldeno.fx.FxIcon;

import javafx.scene.image.ImageView;

/**
 * Stateless; every method only delegates to FxField.
 */
public class DeveloperKit {

    /**
     * @param icon select the item
     *
     * @return the icon
     */
    static public ImageView icon(FxIcon icon) {
        return FxField.icon(icon);
    }

    /**
     * Returns a specific icon resource relative to this class.
     *
     * @param resource    of the icon
     *
     * @return resulting icon
     */
    static public ImageView icon(String resource) {
        // DeveloperKit.class is the anchor handed to FxField, so moving this class changes where
        // resource names resolve.
        return FxField.icon (DeveloperKit.class, resource);
    }

    /**
     * Get the icon from enumeration, specified by size
     *
     * @param icon    the list option
     * @param size  of the icon
     *
     * @return resulting icon
     */
    static public ImageView icon(FxIcon icon, int size) {
        return FxField.icon(icon, size);
    }
}
