// Stand-in for the Tencent QQ SDK's HttpUtils: only the two exception types the app's listener takes.
package com.tencent.utils;

public class HttpUtils {
    public static class HttpStatusException extends Exception {
        public HttpStatusException(String message) {
            super(message);
        }
    }

    public static class NetworkUnavailableException extends Exception {
        public NetworkUnavailableException(String message) {
            super(message);
        }
    }
}
