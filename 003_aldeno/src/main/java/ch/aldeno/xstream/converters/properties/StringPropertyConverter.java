/*
 * Stores a JavaFX SimpleStringProperty as the plain text of one XML element for XStream. marshal
 * writes the wrapped string unchanged with setValue. unmarshal wraps the element text in a new
 * property, with no parsing step in either direction.
 */
package ch.aldeno.xstream.converters.properties;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import javafx.beans.property.SimpleStringProperty;

public class StringPropertyConverter implements Converter {
  final Mapper mapper;

  public StringPropertyConverter(Mapper mapper) {
    this.mapper = mapper;
  }

  @Override
  public boolean canConvert(@SuppressWarnings("rawtypes") Class clazz) {
    // Uses equals, so only SimpleStringProperty itself is handled; subclasses and other
    // StringProperty types fall to other converters.
    return clazz.equals(SimpleStringProperty.class);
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
    final SimpleStringProperty prop = (SimpleStringProperty) object;
    // The text goes out exactly as held, with no number formatting as in the sibling converters.
    writer.setValue(prop.get());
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
    // The element text is taken as-is, unlike the numeric converters that route it through
    // ParseUtils, and the new property has no bean or name.
    return new SimpleStringProperty(value);
  }

}
