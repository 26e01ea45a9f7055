/*
 * Looks up the BehaviourDicAnno on a named declared field of a given class by reflection. It
 * returns null when the class is null, when the field lacks the annotation, or when the lookup
 * fails.
 */
package com.zalrorix.dallanex.annotation;

import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.lang.reflect.Field;

public class BehaviourDicAnnoProcessor {

	/**
	 * 获取指定类中某个字段的行为注释.
	 * @return 找到getField指定的字段,则返回注释;  否则返回null.
	 */
	public static BehaviourDicAnno getFieldAnnotation(String getField, Class dicDefinitionClass){
		BehaviourDicAnno annotation = null;
		try {
			if(dicDefinitionClass == null){
				return annotation;
			}
			// getDeclaredField finds only fields declared by this class, not inherited ones; a
			// missing name throws, which is logged as a warning and yields null.
			Field field = dicDefinitionClass.getDeclaredField(getField);
			annotation = field.getAnnotation(BehaviourDicAnno.class);
		} catch (Exception e) {
			LogWriter.printLog(Log.WARN, "BehaviourDicAnnoProcessor", StackTraces.stackTraceToString(e));
		}
		return annotation;
	}
	
	
}
