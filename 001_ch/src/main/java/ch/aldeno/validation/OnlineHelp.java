package ch.aldeno.validation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * OnlineHelp defines the URL to get help about a property.
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface OnlineHelp {

    /**
     * Web-URL of an online help.
     *
     * @return URL of the online help
     */
    String value();

}
