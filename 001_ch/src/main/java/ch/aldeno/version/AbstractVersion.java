/*
 * Base for product version descriptions: subclasses supply brand, product, company, version
 * numbers, pre-release key, release date and web address. The concrete methods combine these into
 * display strings, and toString returns getNameLong, which embeds getVersionString.
 * getPreReleaseKey must not return null, since both version-string methods call toExt on it.
 */
package ch.aldeno.version;

import ch.aldeno.time.DateUtils;
import ch.aldeno.util.FormatHelper;

import java.net.URI;
import java.time.LocalDate;
import java.util.Date;

public abstract class AbstractVersion {

    public AbstractVersion() {
    }

    public abstract String getBrandName();

    public abstract String getProductName();

    public abstract String getCompanyName();

    public abstract int getVersionMajor();

    public abstract int getVersionMinor();

    public abstract PreReleaseKey getPreReleaseKey();

    public abstract LocalDate getReleaseDate();

    public abstract URI getWebAddress();

    public String getVersionString() {
        // The LocalDate is converted to a java.util.Date because that is the type passed to
        // FormatHelper.dateShort here.
        Date releaseDate = DateUtils.toDate(this.getReleaseDate());
        // For example, major 2, minor 5 and Beta1 give "V2.5-beta.1  [" plus the short date and
        // "]"; note the two spaces before the bracket.
        return "V" + this.getVersionMajor()
                + "." + this.getVersionMinor()
                + this.getPreReleaseKey().toExt()
                + "  [" + FormatHelper.dateShort(releaseDate) + "]";
    }

    public String getVersionStringShort() {
        // Same text without the bracketed date, e.g. major 1, minor 0 and Release give "V1.0".
        return "V" + this.getVersionMajor()
                + "." + this.getVersionMinor()
                + this.getPreReleaseKey().toExt();
    }

    public String getNameLong() {
        // E.g. brand "B", product "P" and V1.0 give "B P, V1.0  [date]".
        return this.getBrandName() + " " + this.getProductName()
                + ", " + getVersionString();
    }

    public String getCopyrightShort() {
        return "© 2000-2018 Contoso Software";
    }

    public String getCopyrightLong() {
        return "Copyright © 2000-2018 Contoso Software\nAll rights reserved.";
    }

    public String getDisclaimner() {
        return "Use is subject to license terms.";
    }

    @Override
    public String toString() {
        return getNameLong();
    }
}
