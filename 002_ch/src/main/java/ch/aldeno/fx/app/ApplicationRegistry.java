/*
 * Keeps a static observable list of application instances and looks one up by its stage, its
 * class, or the file its document holds. Applications add and remove themselves through register
 * and unregister. The lookups walk the list in insertion order while holding a lock on it, and
 * return the first match or null.
 */
package ch.aldeno.fx.app;

import ch.aldeno.util.fx.ListUtils;

import java.io.File;

import javafx.application.Application;
import javafx.collections.ObservableList;
import javafx.stage.Stage;

public class ApplicationRegistry {

    private static final ObservableList<BaseApplication> registry = ListUtils.list();

    public static void register(BaseApplication app) {
        registry.add(app);
    }

    public static void unregister(BaseApplication app) {
        registry.remove(app);
    }

    public static BaseApplication find_(Stage primaryStage) {
        synchronized (registry) {
            for (BaseApplication app : registry) {
                // A stage matches only if it is the very same object and is showing.
                if (app.getPrimaryStage() == primaryStage && app.getPrimaryStage().isShowing()) {
                    return app;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Application> T find_(Class<T> clazz) {
        synchronized (registry) {
            for (BaseApplication app : registry) {
                // Returns the first registered instance of the class, whether or not it is shown.
                // Subclasses match too.
                if (clazz.isInstance(app)) {
                    return (T) app;
                }
            }
        }
        return null;
    }

    public static <T extends Application> T findShowing_(Class<T> clazz) {
        return findShowing(clazz, null);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Application> T findShowing(Class<T> clazz, File file) {
        synchronized (registry) {
            for (BaseApplication app : registry) {
                if (app.getPrimaryStage() != null && app.getPrimaryStage().isShowing()) {
                    if (clazz.isInstance(app)) {
                        // With no file, the first showing instance of the class wins. With a file,
                        // only a DocumentApplication whose document file equals it can match.
                        if (file == null) {
                            return (T) app;
                        } else {
                            if (app instanceof DocumentApplication) {
                                DocumentApplication<?> docApp = (DocumentApplication<?>) app;
                                if (file.equals(docApp.getDocument().getFile())) {
                                    return (T) app;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public static ObservableList<BaseApplication> getRegistry() {
        // The live list is returned, so listeners see every later register and unregister.
        return registry;
    }
}
