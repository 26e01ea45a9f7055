// Push server replacement (see README, "Push server"): the HTTP register/query calls of the app's push connection
// (pushSDK connectionManager) and the socket agent they name. Messages queued for a client id are pushed when it logs
// in and kept until it acknowledges them; messages the app sends up are stored.
package com.zalrorix.dallanex.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PushServer implements HttpHandler
{
    /** The port the app's push_server string names (127.0.0.1:18090). */
    public static final int DEFAULT_PORT = 18090;
    static final int LOGIN = 0x00000001, HEARTBEAT = 0x00000002, PUSH = 0x00000003, DELIVER = 0x00000005, REPLY = 0x80000000;

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final ServerSocket agent;
    private final Map<String, String> uids = new HashMap<String, String>();
    private final Map<String, Map<Long, Map<String, Object>>> queued = new HashMap<String, Map<Long, Map<String, Object>>>();
    private final Map<String, OutputStream> online = new HashMap<String, OutputStream>();
    private final List<Map<String, Object>> uploads = new ArrayList<Map<String, Object>>();
    private long sequence = 1;

    private PushServer(int httpPort, int agentPort) throws IOException
    {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 16);
        http.createContext("/tsb/", this);
        agent = new ServerSocket(agentPort, 16, InetAddress.getByName("127.0.0.1"));
    }

    /** Starts the register/query server on httpPort and the socket agent on agentPort (0 picks free ports). */
    public static PushServer start(int httpPort, int agentPort) throws IOException
    {
        final PushServer server = new PushServer(httpPort, agentPort);
        server.http.start();
        daemon(() -> {
            while (!server.agent.isClosed())
            {
                try
                {
                    final Socket s = server.agent.accept();
                    daemon(() -> server.serve(s));
                }
                catch (IOException e)
                {
                    return;
                }
            }
        });
        return server;
    }

    public int httpPort()
    {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException, InterruptedException
    {
        PushServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("push server on http://127.0.0.1:" + server.httpPort() + "/tsb/, agent on port " + server.agent.getLocalPort());
        Thread.currentThread().join();
    }

    private static void daemon(Runnable r)
    {
        Thread t = new Thread(r, "push-server");
        t.setDaemon(true);
        t.start();
    }

    /** Queues a message for the client id; it is pushed at once if that client is logged in. */
    public synchronized void queue(String cid, String title, String summary, String content)
    {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        Date now = new Date();
        m.put("transactionId", String.valueOf(sequence));
        m.put("tranDate", new SimpleDateFormat("yyyyMMdd").format(now));
        m.put("tranTime", new SimpleDateFormat("HHmmss").format(now));
        m.put("sourceId", "push");
        m.put("title", title);
        m.put("summary", summary);
        m.put("content", content);
        long seq = sequence++;
        pending(cid).put(seq, m);
        OutputStream out = online.get(cid);
        if (out != null)
        {
            send(out, PUSH, seq, m);
        }
    }

    /** Messages queued for cid that it has not acknowledged. */
    public synchronized int pendingCount(String cid)
    {
        return pending(cid).size();
    }

    public synchronized boolean online(String cid)
    {
        return online.containsKey(cid);
    }

    /** Messages the app has sent up, oldest first. */
    public synchronized List<Map<String, Object>> uploads()
    {
        return new ArrayList<Map<String, Object>>(uploads);
    }

    private Map<Long, Map<String, Object>> pending(String cid)
    {
        Map<Long, Map<String, Object>> m = queued.get(cid);
        if (m == null)
        {
            m = new LinkedHashMap<Long, Map<String, Object>>();
            queued.put(cid, m);
        }
        return m;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException
    {
        @SuppressWarnings("unchecked")
        Map<String, Object> req = gson.fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), Map.class);
        Map<String, Object> rsp = new LinkedHashMap<String, Object>();
        String cid = req == null || req.get("cid") == null ? "" : req.get("cid").toString();
        rsp.put("transactionId", req == null ? "" : req.get("transactionId"));
        synchronized (this)
        {
            if (ex.getRequestURI().getPath().endsWith("/MobileClientRegistReq") && cid.length() > 0)
            {
                if (!uids.containsKey(cid))
                {
                    uids.put(cid, UUID.randomUUID().toString());
                }
                rsp.put("uid", uids.get(cid));
                agent(rsp);
            }
            else if (ex.getRequestURI().getPath().endsWith("/QueryConnReq") && uids.containsKey(cid))
            {
                rsp.put("regist", true);
                if (uids.get(cid).equals(req.get("uid")))
                {
                    agent(rsp);
                }
            }
        }
        if (!rsp.containsKey("success"))
        {
            rsp.put("success", false);
            rsp.put("rspcod", "0001");
        }
        byte[] body = gson.toJson(rsp).getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private void agent(Map<String, Object> rsp)
    {
        rsp.put("success", true);
        rsp.put("rspcod", "0000");
        rsp.put("mobileAgentIp", agent.getInetAddress().getHostAddress());
        rsp.put("mobileAgentPort", agent.getLocalPort());
        rsp.put("keepAlive", 60);
    }

    private void serve(Socket s)
    {
        String cid = null;
        try
        {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true)
            {
                int len = in.readInt();
                int command = in.readInt();
                long seq = in.readLong();
                byte[] body = new byte[len - 16];
                in.readFully(body);
                @SuppressWarnings("unchecked")
                Map<String, Object> req = gson.fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
                Map<String, Object> rsp = new LinkedHashMap<String, Object>();
                rsp.put("transactionId", req.get("transactionId") != null ? req.get("transactionId") : req.get("transactionid"));
                synchronized (this)
                {
                    if (command == LOGIN)
                    {
                        String id = String.valueOf(req.get("cid"));
                        boolean known = uids.containsKey(id) && uids.get(id).equals(req.get("uid"));
                        rsp.put("success", known);
                        rsp.put("keepAliveTime", 60);
                        send(out, REPLY | LOGIN, seq, rsp);
                        if (!known)
                        {
                            return;
                        }
                        cid = id;
                        online.put(cid, out);
                        for (Map.Entry<Long, Map<String, Object>> m : pending(cid).entrySet())
                        {
                            send(out, PUSH, m.getKey(), m.getValue());
                        }
                    }
                    else if (cid == null)
                    {
                        return;
                    }
                    else if (command == HEARTBEAT)
                    {
                        rsp.put("success", true);
                        send(out, REPLY | HEARTBEAT, seq, rsp);
                    }
                    else if (command == DELIVER)
                    {
                        req.put("cid", cid);
                        uploads.add(req);
                        rsp.put("success", true);
                        send(out, REPLY | DELIVER, seq, rsp);
                    }
                    else if (command == (REPLY | PUSH) && Boolean.TRUE.equals(req.get("success")))
                    {
                        pending(cid).remove(Long.valueOf(String.valueOf(req.get("transactionId"))));
                    }
                }
            }
        }
        catch (IOException e)
        {
            // the client went away
        }
        finally
        {
            synchronized (this)
            {
                if (cid != null)
                {
                    online.remove(cid);
                }
            }
            try
            {
                s.close();
            }
            catch (IOException e)
            {
                // already closed
            }
        }
    }

    private void send(OutputStream out, int command, long seq, Map<String, Object> body)
    {
        byte[] json = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        try
        {
            out.write(ByteBuffer.allocate(16 + json.length).putInt(16 + json.length).putInt(command).putLong(seq).put(json).array());
            out.flush();
        }
        catch (IOException e)
        {
            // the reading side of this connection ends it
        }
    }
}
