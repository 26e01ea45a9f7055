package com.zalrorix.dallanex.entity;

import org.zalrorix.framework.result.ResultBase;

/**
 * 不携带数据的结果实体。<br>
 */
public final class SimpleResult extends ResultBase {

}
