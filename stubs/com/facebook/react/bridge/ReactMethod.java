// Stand-in for React Native's @ReactMethod (com.facebook.react.bridge): marks a module method JS can
// call; kept at run time so a run can find the JS-facing methods.
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
    /**
     * True when JS waits for the method and takes its return value.
     */
    boolean isBlockingSynchronousMethod() default false;
}
