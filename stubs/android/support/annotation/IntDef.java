/*
 * Stand-in for the support library's @IntDef: put on the app's own annotation types to
 * list the int constants a value may take. The ints widen to the long[] element.
 */
package android.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.ANNOTATION_TYPE)
public @interface IntDef {
    long[] value() default {};
}
