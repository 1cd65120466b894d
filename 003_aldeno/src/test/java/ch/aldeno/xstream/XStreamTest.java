/*
 * Saves objects to files or byte streams with XStreamHelper and reads them back. The checks cover
 * unit values, dates, a country code, observable lists, vectors, ranges and a class from outside
 * the program's packages. Three load paths are used: xload, which creates the object;
 * XStreamConfigFile.xloadFile, which fills an existing object; and XmlDocument.load, which reads a
 * document's file into its model. The last test expects xload to reject java.util.Random with
 * ForbiddenClassException.
 */
package ch.aldeno.xstream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.business.CountryCode;
import ch.aldeno.data.User;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.math.MinMax;
import ch.aldeno.numerics.dn.LstVector;
import ch.aldeno.units.CustomSI;
import ch.aldeno.units.UnitValue;
import ch.aldeno.util.fx.ListUtils;
import ch.aldeno.xstream.converters.ArrayListConverter;
import ch.aldeno.xstream.db.XmlItem;
import ch.aldeno.xstream.document.XmlDocument;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.ForbiddenClassException;

import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.ObservableList;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

import org.example.Leg;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * XML round trips through the registered converters.
 */
class XStreamTest {

    static {
        // The JavaFX toolkit is started once when the class loads, before any test runs.
        Fx.initializePlatform();
    }

    /**
     * XStream reads and writes the fields directly, so no getters are needed. The two speeds use
     * different units to check that each value keeps its own unit.
     */
    public static class Holder {
        UnitValue length = new UnitValue(3.5, SI.METER);
        UnitValue speed = new UnitValue(12, SI.METRES_PER_SECOND);
        UnitValue groundSpeed = new UnitValue(90, NonSI.KILOMETERS_PER_HOUR);
        UnitValue mass = new UnitValue(70, SI.KILOGRAM);
        LocalDate date = LocalDate.of(2020, 1, 4);
        LocalDateTime time = LocalDateTime.of(2020, 1, 4, 13, 45, 10);
        CountryCode country = CountryCode.find("CH");
        ObservableList<String> names = ListUtils.list();
    }

    @Test
    void beansComeBackWithEqualValues(@TempDir File dir) throws Exception {
        Holder h = new Holder();
        h.names.addAll("a", "b");
        File file = new File(dir, "h.xml");
        XStreamHelper.xsave(file, h);
        Holder r = XStreamHelper.xload(Holder.class, file);
        // Each pair must come back with an equal unit, and with a value in that unit matching
        // within 1e-12 to allow for floating-point rounding.
        for (UnitValue[] pair : new UnitValue[][] { { h.length, r.length }, { h.speed, r.speed },
                { h.groundSpeed, r.groundSpeed }, { h.mass, r.mass } }) {
            assertEquals(pair[0].getUnit(), pair[1].getUnit());
            assertEquals(pair[0].getUnitValue(), pair[1].getUnitValue(), 1e-12);
        }
        assertEquals(h.date, r.date);
        assertEquals(h.time, r.time);
        // The country is compared by its ISO code, not by equals.
        assertEquals("CH", r.country.getIso2());
        assertEquals(List.of("a", "b"), r.names);
    }

    @Test
    void unitNamesAreReadAsWritten() throws Exception {
        // Mixes non-SI, derived, custom and prefixed units, so that each unit's written form must
        // parse back to an equal unit.
        Unit<?>[] units = { NonSI.MINUTE, NonSI.NAUTICAL_MILE, NonSI.MILE, NonSI.KNOT, SI.MOLE, SI.SQUARE_METRE,
                CustomSI.MBAR, SI.MICRO(SI.FARAD), SI.MILLI(SI.GRAM) };
        for (Unit<?> unit : units) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            XStreamHelper.xsave(out, new UnitValue(2, unit));
            UnitValue back = XStreamHelper.xload(UnitValue.class, new ByteArrayInputStream(out.toByteArray()));
            assertEquals(unit, back.getUnit(), unit.toString());
        }
    }

    /**
     * The support field is transient, so XStream neither writes nor restores it; it stays null
     * until createPropertyChangeSupport is called.
     */
    public static class Curve implements IPropertySupport {
        LstVector points = LstVector.from(1, 2.5);
        List<Object> bounds = new ArrayList<>(List.of(new MinMax(1, 4)));
        private transient PropertyChangeSupport support;

        @Override
        public PropertyChangeSupport getPropertyChangeSupport() {
            return support;
        }

        @Override
        public void createPropertyChangeSupport() {
            support = new PropertyChangeSupport(this);
        }
    }

    /**
     * createModel gives the document a fresh Curve; the test then points the document at the saved
     * curve file and loads it.
     */
    static class CurveDoc extends XmlDocument<Curve> {
        CurveDoc() {
            super("Curve", "crv", 1);
        }

        @Override
        protected Curve createModel() {
            return new Curve();
        }
    }

    static class RangeDoc extends XmlDocument<MinMax> {
        RangeDoc() {
            super("Range", "rng", 1);
        }

        @Override
        protected MinMax createModel() {
            return new MinMax();
        }
    }

    @Test
    void everyLoadPathReadsAnnotatedClassesAsSaved(@TempDir File dir) throws Exception {
        Curve curve = new Curve();
        // The first point goes from 1 to 7, so reading back 7 and 2.5 shows that the edit, not the
        // default, was saved.
        curve.points.set(0, 7);
        ((MinMax) curve.bounds.get(0)).setMax(9);
        File curveFile = new File(dir, "c.xml");
        XStreamHelper.xsave(curveFile, curve);
        Curve read = XStreamHelper.xload(Curve.class, curveFile);
        assertEquals(9, ((MinMax) read.bounds.get(0)).getMax());

        Curve settings = new Curve();
        // xloadFile fills the existing Curve in place instead of returning a new one.
        XStreamConfigFile.xloadFile(settings, curveFile);
        assertEquals(List.of(7.0, 2.5), settings.points.toList());

        File rangeFile = new File(dir, "m.xml");
        XStreamHelper.xsave(rangeFile, new MinMax(1, 4));
        assertEquals(4, XStreamHelper.xload(MinMax.class, rangeFile).getMax());
        MinMax range = new MinMax();
        XStreamConfigFile.xloadFile(range, rangeFile);
        assertEquals(4, range.getMax());

        RangeDoc rangeDoc = new RangeDoc();
        rangeDoc.setFile(rangeFile);
        rangeDoc.load(null);
        assertEquals(4, rangeDoc.getModel().getMax());
        CurveDoc curveDoc = new CurveDoc();
        curveDoc.setFile(curveFile);
        curveDoc.load(null);
        assertEquals(List.of(7.0, 2.5), curveDoc.getModel().points.toList());
    }

    /**
     * createModel seeds a user with a company and a first and last name, so only the email is set
     * before saving.
     */
    static class UserDoc extends XmlDocument<User> {
        UserDoc() {
            super("User", "usr", 1);
        }

        @Override
        protected User createModel() {
            return new User("Acme Ltd", "Ann", "Lee");
        }
    }

    @Test
    void xmlDocumentsKeepTheirModel(@TempDir File dir) throws Exception {
        UserDoc doc = new UserDoc();
        doc.setFile(new File(dir, "ann.usr"));
        doc.getModel().setEmail("ann@acme.example");
        // Writes the model to the file set above; a second UserDoc then loads the same file.
        doc.save(null);

        UserDoc read = new UserDoc();
        read.setFile(doc.getFile());
        read.load(null);
        // getUserName joins first and last name with a space.
        assertEquals("Ann Lee", read.getModel().getUserName());
        assertEquals("ann@acme.example", read.getModel().getEmail());
    }

    /**
     * Minimal XmlItem whose id is a property defaulting to x; compareTo orders items by id.
     */
    static class Item extends XmlItem<Item> {
        final SimpleStringProperty id = new SimpleStringProperty("x");

        @Override
        public String getId() {
            return id.get();
        }

        @Override
        public ReadOnlyStringProperty idProperty() {
            return id;
        }

        @Override
        public int compareTo(Item o) {
            return getId().compareTo(o.getId());
        }
    }

    @Test
    void itemsStartDirty() {
        Item item = new Item();
        // A new item reports dirty; after it is cleared, makeDirty sets the flag again, seen
        // through dirtyProperty.
        assertTrue(item.isDirty());
        item.setDirty(false);
        item.makeDirty();
        assertTrue(item.dirtyProperty().get());
    }

    @Test
    void arrayListsKeepNullElements() throws Exception {
        // On top of the XStream from initSave, ArrayListConverter is registered, so the list of a
        // string, a null and an integer must come back equal with the null in place.
        XStream x = XStreamHelper.initSave();
        x.registerConverter(new ArrayListConverter(x.getMapper()));
        ArrayList<Object> list = new ArrayList<>(Arrays.asList("a", null, 2));
        assertEquals(list, x.fromXML(x.toXML(list)));
    }

    @Test
    void callersOwnClassesLoadAsSaved(@TempDir File dir) throws Exception {
        // Leg lies outside the program's packages; its Lombok equals compares name and distance,
        // so the assertion checks both fields.
        Leg leg = new Leg();
        leg.name = "LSZH-LSGG";
        leg.distance = 123.5;
        File file = new File(dir, "leg.xml");
        XStreamHelper.xsave(file, leg);
        assertEquals(leg, XStreamHelper.xload(Leg.class, file));
    }

    @Test
    void loadsRefuseTypesOutsideTheProgram() {
        // The bare element names a JDK type, and xload must throw XStream's
        // ForbiddenClassException instead of building a Random.
        InputStream in = new ByteArrayInputStream("<java.util.Random/>".getBytes());
        assertThrows(ForbiddenClassException.class, () -> XStreamHelper.xload(Object.class, in));
    }
}
