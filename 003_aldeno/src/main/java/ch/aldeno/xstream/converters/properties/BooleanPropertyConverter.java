/*
 * Stores a JavaFX SimpleBooleanProperty as the plain text of one XML element for XStream. marshal
 * writes the wrapped value with setValue and adds no attributes or child elements. unmarshal reads
 * that text back through ParseUtils.parseBool and wraps the result in a new property.
 */
package ch.aldeno.xstream.converters.properties;

import ch.aldeno.util.ParseUtils;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import javafx.beans.property.SimpleBooleanProperty;

public class BooleanPropertyConverter implements Converter {
  final Mapper mapper;

  public BooleanPropertyConverter(Mapper mapper) {
    this.mapper = mapper;
  }

  @Override
  public boolean canConvert(@SuppressWarnings("rawtypes") Class clazz) {
    // Uses equals, so only the exact class matches; subclasses and other BooleanProperty types are
    // left to other converters.
    return clazz.equals(SimpleBooleanProperty.class);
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
    final SimpleBooleanProperty prop = (SimpleBooleanProperty) object;
    // Boolean.toString yields "true" or "false", which is the text unmarshal later hands to
    // ParseUtils.parseBool.
    writer.setValue(Boolean.toString(prop.get()));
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
    // Each call builds a new property with no bean or name, so listeners attached to the
    // marshalled instance are not restored.
    return new SimpleBooleanProperty(ParseUtils.parseBool(value));
  }
}
