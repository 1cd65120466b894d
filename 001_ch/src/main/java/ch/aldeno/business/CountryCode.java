/*
 * Wraps a two-letter country code and derives display names from java.util.Locale, with "NN"
 * standing for an unknown country. Equality and hash code use only iso2, so two instances with the
 * same code are equal even when they are different objects. values() builds and caches a JavaFX
 * observable list of every code Locale reports plus NN, and find searches that list. The code is
 * also exposed as a read-only JavaFX property that reads the field on each get.
 */
package ch.aldeno.business;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.Fx;

import java.beans.PropertyChangeSupport;
import java.util.Locale;

import javafx.beans.property.ReadOnlyStringPropertyBase;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.experimental.Accessors;

@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class CountryCode implements IPropertySupport {

	/**
	 * The value is unused; the field exists so Fx.initializePlatform runs when the class is
	 * initialized, before the constants below are built.
	 */
	private final static boolean dummy = Fx.initializePlatform();

	@EqualsAndHashCode.Include
	private final String iso2;

	public static final CountryCode NN = new CountryCode("NN");

	public CountryCode(String iso2) {
		this.iso2 = iso2;
	}

	public String getCountry() {
		
		if ("NN".equals(iso2)) { 
			return "Unknown";
		}
		return new Locale("", iso2).getDisplayCountry();
	}

	
	public String getCountryEn() {
		
		if ("NN".equals(iso2)) { 
			return "Unknown";
		}
		return new Locale("", iso2).getDisplayCountry(Locale.ENGLISH);
	}

	@Override
	public String toString() {
		// Always uses the English name, for example "CH (Switzerland)", so the text does not
		// depend on the default locale.
		return iso2 + " (" + getCountryEn() + ")";
	}

	private static ObservableList<CountryCode> values;

	public static ObservableList<CountryCode> values() {

		// Built on the first call only; later calls return the same list, so changes made to it
		// are seen by every caller.
		if (values == null) {
			values = FXCollections.observableArrayList();
			
			for (var iso : Locale.getISOCountries()) {
				values.add(new CountryCode(iso));
			}
			values.add(NN);
		}
		return values;
	}

	public boolean isSwitzerland() {
		return "CH".equals(iso2);
	}
	
	public boolean isEU() {
		return switch (iso2) {
		case "AX", "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "GF", "DE", "GR", "HU",
				"IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE" ->
			true;
		default -> false;
		};
	}

	public static CountryCode find(String code) {
		for (var c : values()) {
			// Linear scan; a null or unlisted code matches nothing and yields NN, while "NN" finds
			// the NN constant itself.
			if (c.iso2.equals(code)) {
				return c;
			}
		}
		return NN;
	}
	
	
	/* MAIN */

	public static void main(String... args) {

		System.out.println(CH);
		System.out.println(NN);
		System.out.println();
		
		for (var c : CountryCode.values()) {
			System.out.println(c);
		}

		System.exit(0);
	}

	
	public static final CountryCode CH = new CountryCode("CH");

	
	private final transient @Getter @Accessors(fluent = true) 
	ReadOnlyStringPropertyBase iso2Property = new ReadOnlyStringPropertyBase() {

		@Override
		public String get() {
			return iso2;
		}

		@Override
		public Object getBean() {
			return CountryCode.this;
		}

		@Override
		public String getName() {
			return PROP_ISO2;
		}
	};

	public String getIso2() {
		return iso2Property.get();
	}

	private @Getter transient volatile PropertyChangeSupport propertyChangeSupport;

	public void createPropertyChangeSupport() {
		propertyChangeSupport = new PropertyChangeSupport(this);
	}

	public static final String PROP_ISO2  = "iso2";

}
