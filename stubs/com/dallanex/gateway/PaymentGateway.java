// Stand-in for the card-repayment payment gateway (a billing service): it answers every payment step as unpaid; only a test's own setPaid(true) makes it accept.
package com.dallanex.gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reads only funCode and rpid of a request: the fields themselves come encrypted under the real
 * gateway's RSA key. The init request (500001) is answered with a terminal id this gateway issues
 * and the banks put into it. Every other request is answered "1001 未开通支付" until setPaid(true);
 * then the checks pass, the fee answer carries the "amount" put into it and a trade number it
 * issues, and a repayment ends in order state 10 (paid).
 */
public class PaymentGateway {
    private final HttpServer server;
    private final String terminalId = "T" + System.currentTimeMillis();
    private final AtomicInteger trades = new AtomicInteger();
    private final List<String> creditBanks = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> debitBanks = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> values = Collections.synchronizedMap(new HashMap<String, String>());
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean paid;

    private PaymentGateway(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Port 0 takes a free port. */
    public static PaymentGateway start(int port) throws IOException {
        return new PaymentGateway(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** A bank the init answer lists; logoName is the bank's code, as "B003". */
    public void addBank(boolean credit, String logoName, String bankName) {
        String bank = "<bank><bankName>" + bankName + "</bankName><binBankId>" + logoName + "</binBankId>"
                + (credit ? "<receivedTime>T+1</receivedTime><limit>" + logoName + "</limit><serviceCharge>"
                        + logoName + "</serviceCharge>" : "") + "</bank>";
        (credit ? creditBanks : debitBanks).add(bank);
    }

    /** A value answers hand out once paid: "amount" (fee answer, in fen) or "binBankId" (card bin answer). */
    public void put(String key, String value) {
        values.put(key, value);
    }

    /** The funCodes received, in order. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<String>(received);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        String funCode = String.valueOf(form.get("funCode"));
        received.add(funCode);
        StringBuilder xml = new StringBuilder("<response><rpid>")
                .append(form.get("rpid")).append("</rpid>");
        answer(funCode, xml);
        byte[] body = xml.append("</response>").toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void answer(String funCode, StringBuilder xml) {
        if ("500001".equals(funCode)) {
            ok(xml).append("<terminalId>").append(terminalId).append("</terminalId>");
            xml.append("<creditBankList>").append(String.join("", creditBanks)).append("</creditBankList>");
            xml.append("<debitBankList>").append(String.join("", debitBanks)).append("</debitBankList>");
            return;
        }
        if (!paid) {
            refuse(xml, "未开通支付，交易未完成");
            return;
        }
        switch (funCode) {
        case "100009":
            if (values.get("binBankId") == null) {
                refuse(xml, "无法识别卡号");
            } else {
                ok(xml).append("<binBankId>").append(values.get("binBankId")).append("</binBankId>");
            }
            break;
        case "500003":
        case "500005":
        case "500008":
            ok(xml);
            break;
        case "500009":
            if (values.get("amount") == null) {
                refuse(xml, "无法计算手续费");
            } else {
                ok(xml).append("<amount>").append(values.get("amount")).append("</amount><tradeNo>")
                        .append(terminalId).append('-').append(trades.incrementAndGet()).append("</tradeNo>");
            }
            break;
        case "500004":
        case "500010":
        case "500011":
            ok(xml).append("<orderState>10</orderState>");
            break;
        default:
            refuse(xml, "未知交易");
        }
    }

    private static StringBuilder ok(StringBuilder xml) {
        return xml.append("<retCode>0000</retCode><retMsg>成功</retMsg>");
    }

    private static void refuse(StringBuilder xml, String message) {
        xml.append("<retCode>1001</retCode><retMsg>").append(message).append("</retMsg>");
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1;) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** Arguments: the port, then each bank its init answer lists as credit|debit:code:name, e.g. credit:B003:工商银行. */
    public static void main(String[] args) throws IOException {
        PaymentGateway gateway = start(args.length > 0 ? Integer.parseInt(args[0]) : 18092);
        for (int i = 1; i < args.length; i++) {
            String[] bank = args[i].split(":");
            gateway.addBank("credit".equals(bank[0]), bank[1], bank[2]);
        }
        System.out.println("payment gateway stand-in on http://127.0.0.1:" + gateway.port() + " (unpaid)");
    }
}
