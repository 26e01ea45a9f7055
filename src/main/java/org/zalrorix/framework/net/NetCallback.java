package org.zalrorix.framework.net;

import java.util.List;

public interface NetCallback {
    /**
     * 所有回调执行完成，并返回失败列表
     * @param errors 请求失败的请求请求列表
     */
    void onAllDone ( List<RequestHolder> errors  );
    
    /**
     * 单条数据请求完成后回调
     * 
     * @param holder 完成的请求
     */
    void onItemDone ( RequestHolder holder );
}
