/*
 * Stand-in for the support library's @NonNull: marks a value that must not be null.
 * It only documents the code; nothing reads it at run time.
 */
package android.support.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface NonNull {
}
