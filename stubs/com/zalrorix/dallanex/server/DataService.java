// Server replacement for the app's own backend (see README, "Server replacement"): everything but accounts:
// data sync, behaviour and heartbeat uploads, feedback, collections, offers, push messages, online settings,
// version and the lists the app updates (banks, phone numbers, SMS templates, web sites).
package com.zalrorix.dallanex.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrorix.dallanex.server.ServerState.Account;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

final class DataService
{

    /** Modes that fetch a list the server holds (tel numbers, SMS rules, web sites, banks, templates, card bins). */
    private static final List<String> LISTS = Arrays.asList("bi_2.2", "bi_2.3", "bi_2.4", "bi_2.12", "bi_4.14", "bi_5.1",
            "bi_5.2", "bi_5.4", "bi_5.5", "bi_5.8");

    private final ServerState state;
    private final AccountService accounts;

    DataService(ServerState state, AccountService accounts)
    {
        this.state = state;
        this.accounts = accounts;
    }

    String handle(String mode, Element request, Map<String, String> query, String host)
    {
        Map<String, String> f = Xml.leaves(request);
        switch (mode)
        {
            case "bi_6.1":
                return collect(f, true);
            case "bi_6.2":
                return collect(f, false);
            case "bi_6.3":
            case "bi_7.1":
                return offers(mode, f);
            case "bi_4.12":
                return pushMessages(f);
            case "bi_5.3":
                return onlineData(request, host);
            case "bi_3.3":
                return version(f);
            case "bi_4.3":
            case "bi_4.4":
            case "bi_4.5":
            case "sms_template":
                upload(mode, request, f);
                return AccountService.result("yes");
            default:
                if (LISTS.contains(mode))
                {
                    return catalog(mode, f);
                }
                return upload(mode, request, f);
        }
    }

    /** GET requests: the public key for publicKeyLink, else the stored page for the path. */
    String page(String path, Map<String, String> query)
    {
        if (path.endsWith("/publickey"))
        {
            Envelope e = new Envelope(state);
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><publickey>");
            Xml.tags(sb, "exponent", e.exponent().toString(16), "modulus", e.modulus().toString(16), "version", e.version());
            return sb.append("</publickey>").toString();
        }
        StringBuilder sb = new StringBuilder("<html><body>");
        for (Map<String, String> entry : state.list("page:" + path))
        {
            sb.append("<p>").append(Xml.escape(entry.get("text"))).append("</p>");
        }
        return sb.append("</body></html>").toString();
    }

    /** Sync upload and download: applies add/upd/merge/del per data type, then hands back what is stored. */
    String sync(Element syncBody, String account)
    {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root><result>0</result>");
        NodeList datas = syncBody.getElementsByTagName("data");
        for (int i = 0; i < datas.getLength(); i++)
        {
            Element data = (Element) datas.item(i);
            String type = Xml.text(data, "data_type");
            Map<String, String> stored = store(account, type);
            if (data.getElementsByTagName("add").getLength() == 0 && data.getElementsByTagName("upd").getLength() == 0
                    && data.getElementsByTagName("merge").getLength() == 0 && data.getElementsByTagName("del").getLength() == 0
                    && data.getElementsByTagName("sync_type").getLength() == 0)
            {
                Xml.tags(sb.append("<data>"), "data_type", type, "count", String.valueOf(stored.size())).append("</data>");
                continue;
            }
            StringBuilder mapper = new StringBuilder();
            for (String action : new String[] {"add", "upd", "merge", "del"})
            {
                NodeList groups = data.getElementsByTagName(action);
                for (int g = 0; g < groups.getLength(); g++)
                {
                    NodeList items = ((Element) groups.item(g)).getElementsByTagName("item");
                    for (int t = 0; t < items.getLength(); t++)
                    {
                        String item = items.item(t).getTextContent();
                        String key = storedKey(stored, item);
                        if ("del".equals(action))
                        {
                            stored.remove(key);
                            continue;
                        }
                        JsonObject withGuid = assignGuid(item);
                        if (withGuid != null)
                        {
                            if (key.startsWith("guid:"))
                            {
                                withGuid.addProperty("guid", key.substring("guid:".length()));
                            }
                            JsonObject map = new JsonObject();
                            map.addProperty("luid", withGuid.get("luid").getAsString());
                            map.addProperty("guid", withGuid.get("guid").getAsString());
                            Xml.tags(mapper, "item", map.toString());
                            stored.remove(key);
                            item = withGuid.toString();
                        }
                        stored.put(itemKey(item), item);
                    }
                }
            }
            sb.append("<data>");
            Xml.tags(sb, "data_type", type);
            sb.append("<add>");
            for (String item : stored.values())
            {
                Xml.tags(sb, "item", item);
            }
            sb.append("</add>");
            if (mapper.length() > 0)
            {
                sb.append("<mapper>").append(mapper).append("</mapper>");
            }
            sb.append("</data>");
        }
        return sb.append("</root>").toString();
    }

    /** A record the app names only by its local id gets the server's id; null when nothing is to assign. */
    static JsonObject assignGuid(String item)
    {
        try
        {
            JsonElement e = JsonParser.parseString(item);
            if (e.isJsonObject() && e.getAsJsonObject().has("luid")
                    && (!e.getAsJsonObject().has("guid") || e.getAsJsonObject().get("guid").getAsString().length() == 0))
            {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("guid", UUID.randomUUID().toString());
                return o;
            }
        }
        catch (RuntimeException ignored)
        {
            // not a JSON record: stored as it came
        }
        return null;
    }

    /** The key a record is kept under: its own, or that of a stored record with the same local id (sent again before its guid came back). */
    static String storedKey(Map<String, String> stored, String item)
    {
        String key = itemKey(item);
        if (key.startsWith("luid:"))
        {
            for (Map.Entry<String, String> e : stored.entrySet())
            {
                try
                {
                    JsonElement value = JsonParser.parseString(e.getValue());
                    if (value.isJsonObject() && value.getAsJsonObject().has("luid")
                            && key.equals("luid:" + value.getAsJsonObject().get("luid").getAsString()))
                    {
                        return e.getKey();
                    }
                }
                catch (RuntimeException ignored)
                {
                    // not a JSON record
                }
            }
        }
        return key;
    }

    static String itemKey(String item)
    {
        try
        {
            JsonElement e = JsonParser.parseString(item);
            if (e.isJsonObject())
            {
                for (String k : new String[] {"guid", "luid", "id"})
                {
                    if (e.getAsJsonObject().has(k) && !e.getAsJsonObject().get(k).isJsonNull()
                            && e.getAsJsonObject().get(k).getAsString().length() > 0)
                    {
                        return k + ":" + e.getAsJsonObject().get(k).getAsString();
                    }
                }
            }
        }
        catch (RuntimeException ignored)
        {
            // not JSON: the item is its own key
        }
        return item;
    }

    private Map<String, String> store(String account, String type)
    {
        Map<String, Map<String, String>> byType = state.synced.get(account);
        if (byType == null)
        {
            byType = new LinkedHashMap<String, Map<String, String>>();
            state.synced.put(account, byType);
        }
        Map<String, String> items = byType.get(type);
        if (items == null)
        {
            items = new LinkedHashMap<String, String>();
            byType.put(type, items);
        }
        return items;
    }

    static void record(ServerState state, String owner, String type, String key, String value)
    {
        new DataService(state, null).store(owner, type).put(key, value);
    }

    private String upload(String mode, Element request, Map<String, String> f)
    {
        List<String> list = state.uploads.get(mode);
        if (list == null)
        {
            // readers (tests) look at the uploads while the server adds to them
            list = new CopyOnWriteArrayList<String>();
            state.uploads.put(mode, list);
        }
        NodeList datas = request.getElementsByTagName("data");
        if (datas.getLength() > 0)
        {
            for (int i = 0; i < datas.getLength(); i++)
            {
                list.add(Xml.leaves((Element) datas.item(i)).toString());
            }
        }
        else
        {
            list.add(f.toString());
        }
        return AccountService.result("0");
    }

    private String owner(Map<String, String> f)
    {
        Account a = accounts.current(f);
        if (a != null)
        {
            return a.id;
        }
        String mobile = AccountService.get(f, "mobile_number");
        return mobile.length() > 0 ? mobile : "uuid:" + AccountService.get(f, "uuid");
    }

    private List<String> collection(String owner)
    {
        List<String> list = state.collections.get(owner);
        if (list == null)
        {
            list = new ArrayList<String>();
            state.collections.put(owner, list);
        }
        return list;
    }

    private String collect(Map<String, String> f, boolean add)
    {
        String id = AccountService.get(f, "id");
        if (id.length() == 0)
        {
            return AccountService.result("-1");
        }
        List<String> list = collection(owner(f));
        if (add && !list.contains(id))
        {
            list.add(id);
        }
        if (!add)
        {
            list.remove(id);
        }
        StringBuilder sb = new StringBuilder("<dns>");
        Xml.tags(sb, "result", "0", "amount", String.valueOf(list.size()));
        if (!add)
        {
            for (Map<String, String> offer : state.list("offer"))
            {
                if (list.contains(offer.get("id")))
                {
                    sb.append("<item>");
                    Xml.tags(sb, "id", offer.get("id"), "bank_id", offer.get("bank_id"), "name", offer.get("name"),
                            "discount", offer.get("discount"));
                    sb.append("</item>");
                }
            }
        }
        return sb.append("</dns>").toString();
    }

    /** Offers the server holds, each with the fields stored for it (name, info, discount, address, tel...); bi_7.1 filters by bank and keyword and sorts by distance from the position given; a collection list (is_index 1) holds surround offers. */
    private String offers(String mode, Map<String, String> f)
    {
        List<String> mine = collection(owner(f));
        boolean surround = "bi_7.1".equals(mode);
        String banks = AccountService.get(f, "bankid_list");
        String keywords = AccountService.get(f, "keywords");
        double lat = number(f.get("latitude"));
        double lng = number(f.get("longitude"));
        List<Map<String, String>> chosen = new ArrayList<Map<String, String>>();
        for (Map<String, String> offer : state.list("offer"))
        {
            boolean wanted = "1".equals(AccountService.get(f, "is_index")) ? mine.contains(offer.get("id")) : true;
            if (surround)
            {
                wanted = (banks.length() == 0 || Arrays.asList(banks.split("\\s*[,;]\\s*")).contains(offer.get("bank_id")))
                        && (keywords.length() == 0 || String.valueOf(offer.get("name")).contains(keywords)
                                || String.valueOf(offer.get("info")).contains(keywords));
            }
            if (wanted)
            {
                Map<String, String> out = new LinkedHashMap<String, String>(offer);
                out.put("is_collection", mine.contains(offer.get("id")) ? "1" : "0");
                out.put("distance", String.valueOf(Math.round(distance(lat, lng, number(offer.get("latitude")),
                        number(offer.get("longitude"))))));
                chosen.add(out);
            }
        }
        if (surround)
        {
            chosen.sort((a, b) -> Long.compare(Long.parseLong(a.get("distance")), Long.parseLong(b.get("distance"))));
        }
        StringBuilder sb = new StringBuilder("<dns>");
        Xml.tags(sb, "result", "0", "amount", String.valueOf(chosen.size()));
        for (Map<String, String> offer : chosen)
        {
            Xml.element(sb, surround || "1".equals(AccountService.get(f, "is_index")) ? "surround_preferential" : "bank_preferential", offer);
        }
        return sb.append("</dns>").toString();
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2)
    {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static double number(String s)
    {
        try
        {
            return s == null ? 0 : Double.parseDouble(s);
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /** Push messages newer than the last one the app has (mid greater than last); each item carries its own time. */
    private String pushMessages(Map<String, String> f)
    {
        long last = (long) number(f.get("last"));
        StringBuilder sb = new StringBuilder("<dns><result>0</result><items>");
        for (Map<String, String> m : state.list("push"))
        {
            if ((long) number(m.get("mid")) > last)
            {
                Xml.element(sb, "item", m);
            }
        }
        return sb.append("</items></dns>").toString();
    }

    /** Values of the online settings the app asks for by key; publicKeyLink names this server's key. */
    private String onlineData(Element request, String host)
    {
        Map<String, String> values = new LinkedHashMap<String, String>();
        values.put("publicKeyLink", "http://" + host + "/publickey");
        for (Map<String, String> entry : state.list("online"))
        {
            values.put(entry.get("key"), entry.get("value"));
        }
        StringBuilder sb = new StringBuilder("<dns><result>0</result><key_values>");
        NodeList keys = request.getElementsByTagName("key");
        for (int i = 0; i < keys.getLength(); i++)
        {
            String key = keys.item(i).getTextContent().trim();
            if (values.containsKey(key))
            {
                sb.append("<key_value>");
                Xml.tags(sb, "key", key, "value", values.get(key));
                sb.append("</key_value>");
            }
        }
        return sb.append("</key_values></dns>").toString();
    }

    /** The newest stored release (app_version, down_url, descr, low_version...); without one, the app's own version. */
    private String version(Map<String, String> f)
    {
        Map<String, String> newest = null;
        for (Map<String, String> v : state.list("version"))
        {
            if (newest == null || compareVersions(v.get("app_version"), newest.get("app_version")) > 0)
            {
                newest = v;
            }
        }
        StringBuilder sb = new StringBuilder("<dns><result>0</result>");
        if (newest == null)
        {
            Xml.tags(sb, "app_version", AccountService.get(f, "version"));
        }
        else
        {
            for (Map.Entry<String, String> e : newest.entrySet())
            {
                Xml.tags(sb, e.getKey(), e.getValue());
            }
        }
        // the versions of the lists it holds: each list's highest his_id, and its banks (by the bank list's size)
        List<Map<String, String>> banks = state.list("bi_2.12");
        Xml.tags(sb, "commonservice_maxhisid", maxHisId("bi_5.2"), "alarmsms_maxhisid", maxHisId("bi_5.1"), "cardbin_maxhisid",
                maxHisId("bi_5.8"), "sms_maxhisid", maxHisId("bi_5.5"), "bank_version", String.valueOf(banks.size())).append("<bank_list>");
        for (Map<String, String> bank : banks)
        {
            Xml.tags(sb.append("<bank>"), "bank_id", bank.get("id"), "tel_version", "0", "sms_version", "0", "http_version", "0").append("</bank>");
        }
        return sb.append("</bank_list></dns>").toString();
    }

    private String maxHisId(String mode)
    {
        long max = 0;
        for (Map<String, String> entry : state.list(mode))
        {
            max = Math.max(max, (long) number(entry.get("his_id")));
        }
        return String.valueOf(max);
    }

    static int compareVersions(String a, String b)
    {
        String[] x = (a == null ? "" : a).split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++)
        {
            int p = i < x.length ? (int) number(x[i].replaceAll("\\D", "")) : 0;
            int q = i < y.length ? (int) number(y[i].replaceAll("\\D", "")) : 0;
            if (p != q)
            {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Lists the app updates (banks, phone numbers, templates, ...): the stored entries of the mode, each under its
     * _tag, and entries that name a _list (bank_list, tel_list...) inside that list element.
     */
    private String catalog(String mode, Map<String, String> f)
    {
        StringBuilder sb = new StringBuilder("<dns><result>0</result>");
        String open = null;
        for (Map<String, String> entry : state.list(mode))
        {
            Map<String, String> fields = new LinkedHashMap<String, String>(entry);
            String tag = fields.remove("_tag");
            String list = fields.remove("_list");
            if (open != null && !open.equals(list))
            {
                sb.append("</").append(open).append('>');
                open = null;
            }
            if (list != null && open == null)
            {
                sb.append('<').append(list).append('>');
                open = list;
            }
            Xml.element(sb, tag == null ? "item" : tag, fields);
        }
        if (open != null)
        {
            sb.append("</").append(open).append('>');
        }
        return sb.append("</dns>").toString();
    }
}
