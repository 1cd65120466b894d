/*
 * Partial version for one product line: it fixes company, brand and web address and leaves the
 * product name, numbers, pre-release key and release date to subclasses.
 */
package ch.aldeno.version;

import java.net.URI;

import lombok.SneakyThrows;

public abstract class AirDataVersion extends AbstractVersion {

    @Override
    public String getCompanyName() {
        return "Contoso Software";
    }

    @Override
    public String getBrandName() {
        return "Swiss Air Data System";
    }

    @Override
    @SneakyThrows
    public URI getWebAddress() {
        return new URI("http://www.product-one.example");
    }
}
