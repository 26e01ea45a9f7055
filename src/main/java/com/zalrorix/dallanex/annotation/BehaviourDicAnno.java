package com.zalrorix.dallanex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注字段对应的行为名称和行为码.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BehaviourDicAnno {

	/**
	 * 行为名称.
	 */
	String name();
	/**
	 * 行为码.
	 */
	String code();
	
}
