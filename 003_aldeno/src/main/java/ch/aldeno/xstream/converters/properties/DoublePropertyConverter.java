/*
 * Stores a JavaFX SimpleDoubleProperty as the plain text of one XML element for XStream. marshal
 * writes the wrapped double with setValue and adds no attributes or child elements. unmarshal
 * parses that text with ParseUtils.parseDouble into a new property.
 */
package ch.aldeno.xstream.converters.properties;

import ch.aldeno.util.ParseUtils;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import javafx.beans.property.SimpleDoubleProperty;

public class DoublePropertyConverter implements Converter {
  final Mapper mapper;

  public DoublePropertyConverter(Mapper mapper) {
    this.mapper = mapper;
  }

  @Override
  public boolean canConvert(@SuppressWarnings("rawtypes") Class clazz) {
    // The equals test matches SimpleDoubleProperty itself only; a subclass or another
    // DoubleProperty implementation does not match.
    return clazz.equals(SimpleDoubleProperty.class);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.thoughtworks.xstream.converters.Converter#marshal(java.lang.Object,
   * com.thoughtworks.xstream.io.HierarchicalStreamWriter,
   * com.thoughtworks.xstream.converters.MarshallingContext)
   */
  @Override
  public void marshal(Object object, final HierarchicalStreamWriter writer, final MarshallingContext mc) {
    // cast object
    final SimpleDoubleProperty prop = (SimpleDoubleProperty) object;
    // Double.toString writes 2.5 as "2.5" and 1e10 as "1.0E10", so the reading side must accept
    // exponent notation.
    writer.setValue(Double.toString(prop.get()));
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.thoughtworks.xstream.converters.Converter#unmarshal(com.thoughtworks.
   * xstream.io.HierarchicalStreamReader,
   * com.thoughtworks.xstream.converters.UnmarshallingContext)
   */
  @Override
  public Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext uc) {
    final String value = reader.getValue();
    // The parsed number seeds a fresh property with no bean or name; nothing from the marshalled
    // instance carries over.
    return new SimpleDoubleProperty(ParseUtils.parseDouble(value));
  }
}
