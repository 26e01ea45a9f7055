/*
 * Receives the reply to PromoteFetcher's add-collection request. It checks for an
 * AddCollectionResult and branches on whether getCode() is 0. In every branch, including a null or
 * other-typed result, it only reads the fetcher's listener into a local.
 */
package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import com.zalrorix.dallanex.entity.AddCollectionResult;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/**
 * 添加收藏请求回调
 */
final class PromoteFetchCallback implements ResultCallback {
	/**
	 * Back-reference used to reach the fetcher's listener field.
	 */
	final PromoteFetcher fetcher; 
	PromoteFetchCallback(PromoteFetcher fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	public void onResult(ResultBase result) {
		// 监听接口未声明方法，这里只读取监听对象
		if(result!=null && result instanceof AddCollectionResult){
			AddCollectionResult event = (AddCollectionResult)result;
			if (event != null) {
				if (event.getCode() == 0) {
					if(this.fetcher.listener != null){
						PromoteListener listener = this.fetcher.listener;
					}
				} else {
					if(this.fetcher.listener != null){
						PromoteListener listener = this.fetcher.listener;
					}
				}
			}
		}else{
			if(this.fetcher.listener != null){
				PromoteListener listener = this.fetcher.listener;
			}
		}
	}
}
