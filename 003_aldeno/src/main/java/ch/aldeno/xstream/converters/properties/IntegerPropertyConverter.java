/*
 * Stores a JavaFX SimpleIntegerProperty as the plain text of one XML element for XStream. marshal
 * writes the wrapped int as decimal digits with setValue and adds nothing else. unmarshal passes
 * that text to ParseUtils.parseInt and wraps the result in a new property.
 */
package ch.aldeno.xstream.converters.properties;

import ch.aldeno.util.ParseUtils;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import javafx.beans.property.SimpleIntegerProperty;

public class IntegerPropertyConverter implements Converter {
  final Mapper mapper;

  public IntegerPropertyConverter(Mapper mapper) {
    this.mapper = mapper;
  }

  @Override
  public boolean canConvert(@SuppressWarnings("rawtypes") Class clazz) {
    // Matches by equals, so only SimpleIntegerProperty itself is handled, not subclasses or other
    // IntegerProperty types.
    return clazz.equals(SimpleIntegerProperty.class);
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
    final SimpleIntegerProperty prop = (SimpleIntegerProperty) object;
    // The int widens to long, so Long.toString prints the same digits Integer.toString would; for
    // example, -7 becomes "-7".
    writer.setValue(Long.toString(prop.get()));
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
    // ParseUtils.parseInt receives 0 as its second argument, and its result becomes a new property
    // with no bean or name.
    return new SimpleIntegerProperty(ParseUtils.parseInt(value, 0));
  }
}
