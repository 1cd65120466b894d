/*
 * Stores a JavaFX SimpleLongProperty as the plain text of one XML element for XStream. marshal
 * writes the wrapped long as decimal digits with setValue and adds nothing else. unmarshal passes
 * that text to ParseUtils.parseLong and wraps the result in a new property.
 */
package ch.aldeno.xstream.converters.properties;

import ch.aldeno.util.ParseUtils;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import javafx.beans.property.SimpleLongProperty;

public class LongPropertyConverter implements Converter {
  final Mapper mapper;

  public LongPropertyConverter(Mapper mapper) {
    this.mapper = mapper;
  }

  @Override
  public boolean canConvert(@SuppressWarnings("rawtypes") Class clazz) {
    // Only the exact SimpleLongProperty class passes this equals test; subclasses and other
    // LongProperty types do not.
    return clazz.equals(SimpleLongProperty.class);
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
    final SimpleLongProperty prop = (SimpleLongProperty) object;
    // Long.toString prints the full signed range; for example, 9000000000 becomes "9000000000", a
    // value too large for an int.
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
    // ParseUtils.parseLong receives 0L as its second argument, and the result seeds a new property
    // with no bean or name.
    return new SimpleLongProperty(ParseUtils.parseLong(value, 0L));
  }
}
