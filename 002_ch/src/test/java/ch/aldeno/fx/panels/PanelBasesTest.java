/*
 * Builds one anonymous subclass of each bindable container base. All of them share a converter
 * that picks the company out of a User, and all are bound through one FxManager. Each bindImpl
 * appends a prefixed entry to a shared list. The list therefore shows that every panel got the
 * converted value, and in what order the manager bound them. After unbind(false), a panel's model
 * reads null again.
 */
package ch.aldeno.fx.panels;

import static ch.aldeno.fx.FxTestSupport.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import ch.aldeno.data.User;
import ch.aldeno.fx.FxTestSupport;
import ch.aldeno.fx.handlers.DirtyHandler;
import ch.aldeno.fx.handlers.FxManager;
import ch.aldeno.fx.handlers.UIHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Every bindable panel base gets the part of the model that its converter picks.
 */
class PanelBasesTest {

    @BeforeAll
    static void start() {
        FxTestSupport.start();
    }

    @Test
    void panelsBindTheirPartOfTheModel() throws Exception {
        List<String> bound = new ArrayList<>();
        // The converter receives the whole model as an Object and casts it, so it only works for a
        // User model.
        ModelConverter<String> company = m -> ((User) m).getCompany();
        // The panels are JavaFX nodes, so they are created inside fx on the FX thread.
        List<IBindable<String>> panels = fx(() -> List.of(
                new FxVBox<String>("v", company) {
                    @Override
                    public void bindImpl(UIHandler h, String m) {
                        bound.add("v:" + m);
                    }
                },
                new FxHBox<String>("h", company) {
                    @Override
                    public void bindImpl(UIHandler h, String m) {
                        bound.add("h:" + m);
                    }
                },
                new FxBorderPane<String>("b", company) {
                    @Override
                    public void bindImpl(UIHandler h, String m) {
                        bound.add("b:" + m);
                    }
                },
                new FxStackPane<String>("s", company) {
                    @Override
                    public void bindImpl(UIHandler h, String m) {
                        bound.add("s:" + m);
                    }
                },
                new FxTabPane<String>("t", company) {
                    @Override
                    public void bindImpl(UIHandler h, String m) {
                        bound.add("t:" + m);
                    }
                }));
        fx(() -> {
            // The expected list v, h, b, s, t matches the array order, so the manager binds the
            // panels in the order given.
            FxManager manager = new FxManager(new DirtyHandler(), panels.toArray(new IBindable[0]));
            manager.bind(new User("Acme Ltd", "Ann", "Lee"));
            assertEquals(List.of("v:Acme Ltd", "h:Acme Ltd", "b:Acme Ltd", "s:Acme Ltd", "t:Acme Ltd"), bound);
            // getModel holds the converted part, the company string, not the User passed to bind.
            assertEquals("Acme Ltd", panels.get(0).getModel());
            manager.unbind(false);
            assertNull(panels.get(2).getModel());
            return null;
        });
    }
}
