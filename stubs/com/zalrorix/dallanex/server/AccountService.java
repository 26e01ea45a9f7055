// Server replacement for the app's own backend (see README, "Server replacement"): accounts (modes bi_1.x, bi_10.x).
package com.zalrorix.dallanex.server;

import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.server.ServerState.Account;

import org.w3c.dom.Element;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

final class AccountService
{
    private static final String[] OPEN_TYPES = {"yxb", "qq", "qq_blob", "sina"};
    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
            "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    private static final int[] SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /** The key the app DES-encrypts its token with on uploads (its aes_key string resource). */
    static final String TOKEN_KEY = "dlnxtokn";

    private final ServerState state;
    private final SecureRandom random = new SecureRandom();

    AccountService(ServerState state)
    {
        this.state = state;
    }

    String handle(String mode, Element request)
    {
        Map<String, String> f = Xml.leaves(request);
        switch (mode)
        {
            case "bi_1.4":
                return land(f);
            case "bi_1.5":
                return updateInfo(f);
            case "bi_1.6":
                return sendCode(f);
            case "bi_1.7":
                return matchCode(f);
            case "bi_1.8":
                return validCheck(f);
            case "bi_1.9":
                return login(f);
            case "bi_1.10":
                return findPassword(f);
            case "bi_1.11":
                return systemNick(f);
            case "bi_1.12":
                return changePassword(f);
            case "bi_1.13":
                return unbind(f);
            case "bi_1.14":
                return upgrade(f);
            case "bi_10.1":
                return bindShumi(f);
            case "bi_10.2":
                return fundRecord(f);
            default:
                return result("-1");
        }
    }

    /** The account a request is made for: its token, else the account it names while logged in. */
    Account current(Map<String, String> f)
    {
        Account a = state.byToken(get(f, "token"));
        if (a == null)
        {
            a = state.byToken(get(f, "yxb_token"));
        }
        return a;
    }

    static String constellation(String birth)
    {
        String digits = birth == null ? "" : birth.replaceAll("[^0-9]", "");
        if (digits.length() < 8)
        {
            return "";
        }
        int month = Integer.parseInt(digits.substring(4, 6));
        int day = Integer.parseInt(digits.substring(6, 8));
        if (month < 1 || month > 12)
        {
            return "";
        }
        return day < SIGN_START[month - 1] ? SIGNS[month - 1] : SIGNS[month];
    }

    static boolean isMobile(String s)
    {
        return s != null && s.matches("1\\d{10}");
    }

    static boolean isEmail(String s)
    {
        return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private String land(Map<String, String> f)
    {
        String type = get(f, "type");
        String openId = get(f, "openid");
        String authCode = get(f, "auth_code");
        if (type.length() == 0 || "0".equals(type))
        {
            return register(f, openId, authCode);
        }
        Account a = state.byOpenId(type, openId);
        Account current = "0".equals(get(f, "status")) ? current(f) : null;
        if (current == null && "0".equals(get(f, "status")))
        {
            current = state.accounts.get(get(f, "account"));
        }
        if (a == null && current != null)
        {
            a = current;
        }
        else if (a != null && current != null && a != current)
        {
            StringBuilder sb = new StringBuilder("<dns>");
            Xml.tags(sb, "result", "-20", "bind_name", a.nickname);
            return sb.append("</dns>").toString();
        }
        if (a == null)
        {
            if (openId.length() == 0 || authCode.length() == 0)
            {
                return result("-15");
            }
            a = state.create();
            a.nickname = uniqueNick(get(f, "nickname"), a.id);
            a.sex = get(f, "sex");
            a.imgUrl = get(f, "img_url");
            a.loginType = type;
        }
        a.openIds.put(type, openId);
        a.openNicks.put(type, get(f, "nickname"));
        a.token = newToken();
        return userInfo("0", a, type);
    }

    private String register(Map<String, String> f, String openId, String password)
    {
        Account existing = state.accounts.get(openId);
        if (existing != null)
        {
            if (!existing.password.equals(password))
            {
                return result("-2");
            }
            existing.token = newToken();
            return userInfo("0", existing, "0");
        }
        String mobile = get(f, "mobile");
        String email = get(f, "email");
        String nickname = get(f, "nickname");
        if (mobile.length() > 0 && !isMobile(mobile))
        {
            return result("-9");
        }
        if (email.length() > 0 && !isEmail(email))
        {
            return result("-4");
        }
        if (nickname.length() > 0 && state.findAccount(nickname) != null)
        {
            return result("-3");
        }
        if (email.length() > 0 && state.findAccount(email) != null)
        {
            return result("-6");
        }
        if (mobile.length() > 0 && state.findAccount(mobile) != null)
        {
            return result("-19");
        }
        String code = get(f, "code");
        if (mobile.length() > 0 && code.length() > 0 && !code.equals(state.codes.get(mobile)))
        {
            return result("-16");
        }
        if (password.length() == 0 || (mobile.length() == 0 && email.length() == 0 && nickname.length() == 0))
        {
            return result("-1");
        }
        state.codes.remove(mobile);
        Account a = state.create();
        a.password = password;
        a.mobile = mobile;
        a.email = email;
        a.nickname = nickname.length() > 0 ? nickname : uniqueNick("", a.id);
        a.name = nickname;
        a.sex = get(f, "sex");
        a.imgUrl = get(f, "img_url");
        a.openIds.put("0", a.id);
        a.token = newToken();
        return userInfo("0", a, "0");
    }

    private String login(Map<String, String> f)
    {
        Account a = state.findAccount(get(f, "name"));
        if (a == null)
        {
            return result("-1");
        }
        if (a.password.length() == 0 && !isTemporary(a, get(f, "password")))
        {
            StringBuilder sb = new StringBuilder("<dns>");
            Xml.tags(sb, "result", "-3", "login_type", a.loginType, "last_type", a.loginType, "mobile", a.mobile);
            return sb.append("</dns>").toString();
        }
        if (!a.password.equals(get(f, "password")) && !isTemporary(a, get(f, "password")))
        {
            return result("-2");
        }
        a.token = newToken();
        return userInfo("0", a, "0");
    }

    private String updateInfo(Map<String, String> f)
    {
        Account a = current(f);
        if (a == null)
        {
            return result(get(f, "token").length() == 0 ? "-11" : "-12");
        }
        String mobile = get(f, "mobile");
        String email = get(f, "email");
        String nickname = get(f, "nickname");
        if (mobile.length() > 0 && !mobile.equals(a.mobile))
        {
            if (!isMobile(mobile))
            {
                return result("-9");
            }
            if (!get(f, "code").equals(state.codes.get(mobile)))
            {
                return result("1");
            }
            Account other = state.findAccount(mobile);
            if (other != null && other != a)
            {
                return result("-21");
            }
            state.codes.remove(mobile);
            a.mobile = mobile;
        }
        if (email.length() > 0 && !email.equalsIgnoreCase(a.email))
        {
            Account other = state.findAccount(email);
            if (other != null && other != a)
            {
                return result("-20");
            }
            a.email = email;
        }
        if (nickname.length() > 0 && !nickname.equals(a.nickname))
        {
            Account other = state.findAccount(nickname);
            if (other != null && other != a)
            {
                return result("-19");
            }
            a.nickname = nickname;
        }
        if (f.containsKey("sex"))
        {
            a.sex = get(f, "sex");
        }
        if (f.containsKey("birth"))
        {
            a.birth = get(f, "birth");
        }
        StringBuilder sb = new StringBuilder("<dns>");
        Xml.tags(sb, "result", "0", "nickname", a.nickname, "constellation", constellation(a.birth));
        return sb.append("</dns>").toString();
    }

    private String sendCode(Map<String, String> f)
    {
        String mobile = get(f, "mobile");
        if (!isMobile(mobile))
        {
            return result("-9");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        state.codes.put(mobile, code);
        state.send(mobile, code);
        return result("0");
    }

    private String matchCode(Map<String, String> f)
    {
        String mobile = get(f, "mobile");
        String expected = state.codes.get(mobile);
        if (expected == null)
        {
            return result("-2");
        }
        if (!expected.equals(get(f, "code")))
        {
            return result("-1");
        }
        return result("0");
    }

    private String validCheck(Map<String, String> f)
    {
        String name = get(f, "name");
        String mobile = get(f, "mobile");
        String email = get(f, "email");
        if (name.length() > 0)
        {
            if (!isMobile(name) && !isEmail(name) && (name.length() > 20 || name.matches(".*[<>&'\"\\s].*")))
            {
                return result("-4");
            }
            if (state.findAccount(name) != null)
            {
                return result("-1");
            }
        }
        if (email.length() > 0)
        {
            if (!isEmail(email))
            {
                return result("-5");
            }
            if (state.findAccount(email) != null)
            {
                return result("-2");
            }
        }
        if (mobile.length() > 0)
        {
            if (!isMobile(mobile))
            {
                return result("-9");
            }
            if (state.findAccount(mobile) != null)
            {
                return result("-3");
            }
        }
        String checked = mobile.length() > 0 ? mobile : email.length() > 0 ? email : name;
        String type = isMobile(checked) ? "3" : isEmail(checked) ? "2" : "1";
        return "<dns><result>0</result><check_type>" + type + "</check_type></dns>";
    }

    private String findPassword(Map<String, String> f)
    {
        String nickname = get(f, "nickname");
        String name = get(f, "name").length() > 0 ? get(f, "name") : nickname;
        Account a = state.findAccount(name);
        if (a == null)
        {
            return result(nickname.length() > 0 && state.findAccount(nickname) != null ? "-3" : isMobile(name) || isEmail(name) ? "-2" : "-1");
        }
        if (nickname.length() > 0 && !nickname.equals(a.nickname))
        {
            return result("-3");
        }
        // asked by nickname alone (find password's first step), an account without password goes to its other ways in
        if (get(f, "name").length() == 0 && a.password.length() == 0)
        {
            StringBuilder sb = new StringBuilder("<dns>");
            Xml.tags(sb, "result", a.mobile.length() > 0 ? "-5" : "-6", "mobile", a.mobile, "last_type", a.loginType);
            return sb.append("</dns>").toString();
        }
        String to = isEmail(name) ? a.email : a.mobile;
        if (to.length() == 0)
        {
            to = a.mobile.length() > 0 ? a.mobile : a.email;
        }
        if (to.length() == 0)
        {
            return result("-6");
        }
        String temp = String.valueOf(100000 + random.nextInt(900000));
        state.codes.put(a.id, temp);
        state.codes.put(to, temp);
        state.send(to, temp);
        StringBuilder sb = new StringBuilder("<dns>");
        Xml.tags(sb, "result", "0", "account_id", a.id, "mobile", a.mobile, "token", a.token, "last_type", a.loginType);
        return sb.append("</dns>").toString();
    }

    private String systemNick(Map<String, String> f)
    {
        Account a = current(f);
        if (a == null)
        {
            return result(get(f, "token").length() == 0 ? "-11" : "-12");
        }
        String nickname = get(f, "nickname");
        if (nickname.length() == 0 || (state.findAccount(nickname) != null && state.findAccount(nickname) != a))
        {
            nickname = uniqueNick("", a.id);
        }
        a.nickname = nickname;
        StringBuilder sb = new StringBuilder("<dns>");
        Xml.tags(sb, "result", "0", "system_nick", nickname);
        return sb.append("</dns>").toString();
    }

    /**
     * A new password needs the old one, or a temporary one the server sent (find password); the
     * account is the one the token names.
     */
    private String changePassword(Map<String, String> f)
    {
        Account a = current(f);
        if (a == null)
        {
            a = state.accounts.get(get(f, "account"));
            if (a == null)
            {
                return result("-2");
            }
            if (!isTemporary(a, get(f, "oldpwd")))
            {
                return result("-11");
            }
        }
        else if (a.password.length() > 0 && !a.password.equals(get(f, "oldpwd")) && !isTemporary(a, get(f, "oldpwd"))
                && !state.codes.containsKey(a.id))
        {
            return result("-3");
        }
        String newPassword = get(f, "newpwd");
        if (newPassword.length() == 0)
        {
            return result("-1");
        }
        a.password = newPassword;
        state.codes.remove(a.id);
        return result("0");
    }

    /** The password the app sends (its hash) is the temporary one the server sent for the account. */
    private boolean isTemporary(Account a, String password)
    {
        String temp = state.codes.get(a.id);
        try
        {
            return temp != null && password.length() > 0 && EncryptFactory.encrypt(temp).equals(password);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    private String unbind(Map<String, String> f)
    {
        Account a = current(f);
        if (a == null)
        {
            return result(get(f, "token").length() == 0 ? "-11" : "-12");
        }
        String type = openType(get(f, "open_account"));
        if (type.length() == 0)
        {
            return result("-5");
        }
        if (!a.openIds.containsKey(type))
        {
            return result("-7");
        }
        if (a.openIds.size() == 1 && a.password.length() == 0)
        {
            return result("-6");
        }
        a.openIds.remove(type);
        a.openNicks.remove(type);
        return result("0");
    }

    /** Moves an old account's third-party binding into the account system: the account must exist. */
    private String upgrade(Map<String, String> f)
    {
        String id = get(f, "account");
        if (id.length() == 0)
        {
            return result("-2");
        }
        Account a = state.accounts.get(id);
        if (a == null)
        {
            return result("-1");
        }
        if (get(f, "open_nick").length() > 0 && a.nickname.length() == 0)
        {
            a.nickname = uniqueNick(get(f, "open_nick"), a.id);
        }
        return result("0");
    }

    private String bindShumi(Map<String, String> f)
    {
        Account a = state.accounts.get(get(f, "account_id"));
        if (a == null)
        {
            a = state.findAccount(get(f, "account_id"));
        }
        if (get(f, "account_id").length() == 0)
        {
            return result("-1");
        }
        if (a == null)
        {
            return result("-2");
        }
        if (!a.token.equals(get(f, "yxb_token")))
        {
            return result(get(f, "yxb_token").length() == 0 ? "-7" : "-4");
        }
        if (get(f, "token").length() == 0)
        {
            return result("-5");
        }
        if (a.shumiTokenId.length() == 0)
        {
            a.shumiTokenId = UUID.randomUUID().toString().replace("-", "");
        }
        StringBuilder sb = new StringBuilder("<dns>");
        Xml.tags(sb, "result", "0", "shumi_token_id", a.shumiTokenId);
        return sb.append("</dns>").toString();
    }

    private String fundRecord(Map<String, String> f)
    {
        Account a = state.accounts.get(get(f, "account_id"));
        if (a == null || !a.token.equals(get(f, "yxb_token")) || get(f, "applyserial").length() == 0)
        {
            return result("-1");
        }
        DataService.record(state, a.id, "fund_record", get(f, "applyserial"), get(f, "fund_code"));
        return result("0");
    }

    /** A head image upload: multipart body, the account named by its DES-encrypted token; answers the image URL. */
    String upload(Map<String, String> query, byte[] body, String host)
    {
        String token;
        try
        {
            token = EncryptFactory.desDecrypt(TOKEN_KEY.getBytes(StandardCharsets.UTF_8), get(query, "token"));
        }
        catch (Exception e)
        {
            return "-14";
        }
        Account a = state.byToken(token);
        if (a == null)
        {
            return "-12";
        }
        byte[] image = multipartFile(body);
        if (image == null || image.length == 0)
        {
            return "-1";
        }
        state.heads.put(a.id, Base64.getEncoder().encodeToString(image));
        a.imgUrl = "http://" + host + "/head/" + a.id + ".jpg";
        return a.imgUrl;
    }

    byte[] headImage(String name)
    {
        String data = state.heads.get(name.replace(".jpg", ""));
        return data == null ? new byte[0] : Base64.getDecoder().decode(data);
    }

    /** The content of the first file part of a multipart/form-data body. */
    static byte[] multipartFile(byte[] body)
    {
        String head = new String(body, StandardCharsets.ISO_8859_1);
        int start = head.indexOf("\r\n\r\n");
        int lineEnd = head.indexOf("\r\n");
        if (start < 0 || lineEnd < 0)
        {
            return null;
        }
        String boundary = head.substring(0, lineEnd);
        int end = head.indexOf("\r\n" + boundary, start + 4);
        if (end < 0)
        {
            return null;
        }
        return Arrays.copyOfRange(body, start + 4, end);
    }

    private static String openType(String openAccount)
    {
        for (int i = 1; i < OPEN_TYPES.length; i++)
        {
            if (OPEN_TYPES[i].equals(openAccount))
            {
                return String.valueOf(i == 3 ? 3 : i);
            }
        }
        return openAccount.matches("[123]") ? openAccount : "";
    }

    private String userInfo(String result, Account a, String type)
    {
        StringBuilder sb = new StringBuilder("<dns>");
        Xml.tags(sb, "result", result, "id", a.id, "img_url", a.imgUrl, "email", a.email, "nickname", a.nickname,
                "sex", a.sex, "mobile", a.mobile, "token", a.token, "flag", a.mobile.length() > 0 ? "1" : "0",
                "nick_flag", a.nickname.startsWith("u" + a.id) ? "1" : "0", "birth", a.birth,
                "constellation", constellation(a.birth), "login_type", type, "last_type", a.loginType,
                "type", type, "pass_status", a.password.length() > 0 ? "0" : "1");
        for (Map.Entry<String, String> open : a.openIds.entrySet())
        {
            if ("0".equals(open.getKey()))
            {
                continue;
            }
            Xml.tags(sb, "open_account", open.getKey().matches("[123]") ? OPEN_TYPES[Integer.parseInt(open.getKey())] : open.getKey(), "openid", open.getValue(),
                    "auth_code", "", "open_type", open.getKey(), "open_nick", a.openNicks.get(open.getKey()));
        }
        if (a.shumiTokenId.length() > 0)
        {
            Xml.tags(sb, "shumi_token_id", a.shumiTokenId);
        }
        return sb.append("</dns>").toString();
    }

    private String uniqueNick(String wanted, String id)
    {
        if (wanted != null && wanted.length() > 0 && state.findAccount(wanted) == null)
        {
            return wanted;
        }
        return "u" + id;
    }

    private String newToken()
    {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String result(String code)
    {
        return "<dns><result>" + code + "</result></dns>";
    }

    static String get(Map<String, String> f, String key)
    {
        String v = f.get(key);
        return v == null ? "" : v;
    }
}
