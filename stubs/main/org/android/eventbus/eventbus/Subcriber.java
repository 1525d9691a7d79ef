/*
 * Replacement for AndroidEventBus's subscriber annotation (not served by any registry under the
 * package name the code uses). Marks a one-argument method that receives the events posted with
 * this tag. Written from the callers; spelled as the code spells it.
 */
package org.android.eventbus.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subcriber {
    String tag() default "";
}
