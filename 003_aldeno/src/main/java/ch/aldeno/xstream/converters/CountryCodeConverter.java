/*
 * Stores a CountryCode as its two-letter ISO text from getIso2, and rebuilds it by passing that
 * text to the CountryCode constructor.
 */
package ch.aldeno.xstream.converters;

import ch.aldeno.business.CountryCode;

import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;

public class CountryCodeConverter extends AbstractSingleValueConverter {

  @SuppressWarnings("rawtypes")
  @Override
  public boolean canConvert(final Class type) {
    // Exact class match only, so subclasses of CountryCode are not converted here.
    return CountryCode.class.equals(type);
  }

  @Override
  public Object fromString(final String iso) {
    return new CountryCode(iso);
  }

  @Override
  public String toString(final Object obj) {
    return ((CountryCode) obj).getIso2();
  }
}
