/*
 * Single shared HTTP client that posts requests on background threads. getInstance builds it once,
 * setting timeouts, connection limits, HTTP and HTTPS schemes, and on some mobile connections a
 * default proxy chosen by APN name. postRequest turns RequestParams into an entity. postEntity
 * rewrites the URL through gatewayUrl and wraps it in a POST. sendRequest then runs it on the
 * thread pool as an HttpRequestTask that reports to the TextResponseHandler, and records the
 * task's Future under the calling Context and a numeric id.
 */
package com.dallanex.creditpayment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

/**
 * Desc 网络请求类
 * 
 */
public class NetworkClient {

	/**
	 * Created empty in the constructor; this class never writes to it.
	 */
	final Map<String, String> defaultHeaders;
	private static NetworkClient instance = null;
	/**
	 * Milliseconds, used for the wait for a pooled connection, the socket read timeout and the
	 * connect timeout.
	 */
	private static int timeout = 60000;
    /**
     * Cap per route; the total cap is set separately, also to 10.
     */
    private static int maxConnections = 10;
    
	private final DefaultHttpClient client;
    private final HttpContext httpContext;
	private ThreadPoolExecutor executor;
	/**
	 * The outer map holds its Context keys weakly, so a Context's entries go once that Context is
	 * unreachable. Each Future sits behind a WeakReference, so recording a request does not keep
	 * it alive.
	 */
	private final Map<Context, Map<Integer, WeakReference<Future<?>>>> requestMap;
	
	private NetworkClient(Context context) {
		BasicHttpParams httpParams = new BasicHttpParams();
        // How long to wait for a free connection from the manager.
        ConnManagerParams.setTimeout(httpParams, timeout);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(maxConnections));
        ConnManagerParams.setMaxTotalConnections(httpParams, 10);
        HttpConnectionParams.setSoTimeout(httpParams, timeout);
        HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
        HttpConnectionParams.setTcpNoDelay(httpParams, true);
        // Buffer size in bytes.
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setUserAgent(httpParams, String.format("android-async-http/%s (http://loopj.com/android-async-http)", "1.4.1"));
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // A thread-safe manager is needed because pool threads send requests concurrently over
        // this one client.
        ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);  
        // The proxy check runs only when both AppUtils checks are false. Its result stays fixed
        // for the singleton's life, because the constructor runs once.
        if(!AppUtils.hasMultipleNetworks(context) && !AppUtils.isWifiConnected(context)){
            ConnectivityManager conn = (ConnectivityManager)  
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();
            String apn = null;
            //为了解决空指针异常
            if(networkInfo != null) {
                // A null NetworkInfo leaves apn null, so no proxy is set.
                apn = StringUtil.trim(networkInfo.getExtraInfo());
            }
            if(!TextUtils.isEmpty(apn)) {
                // Lower-casing makes the match case-insensitive, e.g. "CMWAP" matches the first
                // group. Any other name sets no proxy.
                String currentAPN = apn.toLowerCase();
                if(currentAPN.equals("cmwap") || currentAPN.equals("uniwap") 
                        || currentAPN.equals("3gwap")){
                    httpParams.setParameter("http.route.default-proxy", new HttpHost(
                        "10.0.0.172", 80, "http"));
                    
                } else if(currentAPN.equals("ctwap:cdma")){
                    httpParams.setParameter("http.route.default-proxy", new HttpHost(
                            "10.0.0.200", 80, "http"));
                }
            }
        }
        // One synchronized context shared by every request that this client sends.
        this.httpContext = new SyncBasicHttpContext(new BasicHttpContext());
        this.client = new DefaultHttpClient(cm, httpParams);
        this.client.addRequestInterceptor(new ClientRequestInterceptor(this));
        this.client.addResponseInterceptor(new ClientResponseInterceptor(this));
        // The retry handler is built with the value 1.
        this.client.setHttpRequestRetryHandler(new RetryHandler(1));
        
        // A cached pool starts threads as needed, reuses idle ones and has no upper bound.
        this.executor = (ThreadPoolExecutor)Executors.newCachedThreadPool();
        this.requestMap = new WeakHashMap<Context, Map<Integer, WeakReference<Future<?>>>>();
        this.defaultHeaders = new HashMap<String, String>();
	}
	
	/**
	 * Synchronized so that concurrent first calls create a single instance. Calls after the first
	 * ignore their Context argument.
	 */
	public static synchronized NetworkClient getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkClient(context);
		}
		return instance;
	}
	
	private HttpEntity toEntity(RequestParams params){
		// Null params give a null entity, which attachEntity then skips.
		return params != null ? params.toHttpEntity() : null;
	}
	
	private HttpEntityEnclosingRequestBase attachEntity(HttpEntityEnclosingRequestBase httpEntity, HttpEntity entity){
		if(entity != null){
			httpEntity.setEntity(entity);
		}
		return httpEntity;
	}
	
	private void sendRequest(DefaultHttpClient client, HttpContext httpContext, 
            HttpUriRequest uriRequest, String contentType, TextResponseHandler responseHandler, 
            Context context, int postId) {
        // A null content type adds no header.
        if(contentType != null) {
            uriRequest.addHeader("Content-Type", contentType);
        }
        Future<?> request = executor.submit(
                new HttpRequestTask(client, httpContext, uriRequest, responseHandler, postId));
        // Without a Context the request still runs but is not recorded. With one, a second request
        // with the same id in the same Context replaces the earlier entry.
        if(context != null) {
            Map<Integer, WeakReference<Future<?>>> requestMap = this.requestMap.get(context);
            if(requestMap == null) {
                requestMap = new WeakHashMap<Integer, WeakReference<Future<?>>>();
                this.requestMap.put(context, requestMap);
            }
            requestMap.put(postId, new WeakReference<Future<?>>(request));
        }
    }
	
	public void postRequest(Context context, String url, RequestParams params, TextResponseHandler responseHandler) {
		// The value of params.getLimit() travels through postEntity as limit and becomes the id
		// under which sendRequest records the request.
		postEntity(context, url, toEntity(params), null, responseHandler, params.getLimit());
	}
	
	public void postEntity(Context context, String url, HttpEntity entity, String contentType, TextResponseHandler responseHandler, int limit) {
		sendRequest(client, httpContext, attachEntity(new HttpPost(gatewayUrl(context, url)), entity), contentType, responseHandler, context, limit);
	}

	/**
	 * The gateway's address is a setting: the "gatewayUrl" config value, else the string resource
	 * payment_gateway_url. Either replaces the scheme, host and port of the URL the code names.
	 */
	static String gatewayUrl(Context context, String url) {
		String gateway = new ConfigStore(context).getConfigString("gatewayUrl");
		if (TextUtils.isEmpty(gateway)) {
			int id = ResourceUtil.getResourceId(context, "string", "payment_gateway_url");
			// An id of 0 counts as no resource and gives an empty gateway.
			gateway = id == 0 ? "" : context.getString(id);
		}
		return TextUtils.isEmpty(gateway) ? url : url.replaceFirst("^https?://[^/]+", gateway);
	}
}
