package com.ct108.usersdk.tools;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the click handler of the views whose id names it lists, comma-separated.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectHandlerEvent {
	/**
	 * BaseDialog reads this by reflection, hence RUNTIME retention. Each name is trimmed and blank
	 * names are skipped.
	 */
	String name();
}
