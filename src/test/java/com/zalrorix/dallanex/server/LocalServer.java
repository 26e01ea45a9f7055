package com.zalrorix.dallanex.server;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the server replacement for the tests on a free port, and routes the address the app's resources name
 * (127.0.0.1:18089, and the push server's 127.0.0.1:18090) to them over a wifi network, so that test runs of several checkouts at once don't meet on one port.
 */
public final class LocalServer
{
    private static BackendServer server;
    private static PushServer push;

    private LocalServer()
    {
    }

    public static synchronized BackendServer start() throws IOException
    {
        if (server == null)
        {
            server = BackendServer.start(0, null);
            push = PushServer.start(0, 0);
        }
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        final InetSocketAddress target = new InetSocketAddress("127.0.0.1", server.port());
        final InetSocketAddress pushTarget = new InetSocketAddress("127.0.0.1", push.httpPort());
        ProxySelector.setDefault(new ProxySelector()
        {
            @Override
            public List<Proxy> select(URI uri)
            {
                if ("127.0.0.1".equals(uri.getHost()) && uri.getPort() == BackendServer.DEFAULT_PORT)
                {
                    return Collections.singletonList(new Proxy(Proxy.Type.HTTP, target));
                }
                if ("127.0.0.1".equals(uri.getHost()) && uri.getPort() == PushServer.DEFAULT_PORT)
                {
                    return Collections.singletonList(new Proxy(Proxy.Type.HTTP, pushTarget));
                }
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe)
            {
            }
        });
        return server;
    }

    /** The push server replacement, started with the backend. */
    public static PushServer push() throws IOException
    {
        start();
        return push;
    }

    /** A release download: a server on a free port that answers every request with the package's bytes. */
    public static HttpServer release(byte[] apk) throws IOException
    {
        HttpServer releases = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        releases.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(apk);
            }
        });
        releases.start();
        return releases;
    }

    /** Waits for a dialog that holds the view viewId to show (the request's progress dialog does not). */
    public static void awaitDialog(int viewId)
    {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
    }

    /** Runs the main looper until done holds (the app's AsyncTasks run on real threads). */
    public static void await(BooleanSupplier done)
    {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("no answer from the server replacement");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
