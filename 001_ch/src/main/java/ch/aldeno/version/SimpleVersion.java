/*
 * Concrete version whose product name, version numbers, pre-release key and release date are fixed
 * at construction and exposed as read-only JavaFX properties. Each property is a non-static inner
 * class that reads the enclosing instance's final field on every get. The AbstractVersion getters
 * are implemented through these properties, so the formatted version strings and the properties
 * always show the same values. Company, brand and web address are constants, and no code here
 * fires property change events, since nothing can change.
 */
package ch.aldeno.version;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.Fx;

import java.beans.PropertyChangeSupport;
import java.net.URI;
import java.time.LocalDate;

import javafx.beans.property.ReadOnlyIntegerPropertyBase;
import javafx.beans.property.ReadOnlyObjectPropertyBase;
import javafx.beans.property.ReadOnlyStringPropertyBase;

import lombok.Getter;
import lombok.SneakyThrows;

public class SimpleVersion extends AbstractVersion implements IPropertySupport {

    /**
     * Fx.initializePlatform runs during class initialization, before any instance exists; the
     * returned boolean is not otherwise read in this class.
     */
    private static final boolean dummy = Fx.initializePlatform();

    //Properties
    @Getter
    private transient volatile PropertyChangeSupport propertyChangeSupport;

    /**
     * No constructor calls this, so propertyChangeSupport stays null until a caller invokes it.
     */
    public void createPropertyChangeSupport() {
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    @Override
    public String getCompanyName() {
        return "Contoso Software";
    }

    @Override
    public String getBrandName() {
        return "Contoso Software";
    }

    @Override
    @SneakyThrows
    public URI getWebAddress() {
        return new URI("http://www.vendor.example");
    }

    //---------------------------------
    // Property: "productName"
    //---------------------------------
    public static final String PROP_PRODUCT_NAME = "productName";
    /**
     * Field initializers run before the constructor body, so this object exists before productName
     * is assigned; since get reads the field on each call, it sees the constructor's value
     * afterwards.
     */
    private final transient ReadOnlyStringPropertyBase productNameProperty = new ProductNamePropertyImpl();
    private final String productName;

    @Override
    public String getProductName() {
        // Routed through the property, whose get returns the productName field, so both paths give
        // the same value.
        return productNameProperty.get();
    }

    public ReadOnlyStringPropertyBase productNameProperty() {
        return productNameProperty;
    }

    /**
     * Non-static so that get can read the enclosing instance's field and getBean can return that
     * instance; getName and getBean identify the owner and property name for JavaFX listeners.
     */
    private class ProductNamePropertyImpl extends ReadOnlyStringPropertyBase {

        @Override
        public String getName() {
            return SimpleVersion.PROP_PRODUCT_NAME;
        }

        @Override
        public String get() {
            return productName;
        }

        @Override
        public Object getBean() {
            return SimpleVersion.this;
        }
    }

    //---------------------------------
    // Property: "versionMajor"
    //---------------------------------
    public static final String PROP_VERSION_MAJOR = "versionMajor";
    /**
     * Same pattern for a primitive: the final int is wrapped by a read-only integer property whose
     * get returns the field.
     */
    private final transient ReadOnlyIntegerPropertyBase versionMajorProperty = new VersionMajorPropertyImpl();
    private final int versionMajor;

    @Override
    public int getVersionMajor() {
        return versionMajorProperty.get();
    }

    public ReadOnlyIntegerPropertyBase versionMajorProperty() {
        return versionMajorProperty;
    }

    private class VersionMajorPropertyImpl extends ReadOnlyIntegerPropertyBase {

        @Override
        public String getName() {
            return SimpleVersion.PROP_VERSION_MAJOR;
        }

        @Override
        public int get() {
            return versionMajor;
        }

        @Override
        public Object getBean() {
            return SimpleVersion.this;
        }
    }

    //---------------------------------
    // Property: "versionMinor"
    //---------------------------------
    public static final String PROP_VERSION_MINOR = "versionMinor";
    private final transient ReadOnlyIntegerPropertyBase versionMinorProperty = new VersionMinorPropertyImpl();
    private final int versionMinor;

    @Override
    public int getVersionMinor() {
        return versionMinorProperty.get();
    }

    public ReadOnlyIntegerPropertyBase versionMinorProperty() {
        return versionMinorProperty;
    }

    private class VersionMinorPropertyImpl extends ReadOnlyIntegerPropertyBase {

        @Override
        public String getName() {
            return SimpleVersion.PROP_VERSION_MINOR;
        }

        @Override
        public int get() {
            return versionMinor;
        }

        @Override
        public Object getBean() {
            return SimpleVersion.this;
        }
    }

    //---------------------------------
    // Property: "preReleaseKey"
    //---------------------------------
    public static final String PROP_PRE_RELEASE_KEY = "preReleaseKey";
    /**
     * Wraps the pre-release key the same way; AbstractVersion calls toExt on the value returned
     * through this property.
     */
    private final transient ReadOnlyObjectPropertyBase<PreReleaseKey> preReleaseKeyProperty = new PreReleaseKeyPropertyImpl();
    private final PreReleaseKey preReleaseKey;

    @Override
    public PreReleaseKey getPreReleaseKey() {
        return preReleaseKeyProperty.get();
    }

    public ReadOnlyObjectPropertyBase<PreReleaseKey> preReleaseKeyProperty() {
        return preReleaseKeyProperty;
    }

    private class PreReleaseKeyPropertyImpl extends ReadOnlyObjectPropertyBase<PreReleaseKey> {

        @Override
        public String getName() {
            return SimpleVersion.PROP_PRE_RELEASE_KEY;
        }

        @Override
        public PreReleaseKey get() {
            return preReleaseKey;
        }

        @Override
        public Object getBean() {
            return SimpleVersion.this;
        }
    }

    //---------------------------------
    // Property: "releaseDate"
    //---------------------------------
    public static final String PROP_RELEASE_DATE = "releaseDate";
    /**
     * The release date is read through this property by getVersionString before it is formatted.
     */
    private final transient ReadOnlyObjectPropertyBase<LocalDate> releaseDateProperty = new ReleaseDatePropertyImpl();
    private final LocalDate releaseDate;

    @Override
    public LocalDate getReleaseDate() {
        return releaseDateProperty.get();
    }

    public ReadOnlyObjectPropertyBase<LocalDate> releaseDateProperty() {
        return releaseDateProperty;
    }

    private class ReleaseDatePropertyImpl extends ReadOnlyObjectPropertyBase<LocalDate> {

        @Override
        public String getName() {
            return SimpleVersion.PROP_RELEASE_DATE;
        }

        @Override
        public LocalDate get() {
            return releaseDate;
        }

        @Override
        public Object getBean() {
            return SimpleVersion.this;
        }
    }

    /**
     * Defaults are version 0.1, the Release key and today's date, e.g. new
     * SimpleVersion("X").getVersionStringShort() gives "V0.1".
     */
    public SimpleVersion(String productName) {
        this(productName, 0, 1, LocalDate.now());
    }

    /**
     * This form always sets PreReleaseKey.Release, so the short version string has no suffix.
     */
    public SimpleVersion(
            String productName,
            int versionMajor,
            int versionMinor,
            LocalDate releaseDate) {

        // Stored as given; a null name would appear as "null" in getNameLong through string
        // concatenation.
        this.productName = productName;

        this.versionMajor = versionMajor;
        this.versionMinor = versionMinor;

        this.preReleaseKey = PreReleaseKey.Release;
        this.releaseDate = releaseDate;
    }

    /**
     * preReleaseKey must be non-null here, because getVersionString and getVersionStringShort call
     * toExt on it.
     */
    public SimpleVersion(
            String productName,
            int versionMajor,
            int versionMinor,
            PreReleaseKey preReleaseKey,
            LocalDate releaseDate) {

        this.productName = productName;

        this.versionMajor = versionMajor;
        this.versionMinor = versionMinor;

        this.preReleaseKey = preReleaseKey;
        this.releaseDate = releaseDate;
    }
}
