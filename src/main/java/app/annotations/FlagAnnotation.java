/*
 * Runtime-retained annotation with one boolean option, allowUnsafeNonAsciiValues, false by
 * default.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FlagAnnotation {
    boolean allowUnsafeNonAsciiValues() default false;
}
