/*
 * Runs the client side of a push connection on Android: it registers or queries over HTTP to learn
 * an agent host and port, opens a TCP socket there, logs in, sends heartbeats and outgoing
 * messages, and reads incoming frames in a loop. Public calls such as connect, sendMessage and
 * disconnect queue Runnable tasks through addTask; runTask, which each finished task calls,
 * submits the next one. A successful register or query queues a ConnectTask, which starts
 * logInTask on a private single-thread executor, and that thread stays in the read loop while
 * isConnected holds. Agent address and ids persist in SharedPreferences, while connection state
 * lives in plain boolean fields shared by all tasks. Every frame has a 16-byte big-endian header
 * (length, command id, sequence id) followed by a JSON body.
 */
package com.zalrorix.dallanex.pushSDK.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.pushSDK.service.PushService;
import com.zalrorix.dallanex.pushSDK.util.ClientDeliverReqEntry;
import com.zalrorix.dallanex.pushSDK.util.ClientDeliverRspEntry;
import com.zalrorix.dallanex.pushSDK.util.ClientLoginReqEntry;
import com.zalrorix.dallanex.pushSDK.util.ClientLoginRspEntry;
import com.zalrorix.dallanex.pushSDK.util.ClientQueryReqEntry;
import com.zalrorix.dallanex.pushSDK.util.ClientQueryRspEntry;
import com.zalrorix.dallanex.pushSDK.util.ClientReceiverReqEntry;
import com.zalrorix.dallanex.pushSDK.util.ClientRegisterReqEntry;
import com.zalrorix.dallanex.pushSDK.util.ClientRegisterRspEntry;
import com.zalrorix.dallanex.pushSDK.util.ClientSendHbReqEntry;
import com.zalrorix.dallanex.pushSDK.util.ClientSendHbRspEntry;
import com.zalrorix.dallanex.pushSDK.util.TransportData;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class connectionManager {
	private String TAG = "connectionManager";
    /**
     * Static, so duplicate detection of received messages carries across every instance in the
     * process; it holds only the source id, title, date and time of the last notified message.
     */
    private static ClientReceiverReqEntry lastRevEntry = new ClientReceiverReqEntry();
	private String regKey = "register";	
	private String qryKey = "query";	
	private String lgiKey = "login";
	private String lgoKey = "logout";
	private  String htbKey = "heartbeat";
	private  String sendKey = "sendmsg";

	/**
	 * Future of the task most recently handed to the submitter; runTask sets it back to null
	 * before submitting the next queued task.
	 */
	private Future<?> futureTask;	
	/**
	 * Read under the taskList lock by addTask and cleared by runTask; addTask only submits
	 * straight away when this is false and the list is empty.
	 */
	private boolean running = false;   
	private SharedPreferences sharedPrefs = null;
	private PushService.TaskSubmitter taskSubmitter;
	/**
	 * Set by logInTask once the login frame is written, and cleared on any socket error or
	 * disconnect; the read loop keeps running only while it is true.
	 */
	private boolean isConnected = false;
    /**
     * In-memory flag set by RegisterTask; unlike the isRegisted() method, it does not look at the
     * persisted host and port.
     */
    private boolean isRegisted = false;
    private boolean isQueryed = false;
    /**
     * These three flags stop a second Register, Query or Connect task from running while one is
     * already in progress; logInTask resets all three when it returns, and DisconnectTask also
     * clears them.
     */
    private boolean conRun = false;
	private boolean regRun = false;
	private boolean queRun = false;
 	
	/**
	 * Agent address filled by a successful RegisterTask or QueryTask and read by logInTask to open
	 * the socket.
	 */
	private String connIp = "";
	private  int connPort = 0;
	private String uuid = "1234567890";
	private String appid = "";
	private String clientid = "";
	
	private  String regUrl = "/tsb/MobileClientRegistReq";
    private  String reqQryUrl = "/tsb/QueryConnReq";
	
	/**
	 * Starts at 100 and nextTransationId pre-increments it, so the first request uses 101; sendMsg
	 * also reads the current value as the sequence id for command types 0 to 2.
	 */
	private  long transationId = 100;
	/**
	 * Updated with the sequence id of every frame read in logInTask, so that a type-3 reply sent
	 * by sendMsg echoes the id of the frame that was just received.
	 */
	private  long sequenceId = 0;

    private Context context;
    private ExecutorService executorService;
    private List<Runnable> taskList;
    /**
     * Created with no Looper argument, so it posts heartbeat callbacks to the Looper of the thread
     * that builds this object.
     */
    Handler handler = new Handler();
    /**
     * The socket that sendMsg writes to; logInTask sets it and DisconnectTask closes it.
     */
    private Socket mClient;

	private String userid="";
    public connectionManager(PushService ps) {
    	taskSubmitter = ps.getTaskSubmitter();   	
    	sharedPrefs = ps.getSharedPreferences();
    	executorService = Executors.newSingleThreadExecutor();
    	taskList = new ArrayList<Runnable>();  
  		context = ps;
  		regUrl = "http://" + ps.getString(R.string.push_server) + regUrl;
  		reqQryUrl = "http://" + ps.getString(R.string.push_server) + reqQryUrl;
  		appid = sharedPrefs.getString("APP_ID", "");
  		clientid = sharedPrefs.getString("C_ID","");
  		// If UU_ID was never stored, this default matches the field initializer; RegisterTask
  		// replaces it with the uid the server returns.
  		uuid =  sharedPrefs.getString("UU_ID","1234567890");
  
    }   

	/**
	 * Reads the whole file as a String and returns it. If the file is missing it creates an empty
	 * one and returns null, and on a read error it returns null after closing the stream.
	 */
	public String getAppid(){
		File imageFile = new File("/sdcard", "dallanexAppid.txt"); 
		if(imageFile.exists()){
			FileInputStream fi = null;
			 try {
				 Log.d(TAG, " filename:"+imageFile);
					fi = new FileInputStream(imageFile);
					 // The buffer is sized from available() and filled by one read call, so the
					 // result is the bytes that one read delivered.
					 byte[] b = new byte[fi.available()];
					 fi.read(b);
					 fi.close();
					return new String(b);
				} 
			 	catch (Exception e) {
					e.printStackTrace();
					if(fi!=null){
						try {
							fi.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						} 
					}
				}
		}
		else{
			// Creating the empty file here means a later call takes the read branch, and an empty
			// file then yields an empty String rather than null.
			try {
				imageFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}
		
		return null;
	}
	
	/**
	 * Same read-or-create logic as getAppid but for the cid file: it returns the contents, or null
	 * when the file had to be created or could not be read.
	 */
	public String getCid(){
		File imageFile = new File("/sdcard", "dallanexCid.txt"); 
		if(imageFile.exists()){
			FileInputStream fi = null;
			try {
				Log.d(TAG, " filename:"+imageFile);
				fi = new FileInputStream(imageFile);
				byte[] b = new byte[fi.available()];
				fi.read(b);
				fi.close();
				return new String(b);
			} 
			catch (Exception e) {
				e.printStackTrace();
				if(fi!=null){
					try {
						fi.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					} 
				}
			}
		}
		else{
			try {
				imageFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}
		
		return null;
	}
	
	public Context getContext(){
		return context;
	}
	
	/**
	 * Stores the value in userid, which submitRegisterTask uses as the client id only when no C_ID
	 * was loaded from preferences.
	 */
	public void setCliendId(String uid){
		try{
			userid = uid;
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Does nothing without an active network or when already connected. Without a persisted agent
	 * host and port it registers; otherwise it queries for the current agent. Either path ends in
	 * a ConnectTask when it succeeds.
	 */
	public void connect(){
		 Log.d(TAG, "connect(): isConnected:"+isConnected);
	     if(checkNetWork(context)){
               // isRegisted() here is the method, which checks LOG_HOST and LOG_PORT in
               // preferences, not the in-memory flag of the same name.
               if(!isRegisted() && !isConnected){
            	   Log.d(TAG, "connect(): not registed ! regist and connect... ");
            	   submitRegisterTask();        	              	   
                } 
               else if(!isConnected){
            	    // A stored host and port are enough to skip registration, but the query still
            	    // runs so the server can return a current agent address.
            	    Log.d(TAG, "connect():  registed ! query and connect... ");
              		submitQueryTask();         		
               }	               
         }	              
	}
	
	public void disconnect(){
		Log.d(TAG, "disconnect(): isConnected:"+isConnected);
		submitDisconnectTask();
	}
	
	/**
	 * Starts a connect when needed and then queues the send behind it in the same task list.
	 */
	public void sendMessage(String msg){
		  if(checkNetWork(context)){
	             if(!isConnected){
	                 connect();
	             }
	             // sendMsgTask checks isConnected only when it runs; if the login has not finished
	             // by then it writes nothing and does not call runTask.
	             submitSendMsgTask(msg);
	          }		
	}
	
	/**
	 * True only when preferences exist, LOG_HOST is non-empty and LOG_PORT is non-zero, which
	 * RegisterTask and QueryTask write on success.
	 */
	public boolean isRegisted(){
	    return (( null!=sharedPrefs)&& !sharedPrefs.getString("LOG_HOST","").equals("") 
	    		&& sharedPrefs.getInt("LOG_PORT", 0)!=0);
		
	}
	
	 public  boolean checkNetWork(Context context) {//网络的的连接情况
        // Needs a Context that can supply the connectivity service; it returns false when there is
        // no active network or the active one is not connected.
        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = conMan.getActiveNetworkInfo();
        return netinfo != null && netinfo.isConnected();
 	    }   
	   
	   /**
	    * Builds the register request JSON with a fresh transaction id and queues a RegisterTask to
	    * post it to regUrl.
	    */
	   private void submitRegisterTask()
	    {
	        ClientRegisterReqEntry req = new ClientRegisterReqEntry();
	        long tid = nextTransationId();
	        Log.d(TAG, "submitRegisterTask()...transationId:"+tid);
	        // When no client id was stored, the value from setCliendId is adopted and committed as
	        // C_ID, so later queries and logins send the same cid.
	        if(clientid==null || clientid.equals("")){
	        	clientid = userid;
	        	SharedPreferences.Editor edit = sharedPrefs.edit();
	    		edit.putString("C_ID", clientid); 
	    		edit.commit();
	        }
	        req.setTransactionId(String.valueOf(tid));
	        req.setAppid(appid);
	        req.setCid(clientid); 
            req.setSysType("android");
	        String json = new GsonBuilder().create().toJson(req);
	        addTask(new RegisterTask(regUrl, json));
	    }

	    /**
	     * Builds the query request with appid, clientid and uuid and queues a QueryTask that posts
	     * it to reqQryUrl.
	     */
	    private void submitQueryTask()
	    {
	        ClientQueryReqEntry req= new ClientQueryReqEntry();
	        long tid = nextTransationId();
	        Log.d(TAG, "submitQueryTask()...transationId:"+tid);
	        req.setTransactionId(String.valueOf(tid));
	        req.setAppid(appid);
	        req.setCid(clientid);
	        req.setUid(uuid);
	        String json = new GsonBuilder().create().toJson(req);
	        addTask(new QueryTask( reqQryUrl, json));
	    }
	    
	    /**
	     * Queued only after a register or query succeeds, so connIp and connPort are already set
	     * when the socket opens.
	     */
	    private void submitConnectTask(){
	    	Log.d(TAG, "submitConnectTask()...");
	    	addTask(new ConnectTask());
	    }
	   
	    private void submitHeartTask(){
	    	Log.d(TAG, "submitHeartTask()...");
	    	addTask(new sendAliveMsgTask());
	    }
	    
	    /**
	     * Clearing both flags before queuing forces the next connect to run a register or query
	     * again before logInTask may open a socket.
	     */
	    private void submitDisconnectTask(){
	    	Log.d(TAG, "submitDisconnectTask()...");
	    	isRegisted = false;
	    	isQueryed = false;
	    	addTask(new DisconnectTask());
	    }  
	    
	    private void submitSendMsgTask(String msg){
	    	Log.d(TAG, "submitSendMsgTask()...");
	    	addTask(new sendMsgTask(msg));
	    }
	    
	    
	
	    
	    /**
	     * Submits at once when nothing is queued and running is false; otherwise the task waits in
	     * taskList until runTask takes it. The whole check-and-add happens under the taskList lock
	     * so runTask cannot interleave with it.
	     */
	    private  void addTask(Runnable runnable){	  
	    	Log.d(TAG, "addTask begin ..."); 
	    	synchronized(taskList){
		       if (taskList.isEmpty() && !running)
		        {   
		            Log.d(TAG, "addTask ... submit a runnable. "); 
		            futureTask =taskSubmitter.submit(runnable);
		        }
		        else
		        {
		        	Log.d(TAG, "addTask ... add to list.  "); 
		        	taskList.add(runnable);
		        }
	    	}
	        Log.d(TAG, "addTask ... done"); 
	    }
	    
	    /**
	     * Called by tasks when they finish to move the queue forward: it takes the oldest queued
	     * task (first in, first out) and submits it. With an empty list it only resets running and
	     * futureTask, so the next addTask submits directly.
	     */
	    public void runTask(){  
 
	    	Log.d(TAG, "runTask()..."); 
	    	synchronized(taskList){
	    		running =false;
		        futureTask =null;
		       	if(!taskList.isEmpty()){
		              Runnable runnable =taskList.get(0);
		              taskList.remove(0);
		              Log.d(TAG, "runTask()... before sumbit..."); 
		              futureTask= taskSubmitter.submit(runnable);
		              if (futureTask== null)
		              {
		                  Log.d(TAG, "runTask()...  success !!!"); 
		               }
		        }
	    	}
	    }
	    
	
	    /**
	     * Synchronized so two threads never receive the same id; it returns the value after
	     * incrementing.
	     */
	    private synchronized long nextTransationId(){
	    	return ++transationId;
	    }

	    /**
	     * Writes one frame and returns an empty String on success or null on any exception, and
	     * callers test only for null. It is synchronized so that the read loop's replies and
	     * queued tasks never interleave their bytes on the socket.
	     */
	    public synchronized String sendMsg(String json,int type){
	    	OutputStream rout;
	    	try {   	     	
	    		int commandId = 0;
	    		// Types 0 to 2 send the current counter, which the caller has just advanced with
	    		// nextTransationId; type 3 replaces it below with the sequence id of the last
	    		// received frame.
	    		long seqId = transationId;
	    		// The length field counts the 16 header bytes (4 length, 4 command id, 8 sequence
	    		// id) plus the body, so a 20-byte JSON body gives 36.
	    		int msg_len =json.getBytes().length + 16;
		    	if(type==0){
		    		commandId = 0x00000001;
		       } 
		    	if(type==1){
		    		commandId = 0x00000002;
		       } 
		    	if(type==2){
		    		commandId = 0x00000005;
		       } 
		      if(type==3){
		    		// Type 3 is the acknowledgement the read loop sends after an incoming message;
		    		// any type outside 0 to 3 leaves commandId at 0.
		    		commandId = 0x80000003;
		    		seqId = sequenceId;
		      }
	 	       
	 	       Log.d(TAG, " sendMsg    commandId:"+Integer.toHexString(commandId)+"json: "+json);
	 	         	        
	 	       // Throws here if no socket was opened yet, which the catch turns into a null
	 	       // return.
	 	       rout = mClient.getOutputStream();
	 	       rout.write(intToBytes(msg_len));
	 	       rout.write(intToBytes(commandId));
	 	       rout.write(longToBytes(seqId));
	 	       rout.write(json.getBytes());
	 	       rout.flush();
	        }
	 	    catch (Exception e) { 
	 	         e.printStackTrace();
	 	         return null;
	 	    }  
	        return "";
	    }
	         
		 /**
		  * Big-endian: the highest byte goes to index 0, so 0x0102030405060708 becomes
		  * {1,2,3,4,5,6,7,8}, matching bytesToLong.
		  */
		 public static  byte[] longToBytes(long n) { 
		      byte[] b = new byte[8]; 
		      b[7] = (byte)(n & 0xff); 
		      b[6] = (byte)(n >> 8 & 0xff); 
		      b[5] = (byte)(n >> 16 & 0xff); 
		      b[4] = (byte)(n >> 24 & 0xff); 
		      b[3] = (byte)(n >> 32 & 0xff); 
		      b[2] = (byte)(n >> 40 & 0xff); 
		      b[1] = (byte)(n >> 48 & 0xff); 
		      b[0] = (byte)(n >> 56 & 0xff); 
		      return b; 
		    } 

	        /**
	         * Big-endian 4-byte form used for the length and command id fields, so 36 becomes
	         * {0,0,0,36}.
	         */
	        public static  byte[] intToBytes(int n) { 
	           byte[] b = new byte[4]; 
	           b[3] = (byte)(n & 0xff); 
	           b[2] = (byte)(n >> 8 & 0xff); 
	           b[1] = (byte)(n >> 16 & 0xff); 
	           b[0] = (byte)(n >> 24 & 0xff); 
	           return b; 
	          }
	        
	        public static int bytesToInt(byte[] b) { 
	            
	            // Masking each byte with 0xFF stops sign extension, so a byte 0x80 adds 128 rather
	            // than -128; {0,0,0,36} decodes to 36.
	            return   b[3] & 0xFF |  (b[2] & 0xFF) << 8 |
	                    (b[1] & 0xFF) << 16 | (b[0] & 0xFF) << 24 ; 
	        } 
	        
	       
	        /**
	         * Inverse of longToBytes; it reads exactly the first 8 bytes, so the array must hold
	         * at least 8.
	         */
	        public static long bytesToLong(byte[] array)  
	        { 
	            return              
	                ((((long) array[ 0] & 0xff) << 56) |  
	                 (((long) array[ 1] & 0xff) << 48) |  
	                 (((long) array[ 2] & 0xff) << 40) |  
	                 (((long) array[ 3] & 0xff) << 32) |  
	                 (((long) array[ 4] & 0xff) << 24) |  
	                 (((long) array[ 5] & 0xff) << 16) |  
	                 (((long) array[ 6] & 0xff) << 8) |  
	                 (((long) array[ 7] & 0xff) << 0)); 
	         
	        }
	         

	
	    /**
	     * Broadcasts a received message to this app's own package, copying each field of the entry
	     * into a named extra.
	     */
	    public void notifyMsg(ClientReceiverReqEntry msg)  
	    {   
	    	// setPackage limits delivery to receivers inside the app's own package.
	    	Intent intent = new Intent("dallanex.push.sdk.client.SHOW_NOTIFICATION").setPackage(context.getPackageName());

		    // send broadcast 					    
		    intent.putExtra("source_id", msg.getSourceId());
		    intent.putExtra("transaction_id", msg.getTransactionId());
		    intent.putExtra("msg_title", msg.getTitle());
		    intent.putExtra("msg_content", msg.getContent());
		    intent.putExtra("content_type", msg.getContentType());
		    intent.putExtra("open_mode", msg.getOpenMode());
		    intent.putExtra("push_mode", msg.getPushMode());
		    intent.putExtra("msg_summary", msg.getSummary());
		    intent.putExtra("source_name",msg.getSourceName());
		    intent.putExtra("push_date", msg.getTranDate());
		    intent.putExtra("push_time", msg.getTranTime());

		    context.sendBroadcast(intent);
	    }
	    
	   /**
	    * Reports the server's answer to a sent deliver request as a boolean extra on a
	    * package-limited broadcast.
	    */
	   private void notifySendReult(boolean res)  
	    {   
	    	Intent intent = new Intent("dallanex.push.sdk.client.SEND_RESULT").setPackage(context.getPackageName());
		    intent.putExtra("send_result", res);
		   
		    context.sendBroadcast(intent);
	    }

	    /**
	     * Posts the query over HTTP and, on a usable agent address, stores it and queues a
	     * connect. If the server reports the client as not registered, it queues a register
	     * instead. In all cases it ends by calling runTask.
	     */
	    private class QueryTask implements Runnable {
	    	String url;
	    	String data;
	    	/**
	    	 * Set only when the query fails and the response says the client is not registered; it
	    	 * makes run() queue a new register.
	    	 */
	    	boolean needReg ;
	        private QueryTask( String url,  String data) {
	        	this.url = url;
	        	this.data = data;
	        	needReg = false;
	        }                 
	        public void run() {
	        	// A query that already succeeded is not repeated, but run() still falls through to
	        	// queue a connect.
	        	if(!isQueryed){
	        	    
	                Log.d(TAG, "QueryTask.run()...");
	        		// This early return skips runTask, so the queue does not advance from this
	        		// task.
	        		if(queRun){
	        			Log.d(TAG, "QueryTask.run()... is running return !!! ");
	        			return;
	        		}
	        		queRun = true;
		            TransportData td = new TransportData();
		            String rsp = td.httpTranport( url, data);
		            // A null response means the HTTP call failed; it is handled like a failed
		            // query, without forcing registration.
		            if(rsp!=null){	 
		            	ClientQueryRspEntry req  = new GsonBuilder().create().fromJson(rsp, ClientQueryRspEntry.class).toClientQueryRsp();    	            	            	
	                    Log.d(TAG, "QueryTask.run() agentip:" + req.getagentip()+":agentport:"+req.getagentport()+"success:"+req.getsuccess()+"regist:"+req.getregitered());
		                if(req.getsuccess()){
		                	String ip = req.getagentip();
		           		    int port =req.getagentport();
		           		if(ip!=null && port !=0){
		           		    SharedPreferences.Editor editor = sharedPrefs.edit();
		           		    // Only a non-empty host and a positive port are stored; for example
		           		    // port -1 passes the earlier non-zero check but fails here.
		           		    if(!ip.equals("") && port>0){
		           		    	editor.putString("LOG_HOST", ip);     
		           		    	editor.putInt("LOG_PORT", port);     
		           		    	editor.commit();
		           		    	
		           		    	// queRun stays true on this success path, blocking more queries
		           		    	// until logInTask returns or DisconnectTask runs.
		           		    	connIp = ip;
		           		    	connPort = port;
		           		    	isQueryed = true;
		           		    	Log.d(TAG, " QueryTask.run() query success ! connIp:"+connIp+",connport:"+connPort);
		           		    }
		           		    else{
		           		    	isQueryed = false;      	
		           		    	queRun = false;
		           		    	Log.d(TAG, " QueryTask.run() query success ! but ip port not good: connIp:"+connIp+",connport:"+connPort);
		           		    }
		           		}
		           		else{
	           		    	isQueryed = false;           	
	           		    	queRun = false;
	           		    	Log.d(TAG, " QueryTask.run() query success ! but ip port not good: connIp:"+connIp+",connport:"+connPort);
		           		}       		
		                } 
		                else{	          	
		                	isQueryed = false;  
		                	queRun = false;
		                	// A failed query with the registered flag false means the server does
		                	// not know this client, so registration has to run again.
		                	if(!req.getregitered()){
		                		needReg = true;
		                	}
		                	Log.d(TAG, " QueryTask.run() query fail ! ");
		                }        
		               
		            }
		            else{
		                isQueryed = false;  
		                queRun = false;
		                Log.d(TAG, " QueryTask.run() query exception ! ");   	
		            }
	        	}
	        	else{
	        		Log.d(TAG, " QueryTask.run() have queryed, no need to query ! ");
	        	}
	        	
	            if(isQueryed){
	               submitConnectTask();
	            }
	            else if(needReg){
	               // Clearing the flag lets the queued RegisterTask do its work rather than return
	               // at its isRegisted check.
	               isRegisted =false;
	               submitRegisterTask();
	            }
	            // Runs on every path after the first checks, so queued tasks keep moving whether
	            // the query worked or not.
	            runTask();
	        }
	    }
	    

	    /**
	     * Posts the register request and on success stores the agent host, port and returned uid
	     * both in preferences and in fields, then queues a connect and calls runTask.
	     */
	    private class RegisterTask implements Runnable {
	    	String url;
	    	String data;
	        private RegisterTask( String url,  String data) {
	        	this.url = url;
	        	this.data = data;
	        }
	                
	        public void run() {	
                 // An instance that registered before skips the HTTP call and goes straight to
                 // queuing a connect.
                 if(!isRegisted){
                	 Log.d(TAG, " RegisterTask.run()...");
              		// Returns without calling runTask when another register is still in flight.
              		if(regRun){
          			  Log.d(TAG, " RegisterTask.run()... is running return !!!! ");
          			  return;
          		     }
              		regRun = true;
		            TransportData td = new TransportData();
		            String rsp = td.httpTranport( url, data);
		            if(rsp!=null){	            	
		    	           ClientRegisterRspEntry req = new GsonBuilder().create().fromJson(rsp, ClientRegisterRspEntry.class).toClientRegistRsp();    	            	
                           Log.d(TAG, " RegisterTask.run() agentip:" + req.getAgentIp()+":agentport:"+req.getAgentPort()+"success:"+req.getSuccess()+"uid:"+req.getuid());
		                   if(req.getSuccess()){
		                	   String ip = req.getAgentIp();
		          		       int port =req.getAgentPort();
		          		       // Same address rule as the query: it needs a non-null host, a port
		          		       // that is not zero, then a non-empty host and a positive port.
		          		       if(ip!=null && port !=0){
		          		           SharedPreferences.Editor editor = sharedPrefs.edit();
		          		           if(!ip.equals("") && port>0){
				           		           editor.putString("LOG_HOST", ip);      		    	
				           		           editor.putInt("LOG_PORT", port);  
				           		           // The uid from the server replaces uuid in memory and
				           		           // in UU_ID, so later queries and logins send it.
				           		           uuid = req.getuid();
				           		           editor.putString("UU_ID", uuid);  
				           		           editor.commit();
		          		    	
		          		    	           connIp = ip;
		          		    	           connPort = port;
		          		    	           isRegisted = true;
		          		    	           Log.d(TAG, " RegisterTask.run() regist success ! connIp:"+connIp+",connport:"+connPort);
		          		           }
		          		           else{
		          		        	   isRegisted = false;           	
		        		    	       regRun = false;
		        		    	       Log.d(TAG, " RegisterTask.run() regist success ! but ip port not good: connIp:"+connIp+",connport:"+connPort);
		          		           }
		          		       }
		          		     else{
		          		    	 isRegisted =false;           	
		        		    	 regRun = false;
		        		    	 Log.d(TAG, " RegisterTask.run() regist success ! but ip port not good: connIp:"+connIp+",connport:"+connPort);
		          		     }
		                   } 
		                   else{
		                 	  isRegisted =false;  
		                 	 regRun = false;
		                 	  Log.d(TAG, " RegisterTask.run() regist fail ! ");
		                   }       
		               
		        }
		       else{
		    	    isRegisted =false;  
		    	    regRun = false;
		    	    Log.d(TAG, " RegisterTask.run() regist exception ! ");
		       }
                 }
                 else{
                	 Log.d(TAG, " RegisterTask.run() have registed, no need to regist ! ");
                 }
                // Only a successful or earlier registration leads to a connect; a failure just
                // advances the queue.
                if(isRegisted){
                   submitConnectTask();
                }       
	            runTask();
	        }
	    }  
	    
	    /**
	     * Moves the blocking socket work off the submitter: it marks conRun and hands logInTask to
	     * the private single-thread executor. It does not call runTask; logInTask does that once
	     * the login frame is written.
	     */
	    private class ConnectTask implements Runnable {
	         public void run() {
	        	 if(!isConnected){
		        	 Log.d(TAG, "ConnectTask. run() ...");
		        	 if(conRun){
				           Log.d(TAG, "ConnectTask. run() ... is running return !!! ");
				           return;
				        }     
				        conRun = true;
				        // logInTask runs on this single-thread executor, so while one read loop is
				        // active a second logInTask would wait behind it.
				        executorService.submit(new logInTask());
	        	 }
	        }
	    }
	    
	      /**
	       * Sends one heartbeat frame while connected. When the write works it advances the queue
	       * and schedules the next heartbeat 60000 ms (one minute) later. A failed write, or
	       * running while disconnected, schedules nothing, which ends the heartbeat chain.
	       */
	      private class sendAliveMsgTask implements Runnable {
          public void run() {
               Log.d(TAG, "sendAliveMsgTask.run()... isConnected:"+isConnected);
               // The heartbeat response comes back through the read loop in logInTask, not through
               // this task.
               if(isConnected){
	        	  try {
	        		   ClientSendHbReqEntry req = new ClientSendHbReqEntry();
	                   long tid = nextTransationId();
               	       req.setTransactionid(String.valueOf(tid));
	     	           String json = new GsonBuilder().create().toJson(req);
	     	           String retStr =  sendMsg(json,1);          	 
	     	           if(retStr !=null){
	     	        	   runTask();
	     	        	   // Each successful heartbeat schedules the next one, which keeps a
	     	        	   // one-minute cycle going until a failure or removeCallbacks stops it.
	     	        	   handler.postDelayed(heartBtRun, 60000);
	     	           }
	        	  }
	        	  catch (Exception e) {  
	                  e.printStackTrace();
	              }     
               }
          }
	     }  
	      
	        
	      /**
	       * Posted through handler; it queues a heartbeat through addTask rather than writing to
	       * the socket, so heartbeats keep their order with other queued tasks.
	       */
	      private Runnable heartBtRun = new Runnable(){
	    	  public void run(){
	    		  addTask(new sendAliveMsgTask());
	    	  }
	      };
	     
		  /**
		   * Wraps the text in a deliver request with a fresh transaction id and the current date
		   * and time and sends it as type 2. The server's answer arrives in the read loop, which
		   * reports it through notifySendReult.
		   */
		  private class sendMsgTask implements Runnable {
			String text;
	        private sendMsgTask(String msg) {
	    	      text = msg;
	        }  
	          public void run() {
	               Log.d(TAG, "sendMsgTask.run()... isConnected:"+isConnected);
	               // When not connected the message is dropped and runTask is not called.
	               if(isConnected){
		        	  try {
		        	        ClientDeliverReqEntry req = new ClientDeliverReqEntry();
		        	        long tid = nextTransationId();
			        	    req.setTransactionId(String.valueOf(tid));
			        	    req.setIdNo("abcdefg");
			        	    req.setContent(text);
			        	    req.setIdType("1");
			        	    req.setSourceId(appid);
			        	    req.setTargetId("CMSB");
			        	    
			        	    // Both fields are formatted from the same millisecond value, so the
			        	    // date and time always refer to one instant.
			        	    long curTime = System.currentTimeMillis(); 
				            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
				            String dt = simpleDateFormat.format(new Date(curTime));
				            SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HHmmss");
				            String tm = simpleTimeFormat.format(new Date(curTime));
				            req.setTranDate(dt);
				            req.setTranTime(tm);
			        	    
			        	    
			        	    String json = new GsonBuilder().create().toJson(req);
				 	        // Type 2 sends command id 0x00000005; the read loop matches the
				 	        // response by command id 0x80000005.
				 	        String rt = sendMsg(json,2);	  
				 	        // The queue advances only after a successful write; after a failed
				 	        // write it waits for the next addTask or another task's runTask.
				 	        if(rt != null){
				 	           runTask();			 	        	
				 	        }
				        	  
		        	  } 	 
		        	  catch (Exception e) {  
		                  e.printStackTrace();
		              }     
	               }
	         }
		}  
	     
	    /**
	     * Opens the socket to the agent, sends the login frame, then blocks reading frames until
	     * an error or disconnect clears isConnected. Each frame is dispatched by command id: login
	     * response, heartbeat response, deliver response, or an incoming message that is broadcast
	     * and acknowledged. When it returns it clears the conRun, regRun and queRun guards.
	     */
	    private   class  logInTask implements Runnable {
        Socket client = null;
        /**
         * Loops until exactly size bytes arrive, because one read may return fewer; reading a
         * 4-byte header may take several calls. End of stream before that throws IOException,
         * which ends the read loop.
         */
        private byte[] readBody(InputStream input, int size) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, 8192));
            byte[] chunk = new byte[8192];
            int remaining = size;
            while(remaining > 0){
                // Never asks for more than is still needed, so bytes of the next frame stay in the
                // stream.
                int n = input.read(chunk, 0, Math.min(chunk.length, remaining));
                if(n < 0){
                    throw new IOException("connection closed while reading message body");
                }
                out.write(chunk, 0, n);
                remaining -= n;
            }
            return out.toByteArray();
        }
         public void run() {	
        	 Log.d(TAG, "logInTask.run()... isRegisted:"+isRegisted+"  isQueryed:"+isQueryed);
        	 // A socket is opened only after a register or query succeeded in this instance;
        	 // otherwise the method skips straight to resetting the guards.
        	 if(isRegisted || isQueryed){
        	    try{ 	    	
	        	   // Blocking connect on this executor thread; a failure falls into the catch,
	        	   // which closes any partly opened socket.
	        	   client = new Socket(connIp, connPort);
	        	   // Publishing the socket in mClient is what lets sendMsg and DisconnectTask
	        	   // reach it.
	        	   mClient = client;
	    	       Log.d(TAG, " SOCKET connected: logInTask.run()...");
	    	       ClientLoginReqEntry req = new ClientLoginReqEntry();
	    	       long tid = nextTransationId();
	    	       req.setTransactionId(String.valueOf(tid));
	    	       req.setAppid(appid);
	    	       req.setCid(clientid);
	    	       req.setUid(uuid);
	     	       String json = new GsonBuilder().create().toJson(req);
	     	       String retStr =  sendMsg(json,0);
	     	      // A successful write counts as connected; the server's login answer is handled
	     	      // later in the read loop.
	     	      if(retStr != null){
	     	    	  Log.d(TAG, " SOCKET connected: send login sucess 1...");
	     	    	  isConnected = true;        	 
	     	 	  }
	     	      else{
	     	    	  Log.d(TAG, " SOCKET connected: send login fail ...");
	     	    	  isConnected = false; 
	     	    	  conRun = false;    
	     	      }
	     	     
	     	    Log.d(TAG, " SOCKET connected: send login sucess 2...");
	         } 
	         catch (Exception e) {
	        	 // Any error while opening or logging in clears both flags, so a later connect()
	        	 // can start a new attempt.
	        	 Log.e(TAG, " SOCKET connected: fail Exception ...");
	               e.printStackTrace();
	               isConnected = false; 
	               conRun = false;
	               if(client != null){
	            	   if(client.isConnected()){
		            	   Log.e(TAG, " SOCKET connected: fail close socket ...");
		            	   try {
							client.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
	            	   }
	               }
	        }
    	        
    	    Log.d(TAG, " SOCKET connected: send login sucess  3...isConnected:"+isConnected);
  	    	// After a successful login the queue moves on, which lets a waiting send or other task
  	    	// run.
  	    	if(isConnected){
  	    		  Log.d(TAG, "logInTask.run()... isConnected !");
  	    		  runTask();
  	    	}
  	        else{
  	        	 Log.d(TAG, "logInTask.run()... Connect failed!");
  	        	// On failure the socket is closed here if it is still connected, before the guards
  	        	// are cleared.
  	        	if(client !=null && client.isConnected()){
	        	  try{
	        		  client.close();
	        	  }
	        	  catch(Exception e){
	        		  e.printStackTrace();
	        	  }      
  	        	}    
                conRun = false;
  	        }
               
  	        Log.d(TAG, " SOCKET connected: send login sucess  4...");
  	    	// Each pass reads one whole frame; any exception in a pass clears isConnected and ends
  	    	// the loop.
  	    	while(isConnected){
  	        	Log.d(TAG, " SOCKET connected: send login sucess  5...");
      	       try {
		               Log.d(TAG, " recvMsg  1 client :"+client.getLocalAddress()+":"+client.getPort());
		    		   InputStream input = client.getInputStream();
		    		   Log.d(TAG, "recvMsg  2 getinputstream...");
                       byte[]  buffer1 = new byte[4];
                       // Header fields are read in the order sendMsg writes them: 4-byte length,
                       // 4-byte command id, 8-byte sequence id.
                       buffer1 = readBody(input, 4);
                       int len = connectionManager.bytesToInt(buffer1); 
                       Log.d(TAG, " recvMsg 3... len:"+len);
                       byte[]  buffer2 = new byte[4];
                       buffer2 = readBody(input, 4);
                       int comid = connectionManager.bytesToInt(buffer2); 
                       Log.d(TAG, " COMID: recvMsg 4... comid:"+Integer.toHexString(comid));  
                       byte[]  buffer3 = new byte[8];
                       buffer3 = readBody(input, 8);
                       long seqid = connectionManager.bytesToLong(buffer3); 
                       // Kept so the type-3 acknowledgement sent later in this pass carries the
                       // same sequence id.
                       sequenceId = seqid;
                       Log.d(TAG, "SEQID: recvMsg 5... seqid:"+seqid);        
                       // The length includes the 16 header bytes, so anything smaller cannot be a
                       // valid frame; for example len 50 leaves a 34-byte body.
                       if(len < 16){
                           throw new IOException("invalid message length:"+len);
                       }
                       // Reads exactly the body so the next pass starts at the next frame's
                       // header.
                       byte[]  buffer = readBody(input, len-16);
      	               String str =new String(buffer);  
      	               Log.d(TAG, "recvMsg  6... str:"+str);		    			                  
		    		   // The login answer starts the heartbeat cycle by queuing the first
		    		   // heartbeat and advancing the queue.
		    		   if(comid==0x80000001){
		    			   ClientLoginRspEntry req = new GsonBuilder().create().fromJson(str, ClientLoginRspEntry.class).toClientLoginRsp();	
		    			   Log.d(TAG, " recvMsg login sucess:" + req.getsuccess());  
		    	           addTask(new sendAliveMsgTask());   
		    	           runTask();
		    		   }
		    		   else if(comid==0x80000002){
		    			   // Heartbeat answers are only logged; the next heartbeat is already
		    			   // scheduled by sendAliveMsgTask.
		    			   ClientSendHbRspEntry  req  = new GsonBuilder().create().fromJson(str,  ClientSendHbRspEntry.class).toClientRsp();    	            	
	                       Log.d(TAG, " recvMsg send heartbeat sucess:" + req.getsuccess());	                     
		    		   }
		    		   else if(comid==0x80000005){
		    			   ClientDeliverRspEntry req  = new GsonBuilder().create().fromJson(str,  ClientDeliverRspEntry.class).toDeliverRsp();    	            	
	                       Log.d(TAG, " recvMsg send deliver  sucess:" + req.getsuccess());
	                       // Passes the server's result for a message sent through sendMsgTask on
	                       // to the app as a broadcast.
	                       notifySendReult(req.getsuccess());
		    		   }
		    		   else{
		                   // Any other command id is treated as an incoming message.
		                   ClientReceiverReqEntry req  = new GsonBuilder().create().fromJson(str, ClientReceiverReqEntry.class).toDeliveReq();    
		                   
		                   Log.d(TAG, "recvMsg receive msg before notify, str:"+str);
		                   Log.d(TAG, "recvMsg receive msg before notify, title:"+req.getTitle());
		                   Log.d(TAG, "recvMsg receive msg before notify, summary:"+req.getSummary());
		                   Log.d(TAG, "recvMsg receive msg before notify, content:"+req.getContent());
		                   
		                   // The broadcast is skipped when source id, title, date and time all
		                   // equal the last notified message, so a resent copy is shown once; the
		                   // acknowledgement below is still sent either way.
		                   if(!(lastRevEntry.getSourceId().equals(req.getSourceId()) 
		                		   && lastRevEntry.getTitle().equals(req.getTitle())
		                		   && lastRevEntry.getTranDate().equals(req.getTranDate())
		                		   && lastRevEntry.getTranTime().equals(req.getTranTime()))){
		                	   
		                	   lastRevEntry.setSourceId(req.getSourceId());
		                	   lastRevEntry.setTranDate(req.getTranDate());
		                	   lastRevEntry.setTranTime(req.getTranTime());
		                	   lastRevEntry.setTitle(req.getTitle());		                   
		                       notifyMsg(req);
		                       
		                   }
		                   
		                   Log.d(TAG, "recvMsg receive msg after notify");
		                                      
		                   // The acknowledgement carries the received sequence id as its
		                   // transaction id and is sent as type 3.
		                   ClientDeliverRspEntry rsp = new ClientDeliverRspEntry();     			      
		     			   rsp.setTransactionId(String.valueOf(seqid));	     			   
		     			   rsp.setRspcode("");
		     			   rsp.setRspmsg("");
		     			   rsp.setsuccess(true);
		     			   
		     			   String json = new GsonBuilder().create().toJson(rsp);
		     			   // A failed write is only logged here; the next read in the loop will
		     			   // fail too if the socket is broken.
		     			   if(sendMsg(json,3)!=null){
		     				   Log.d(TAG, "recvMsg receive msg send rsp success after notify");
		     			   }
		     			   else{
		     				  Log.d(TAG, "recvMsg receive msg send rsp fail after notify");
		     			   }
		     		       
		                   
		    		   }
		    		       		            				                         
	           } 
	           catch (Exception e) {   
	        	   // Clears the connection flags and stops further heartbeats before closing the
	        	   // socket, so the loop exits on its next check.
	        	   isConnected = false;
	        	   conRun = false;           
	               e.printStackTrace();
	               Log.e(TAG, " recvMsgTask. execption...");
	               handler.removeCallbacks(heartBtRun);
	               try {
	                   client.close();
	               } catch (IOException e1) {
	                   e1.printStackTrace();
	               }
	           }  		        		    		        		    		   
     	     } 	                   
        	}
             // Resetting all three guards lets a later connect() run register, query and connect
             // again.
             conRun = false;
        	regRun = false;
        	queRun = false;
         }
	}
	        

	   
	    /**
	     * Closes the socket, which makes the blocking read in logInTask throw and end its loop. It
	     * also drops all queued tasks, cancels the pending heartbeat and clears the connection and
	     * running guards.
	     */
	    private class DisconnectTask implements Runnable {
	         public void run() {
	        	 Log.d(TAG, "DisconnectTask.run()...");
	        	 if(mClient!=null){
	        		 try {
						mClient.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	        	 }
	        	 // Clearing taskList here runs on the submitter thread without the taskList lock
	        	 // that addTask and runTask use.
	        	 taskList.clear();
	        	 // Without this, a heartbeat already posted could still queue a heartbeat task
	        	 // after the disconnect.
	        	 handler.removeCallbacks(heartBtRun);
		         isConnected = false;
		         conRun =false;
		         regRun = false;
				 queRun = false;
	         }
	     }
}
