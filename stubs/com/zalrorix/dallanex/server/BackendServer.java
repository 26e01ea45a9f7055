// Server replacement for the app's own backend (see README, "Server replacement"): a plain HTTP server on this
// machine that answers the app's requests from its stored state.
package com.zalrorix.dallanex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class BackendServer implements HttpHandler
{
    /** The port the app's string resources name (http://127.0.0.1:18089/...). */
    public static final int DEFAULT_PORT = 18089;

    private final HttpServer http;
    private final ServerState state;
    private final Envelope envelope;
    private final AccountService accounts;
    private final DataService data;

    private BackendServer(int port, File stateFile) throws IOException
    {
        state = ServerState.load(stateFile);
        envelope = new Envelope(state);
        accounts = new AccountService(state);
        data = new DataService(state, accounts);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 16);
        http.createContext("/", this);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts a server on port (0 picks a free one) keeping its state in stateFile (null: memory only). */
    public static BackendServer start(int port, File stateFile) throws IOException
    {
        BackendServer server = new BackendServer(port, stateFile);
        server.http.start();
        return server;
    }

    public int port()
    {
        return http.getAddress().getPort();
    }

    public ServerState state()
    {
        return state;
    }

    public void stop()
    {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException, InterruptedException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File file = new File(args.length > 1 ? args[1] : "server-state.json");
        BackendServer server = start(port, file);
        System.out.println("backend server on http://127.0.0.1:" + server.port() + "/, state in " + file.getAbsolutePath());
        Thread.currentThread().join();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException
    {
        byte[] answer;
        String type = "text/html;charset=UTF-8";
        try
        {
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String path = ex.getRequestURI().getPath();
            byte[] raw = readAll(ex.getRequestBody());
            String enc = ex.getRequestHeaders().getFirst("Content-Encoding");
            if (enc != null && enc.contains("gzip") && raw.length > 1 && (raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b)
            {
                raw = gunzip(raw);
            }
            String body = new String(raw, StandardCharsets.UTF_8);
            synchronized (state)
            {
                if (path.endsWith("/upload"))
                {
                    answer = accounts.upload(query, raw, host(ex)).getBytes(StandardCharsets.UTF_8);
                }
                else if (path.startsWith("/head/"))
                {
                    answer = accounts.headImage(path.substring("/head/".length()));
                    type = "image/jpeg";
                }
                else
                {
                    answer = answer(path, query, body, host(ex)).getBytes(StandardCharsets.UTF_8);
                }
                state.save();
            }
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        }
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip") && answer.length >= 300)
        {
            answer = gzip(answer);
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, answer.length);
        OutputStream os = ex.getResponseBody();
        os.write(answer);
        os.close();
    }

    private String host(HttpExchange ex)
    {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host != null ? host : "127.0.0.1:" + port();
    }

    String answer(String path, Map<String, String> query, String body, String host)
    {
        if (body.trim().length() == 0)
        {
            return data.page(path, query);
        }
        Element root = Xml.parse(body);
        if (root == null)
        {
            return "<?xml version=\"1.0\" encoding=\"utf-8\"?><dns><result>-1</result></dns>";
        }
        if ("sync".equals(root.getTagName()))
        {
            Envelope.Opened opened = envelope.open(root);
            if (opened == null)
            {
                return "<?xml version=\"1.0\" encoding=\"utf-8\"?><sync><result>-14</result></sync>";
            }
            String account = Xml.text(root, "account");
            if (account.length() > 0)
            {
                ServerState.Account a = state.accounts.get(account);
                String token = envelope.unwrapText(Xml.text(root, "token"));
                if (a == null || token == null || !token.equals(a.token))
                {
                    return "<?xml version=\"1.0\" encoding=\"utf-8\"?><sync><result>-12</result></sync>";
                }
            }
            String device = Xml.text(root, "device_id");
            if (account.length() > 0)
            {
                state.deviceAccounts.put(device, account);
            }
            else if (state.deviceAccounts.containsKey(device))
            {
                account = state.deviceAccounts.get(device);
            }
            return envelope.seal(opened, data.sync(opened.request, account.length() > 0 ? account : device), "sync");
        }
        if ("secret".equals(root.getTagName()))
        {
            Envelope.Opened opened = envelope.open(root);
            if (opened == null)
            {
                return "<?xml version=\"1.0\" encoding=\"utf-8\"?><secret><result>-14</result></secret>";
            }
            String inner = dispatch(opened.request, query, host);
            return envelope.seal(opened, inner);
        }
        return dispatch(root, query, host);
    }

    private String dispatch(Element request, Map<String, String> query, String host)
    {
        String mode = Xml.text(request, "mode");
        String inner;
        if (mode.startsWith("bi_1.") || mode.startsWith("bi_10."))
        {
            inner = accounts.handle(mode, request);
        }
        else
        {
            inner = data.handle(mode, request, query, host);
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + inner;
    }

    static Map<String, String> query(String raw)
    {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (raw != null)
        {
            for (String pair : raw.split("&"))
            {
                int eq = pair.indexOf('=');
                try
                {
                    if (eq > 0)
                    {
                        map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                    else if (pair.length() > 0)
                    {
                        map.put(URLDecoder.decode(pair, "UTF-8"), "");
                    }
                }
                catch (Exception e)
                {
                    map.put(pair, "");
                }
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0)
        {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static byte[] gunzip(byte[] in)
    {
        try
        {
            return readAll(new GZIPInputStream(new ByteArrayInputStream(in)));
        }
        catch (IOException e)
        {
            return in;
        }
    }

    static byte[] gzip(byte[] in)
    {
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gz = new GZIPOutputStream(out);
            gz.write(in);
            gz.close();
            return out.toByteArray();
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
