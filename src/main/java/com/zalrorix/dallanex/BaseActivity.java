/*
 * Fixes the data-collection hooks for every activity extending it: the module and page names are
 * constants, buildContent returns null, and final keeps subclasses from changing any of the three.
 */
package com.zalrorix.dallanex;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * 私有基类
 * 该类把data collection相关的方法实现，third party不能覆盖
 *
 */
public class BaseActivity extends YXBGeneralActivity {
	/**
	 * @return - {@link DataCollectActionData#MODULE_HOME}
	 */
	@Override
	public final String getModuleName(){
		return DataCollectActionData.MODULE_HOME;
	}
	
	/**
	 * 本base无需采集
	 */
	@Override
	public final String buildContent(ContentBuilder builder){
		return null;
	}
	
	/**
	 * @return - {@link DataCollectActionData#PAGE_BASE}
	 */
	@Override
	public final String getPageName(){
		return DataCollectActionData.PAGE_BASE;
	}
}
