package com.app.baseframework.base.plugin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @desc 注释控件: ViewInjectUtils finds the view value() for the annotated field, and sets the host
 * as its click listener when value2() is true
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewFinder {
	/** view id; -1 leaves the field untouched */
	int value() default -1;

	/** whether the host (a View.OnClickListener) listens to the view's clicks */
	boolean value2() default false;
}
