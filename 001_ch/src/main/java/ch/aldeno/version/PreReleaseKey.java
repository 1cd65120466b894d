/*
 * Pre-release labels for version strings; each constant holds its bare suffix text.
 */
package ch.aldeno.version;

public enum PreReleaseKey {

    Release(""),
    Alpha("alpha"),
    Alpha1("alpha.1"),
    Alpha2("alpha.2"),
    Alpha3("alpha.3"),
    Beta("beta"),
    Beta1("beta.1"),
    Beta2("beta.2"),
    Beta3("beta.3"),
    RC("rc"),
    RC1("rc.1"),
    RC2("rc.2"),
    RC3("rc.3"),
    RC4("rc.4"),
    RC5("rc.5"),
    RC6("rc.6");

    private final String ext;

    PreReleaseKey(String ext) {
        this.ext = ext;
    }

    public String toExt() {
        // Release has an empty ext and gets no hyphen, e.g. Release gives "" and Beta1 gives
        // "-beta.1"; getExt returns the text without the hyphen.
        switch (this) {
            case Release:
                return this.ext;
            default:
                return "-" + this.ext;
        }
    }

    public String getExt() {
        return this.ext;
    }
}
