/*
 * Checks that FormLayout.add takes row, column, row span and column span in that order and stores
 * them as GridPane constraints. It also checks that every FxIcon yields a 32-pixel-wide image.
 */
package ch.aldeno.fx.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.aldeno.fx.FxIcon;
import ch.aldeno.fx.property.Fx;

import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;

import org.junit.jupiter.api.Test;

class FormLayoutTest {

    @Test
    void explicitCellTakesRowSpanAndColumnSpan() {
        FormLayout form = new FormLayout();
        Region node = new Region();
        form.add(1, 2, 3, 4, node);
        assertEquals(1, GridPane.getRowIndex(node));
        assertEquals(2, GridPane.getColumnIndex(node));
        assertEquals(3, GridPane.getRowSpan(node));
        assertEquals(4, GridPane.getColumnSpan(node));
    }

    @Test
    void everyIconLoadsInItsSize() {
        // Started so the icon images can load; the return value is not checked here.
        Fx.initializePlatform();
        for (FxIcon icon : FxIcon.values()) {
            assertEquals(32, icon.icon32().getImage().getWidth(), icon.name());
        }
    }
}
