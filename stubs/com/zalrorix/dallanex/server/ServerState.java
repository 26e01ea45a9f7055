// Server replacement for the app's own backend (see README, "Server replacement"): its stored state.
package com.zalrorix.dallanex.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServerState
{
    public static final class Account
    {
        public String id;
        public String name = "";
        public String password = "";
        public String email = "";
        public String mobile = "";
        public String nickname = "";
        public String sex = "";
        public String birth = "";
        public String imgUrl = "";
        public String token = "";
        public String loginType = "0";
        public String shumiTokenId = "";
        public Map<String, String> openIds = new LinkedHashMap<String, String>();
        public Map<String, String> openNicks = new LinkedHashMap<String, String>();
    }

    public static final class Message
    {
        public String to;
        public String text;
        public long time;
    }

    public int nextId = 10001;
    public String privateKey;
    public String publicKey;
    public String keyVersion = "1";
    public Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    /** verification codes by mobile or account id */
    public Map<String, String> codes = new LinkedHashMap<String, String>();
    /** SMS and mail the server "sent", newest last */
    public List<Message> outbox = new ArrayList<Message>();
    /** synced data by account, then data type, then record key */
    public Map<String, Map<String, Map<String, String>>> synced = new LinkedHashMap<String, Map<String, Map<String, String>>>();
    /** the account a device last synced as */
    public Map<String, String> deviceAccounts = new LinkedHashMap<String, String>();
    /** uploads that are only kept (behaviour, feedback, debug logs, activations, weibo shares), by mode */
    public Map<String, List<String>> uploads = new ConcurrentHashMap<String, List<String>>();
    /** favourite offers by device or account */
    public Map<String, List<String>> collections = new LinkedHashMap<String, List<String>>();
    /** head images uploaded, Base64, by account id */
    public Map<String, String> heads = new LinkedHashMap<String, String>();
    /** data the server hands out (config lists, offers, messages, version), by kind; filled through put() */
    public Map<String, List<Map<String, String>>> catalog = new LinkedHashMap<String, List<Map<String, String>>>();

    private transient File file;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    static ServerState load(File file)
    {
        ServerState state = null;
        if (file != null && file.isFile())
        {
            try
            {
                state = GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), ServerState.class);
            }
            catch (IOException e)
            {
                state = null;
            }
        }
        if (state == null)
        {
            state = new ServerState();
        }
        state.file = file;
        return state;
    }

    synchronized void save()
    {
        if (file == null)
        {
            return;
        }
        try
        {
            if (file.getParentFile() != null)
            {
                file.getParentFile().mkdirs();
            }
            Files.write(file.toPath(), GSON.toJson(this).getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    Account findAccount(String login)
    {
        if (login == null || login.length() == 0)
        {
            return null;
        }
        for (Account a : accounts.values())
        {
            if (login.equals(a.id) || login.equalsIgnoreCase(a.name) || login.equalsIgnoreCase(a.email)
                    || login.equals(a.mobile) || login.equals(a.nickname))
            {
                return a;
            }
        }
        return null;
    }

    Account byToken(String token)
    {
        if (token == null || token.length() == 0)
        {
            return null;
        }
        for (Account a : accounts.values())
        {
            if (token.equals(a.token))
            {
                return a;
            }
        }
        return null;
    }

    Account byOpenId(String type, String openId)
    {
        for (Account a : accounts.values())
        {
            if (openId != null && openId.length() > 0 && openId.equals(a.openIds.get(type)))
            {
                return a;
            }
        }
        return null;
    }

    Account create()
    {
        Account a = new Account();
        a.id = String.valueOf(nextId++);
        accounts.put(a.id, a);
        return a;
    }

    /** Latest message the server sent to a mobile number or mail address, or null. */
    public synchronized String lastMessageTo(String to)
    {
        for (int i = outbox.size() - 1; i >= 0; i--)
        {
            if (outbox.get(i).to.equals(to))
            {
                return outbox.get(i).text;
            }
        }
        return null;
    }

    /** Adds an entry the server hands out for a kind of data (bank list, offers, push messages...). */
    public synchronized void put(String kind, Map<String, String> entry)
    {
        List<Map<String, String>> list = catalog.get(kind);
        if (list == null)
        {
            list = new ArrayList<Map<String, String>>();
            catalog.put(kind, list);
        }
        list.add(entry);
        save();
    }

    List<Map<String, String>> list(String kind)
    {
        List<Map<String, String>> list = catalog.get(kind);
        return list == null ? new ArrayList<Map<String, String>>() : list;
    }

    void send(String to, String text)
    {
        Message m = new Message();
        m.to = to;
        m.text = text;
        m.time = System.currentTimeMillis();
        outbox.add(m);
    }
}
