// Stand-in for AndroidEventBus's org.simple.eventbus.Subscriber (not served by any registry), written from
// its callers: marks a one-argument method that EventBus calls, on the main thread, with each posted event
// that the argument's type accepts. The callers never give a tag, so they get the default one.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /** Events posted with a tag reach only the subscribers of that tag; plain posts use the default tag. */
    String tag() default EventBus.DEFAULT_TAG;
}
