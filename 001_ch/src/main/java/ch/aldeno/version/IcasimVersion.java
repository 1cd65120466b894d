/*
 * Partial version for one product line: it fixes company, brand, product name and web address.
 * @SneakyThrows lets the checked URISyntaxException from new URI propagate without a throws
 * clause.
 */
package ch.aldeno.version;

import java.net.URI;

import lombok.SneakyThrows;

public abstract class IcasimVersion extends AbstractVersion {

    @Override
    public String getCompanyName() {
        return "Contoso Software";
    }

    @Override
    public String getBrandName() {
        return "Icasim";
    }

    @Override
    public String getProductName() {
        return "Wertschriftenverwaltung";
    }

    @Override
    @SneakyThrows
    public URI getWebAddress() {
        return new URI("http://www.product-two.example");
    }
}
