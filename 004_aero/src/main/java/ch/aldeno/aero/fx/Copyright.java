package ch.aldeno.aero.fx;

import ch.aldeno.fx.FxNotify;
import ch.aldeno.util.Tool;

import java.net.URI;
import java.net.URISyntaxException;

import org.controlsfx.control.HyperlinkLabel;

/**
 * Bracketed text becomes the hyperlink. Clicking it opens the vendor site.
 */
public class Copyright extends HyperlinkLabel {

    public Copyright() {
        super("Copyright 2020 by [Example Corp], V2.2 (04.01.20)");
        this.setOnAction(e -> {
            try {
                Tool.browse(new URI("https://www.vendor.example"));
            } catch (URISyntaxException ex) {
                // A malformed URI is reported to the user instead of being thrown.
                FxNotify.error("Cannot browse link", ex);
            }
        });
    }

}
