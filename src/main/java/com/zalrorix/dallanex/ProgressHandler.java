/*
 * Updates MessageActivity's shared loading dialog from messages posted during the SMS scan. A
 * message with what equal to -999 carries the total in obj and sets the maximum, and any other
 * message uses what itself as the current progress. Nothing happens while the dialog is null.
 */
package com.zalrorix.dallanex;

import android.os.Handler;
import android.os.Message;

/**  短信数据处理进度条的Hander，计算扫描出来的短信数据占总短信数的比例*/
public final class ProgressHandler extends Handler
{
	     /**
	      * 进度条最大值变量
	      */
		 int progressMax = 0; 

		/** 处理进度条
		 */
	   @Override
	   public final void handleMessage (Message msg) {
		   switch(msg.what) {
		      case -999:
	        	  if (MessageActivity.loadingDialog != null) {
	        		  // obj.toString() must parse as an int, for example "250"; otherwise
	        		  // Integer.valueOf throws NumberFormatException.
	        		  progressMax = Integer.valueOf(msg.obj.toString());
	        		  MessageActivity.loadingDialog.setMax(progressMax);
	        	  } 		       
		          break;
		      default:
		    	   if (MessageActivity.loadingDialog != null) {
		    		   MessageActivity.loadingDialog.show();
		    		   MessageActivity.loadingDialog.onStart();
		    		   MessageActivity.loadingDialog.setProgress(msg.what);
		    	   } 
		          break;
		   }
	   }
}
