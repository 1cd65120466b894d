/*
 * Tests the JavaFX properties that Change keeps its dirty flag and change counter in. Change
 * events reach both JavaFX listeners and bean listeners, and bindings flow through to the bean's
 * getters. Each test builds its own Change, so no state is shared between tests.
 */
package ch.aldeno.fx.property;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aldeno.document.Change;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;

import org.junit.jupiter.api.Test;

/**
 * The wrapped properties through Change, which keeps its flag and counters in them.
 */
class PropertyImplTest {

    @Test
    void beanEventsStartWithTheFirstListener() {
        // Change is expected to create its bean event support only when the first bean listener is
        // added.
        Change change = new Change();
        change.makeDirty();
        // The first makeDirty has raised the counter to 1 with no listener, so no support object
        // exists yet.
        assertNull(change.getPropertyChangeSupport());

        List<String> events = new ArrayList<>();
        change.addPropertyChangeListener(e -> events.add(e.getPropertyName() + "=" + e.getNewValue()));
        change.makeDirty();
        // Only the counter event appears, as 1 to 2. The dirty flag was already true, so it sends
        // no second event.
        assertEquals(List.of("change=2"), events);
        change.makeClean();
        // makeClean reports the flag first and then the counter's reset to 0.
        assertEquals(List.of("change=2", "dirty=false", "change=0"), events);
    }

    @Test
    void listenersHearEachChangeAtOnce() {
        Change change = new Change();
        List<Object> seen = new ArrayList<>();
        change.changeProperty().addListener((o, oldValue, newValue) -> seen.add(oldValue + ">" + newValue));
        int[] invalidations = {0};
        change.changeProperty().addListener(o -> invalidations[0]++);

        // Two makeDirty calls count 0 to 1 to 2. The following setChange(2) sets the same value,
        // so neither kind of listener fires again.
        change.makeDirty();
        change.makeDirty();
        change.setChange(2);
        assertEquals(List.of("0>1", "1>2"), seen);
        assertEquals(2, invalidations[0]);
    }

    @Test
    void boundValuesReachTheBean() {
        Change change = new Change();
        List<String> events = new ArrayList<>();
        change.addPropertyChangeListener(e -> events.add(e.getPropertyName() + "=" + e.getNewValue()));

        SimpleIntegerProperty source = new SimpleIntegerProperty(5);
        change.changeProperty().bind(source);
        assertTrue(change.changeProperty().isBound());
        assertEquals(5, change.getChange());
        // The bound value is pushed on at once, so the bean listener sees 5 at binding time and 7
        // after the source changes.
        source.set(7);
        assertEquals(7, change.getChange());
        assertEquals(List.of("change=5", "change=7"), events);
        // JavaFX refuses a set on a bound property, and the test expects that failure to come
        // through setChange.
        assertThrows(RuntimeException.class, () -> change.setChange(1));

        change.changeProperty().unbind();
        source.set(9);
        // After unbind, the property keeps the last bound value of 7 and ignores the source.
        assertEquals(7, change.getChange());

        SimpleBooleanProperty flag = new SimpleBooleanProperty(true);
        // A bidirectional bind first takes the other side's value, true, and then writes back in
        // both directions.
        change.dirtyProperty().bindBidirectional(flag);
        assertTrue(change.isDirty());
        change.setDirty(false);
        assertFalse(flag.get());
        assertTrue(change.dirtyProperty().not().get());
    }
}
