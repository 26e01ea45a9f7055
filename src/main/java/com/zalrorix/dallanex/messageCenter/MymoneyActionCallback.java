/*
 * Handles clicks on a message-center screen and reports them for data collection through
 * DataCollectViewClickListener. Page, module and element names are fixed constants. No content
 * string is supplied. A click on a view tagged "back" closes the activity whatever screen led
 * there.
 */
package com.zalrorix.dallanex.messageCenter;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class MymoneyActionCallback extends DataCollectViewClickListener {
                final MessageCenterMymoney activity;
    
                MymoneyActionCallback(final MessageCenterMymoney activity) {
                    this.activity = activity;
                }
                
                @Override
                public final String getPageName() {
                    return DataCollectActionData.PAGE_MYMONEY_NOTIFY;
                }
    
                @Override
                public final String getModuleName() {
                    return DataCollectActionData.MODULE_MESSAGE_CENTER;
                }
    
                @Override
                public final String getElementName(final View sender) {
                    return DataCollectActionData.NAME_MENU_ITEM;
                }
                
                @Override
                public final String getContent(final View sender,
                                               final ContentBuilder builder) {
                    // Returns no content, and the builder is left unused.
                    return null;
                }

                @Override
                public final void onViewClicked(final View sender) {
                    // Only a view whose tag equals "back" reacts; every other click does nothing
                    // here.
                    if( "back".equals( sender.getTag() ) ){
                        // >无论从什么次序进入该界面，直接退出即可，不需要打开特别的页面
                        if( activity.comeFrom != null ){
                            activity.comeFrom.equals( "notify" );
                        }
                        activity.finish();
                    }
                 }
             }
