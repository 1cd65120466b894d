/*
 * Tests reference lookups and small value types: country codes found by ISO code, sources turned
 * into targets, a link that keeps an id and resolves it in a choice list, and version strings. The
 * link test builds its own choice over a fixed list whose first item serves as the unknown.
 */
package ch.aldeno.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aldeno.link.IChoice;
import ch.aldeno.link.ISelection;
import ch.aldeno.link.Link;
import ch.aldeno.stn.Source;
import ch.aldeno.version.PreReleaseKey;
import ch.aldeno.version.SimpleVersion;

import java.time.LocalDate;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import org.junit.jupiter.api.Test;

/**
 * Country codes, track sources and targets, links to selections and version strings.
 */
class BusinessTest {

    @Test
    void countryCodesAreFoundByIsoCode() {
        CountryCode ch = CountryCode.find("CH");
        assertEquals("Switzerland", ch.getCountryEn());
        assertTrue(ch.isSwitzerland());
        assertFalse(ch.isEU());
        assertTrue(CountryCode.find("DE").isEU());
        assertFalse(CountryCode.find("GB").isEU());
        assertFalse(CountryCode.find("FO").isEU());
        // An unknown code yields a fallback entry whose ISO code is "NN" instead of null.
        assertEquals("NN", CountryCode.find("??").getIso2());
    }

    @Test
    void sourcesBecomeTargets() {
        Source s = new Source("T1", "Test");
        // With a suffix the target prints as name, colon and suffix; without one, as the name
        // alone.
        assertEquals("Test:A", s.asTarget("A").toString());
        assertEquals("Test", s.asTarget().toString());
    }

    /**
     * The record component is named getId so that its accessor implements the ISelection getter.
     */
    record Item(String getId) implements ISelection {
    }

    /**
     * Index 0, "?", is the unknown item; "a" and "b" follow at 1 and 2.
     */
    static final ObservableList<Item> ITEMS = FXCollections.observableArrayList(new Item("?"), new Item("a"), new Item("b"));

    static class Choice implements IChoice<Item> {
        @Override
        public ObservableList<Item> getList() {
            return ITEMS;
        }

        @Override
        public Item getUnknown() {
            return ITEMS.get(0);
        }
    }

    static class ItemLink extends Link<Choice, Item> {
        ItemLink(String id) {
            super(id);
        }

        @Override
        protected Choice getInstance() {
            return new Choice();
        }
    }

    @Test
    void linksResolveTheirIdInTheChoice() {
        ItemLink link = new ItemLink("b");
        assertEquals(ITEMS.get(2), link.get());
        // Setting the property writes the selected item's id back into the link.
        link.property().set(ITEMS.get(1));
        assertEquals("a", link.getId());
        link.setId("gone");
        // An id absent from the list resolves to getUnknown(), here item "?".
        assertEquals(ITEMS.get(0), link.get());
        // Links with the same id are equal, though they are distinct objects.
        assertEquals(new ItemLink("a"), new ItemLink("a"));
    }

    @Test
    void versionStringsCarryThePreReleaseKey() {
        SimpleVersion v = new SimpleVersion("Tool", 2, 5, LocalDate.of(2020, 1, 4));
        // Major 2 and minor 5 give "V2.5".
        assertEquals("V2.5", v.getVersionStringShort());
        assertEquals("-beta.2", PreReleaseKey.Beta2.toExt());
        assertTrue(v.getNameLong().contains("Tool"));
    }
}
