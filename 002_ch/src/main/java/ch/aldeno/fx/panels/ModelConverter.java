package ch.aldeno.fx.panels;

import java.util.function.Function;

/**
 * Converter interface for converting an unknown model
 * to some specific model.
 *
 * @param <MODEL> target model
 * @see IBindable
 */
public interface ModelConverter<MODEL> extends Function<Object, MODEL> {
}
