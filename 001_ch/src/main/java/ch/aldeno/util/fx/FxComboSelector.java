package ch.aldeno.util.fx;

import javafx.scene.control.ComboBox;
import javafx.scene.input.KeyEvent;

/**
 * The customization every combo box of the library shares: typed letters select the first item
 * whose text starts with them.
 */
public class FxComboSelector {

    /** Letters typed within this time form one prefix. */
    private static final long TYPING_PAUSE_MS = 1000;

    public static <T> void customize(ComboBox<T> combo) {
        StringBuilder prefix = new StringBuilder();
        long[] lastTyped = {0};
        combo.addEventHandler(KeyEvent.KEY_TYPED, e -> {
            String ch = e.getCharacter();
            if (ch == null || ch.isEmpty() || Character.isISOControl(ch.charAt(0))) {
                return;
            }
            long now = System.currentTimeMillis();
            if (now - lastTyped[0] > TYPING_PAUSE_MS) {
                prefix.setLength(0);
            }
            lastTyped[0] = now;
            prefix.append(ch.toLowerCase());
            for (T item : combo.getItems()) {
                String text = combo.getConverter() != null ? combo.getConverter().toString(item) : String.valueOf(item);
                if (text != null && text.toLowerCase().startsWith(prefix.toString())) {
                    combo.getSelectionModel().select(item);
                    break;
                }
            }
        });
    }
}
