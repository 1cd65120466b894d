/*
 * Keeps a JavaFX object binding equal to the sum of several BigDecimal properties. The constructor
 * registers each property as a dependency, so any change invalidates the binding and the next read
 * recomputes the total; dispose removes those listeners.
 */
package ch.aldeno.util.fx;

import java.math.BigDecimal;

import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.ObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * Binding holding the sum of all bound summands.
 */
public class AddBigDecimal extends ObjectBinding<BigDecimal> {
    private final ObjectProperty<BigDecimal>[] summands;

    public AddBigDecimal (ObjectProperty<BigDecimal>... summands) {
        this.summands = summands;
        super.bind(this.summands);
    }

    @Override
    protected BigDecimal computeValue() {
        BigDecimal sum = BigDecimal.ZERO;
        for (ObjectProperty<BigDecimal> m : this.summands) {
            // Starting from ZERO means no summands gives zero, while a null property value makes
            // add throw.
            sum = sum.add(m.get());
        }
        return sum;
    }

    public void dispose() {
        super.unbind(summands);
    }

    @Override public ObservableList<?> getDependencies() {
        return summands.length == 1 ? FXCollections.singletonObservableList(summands[0])
                                   : FXCollections.observableArrayList(summands);
    }

}
