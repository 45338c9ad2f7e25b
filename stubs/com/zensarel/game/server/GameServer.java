/*
 * Stand-in for the game's own server (gift codes, accounts, friends, server time), which is not
 * part of the program. It runs on this machine and speaks the program's request and reply format.
 */
package com.zensarel.game.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zensarel.game.fw.utils.Encryptor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A game server on 127.0.0.1 at a free port. start() runs it once and points the program at it
 * (system property game.server). Requests are POSTs with the form field data holding the encrypted
 * payload; replies are encrypted JSON, except the friend list, which is plain JSON.
 * <ul>
 * <li>/giftcode "deviceId-CODE": {status, type, value}; status 0 for a code of its table that this
 * device has not redeemed yet, else 1.</li>
 * <li>/account "accountId-za_hdGoogleId-name": the account of that Google player (the one it
 * registered first), with its ban status.</li>
 * <li>/time: the server's clock in ms.</li>
 * <li>/fbfriends: the friend list; /friends "fbId-fbId-..": the saved data of those friends.</li>
 * </ul>
 */
public class GameServer
{
    public static final String PROPERTY = "game.server";

    /** Gift codes, 7 digits as the game's pad enters them: code to {type (0 cash, 1 coins), value}. */
    private static final Map<String, int[]> CODES = new HashMap<String, int[]>();
    /** Account id to ban status (0 none, 1 cleared, 3 warned, 4 banned); other accounts are 0. */
    private static final Map<String, Integer> BANS = new HashMap<String, Integer>();
    /** Friends known to the server: Facebook id to {name, saved data}. */
    private static final Map<String, String[]> FRIENDS = new LinkedHashMap<String, String[]>();

    static
    {
        CODES.put("2468642", new int[] { 0, 20 });
        CODES.put("5151515", new int[] { 1, 500 });
        CODES.put("7777777", new int[] { 1, 777 });
        BANS.put("900003", 3);
        BANS.put("900004", 4);
        FRIENDS.put("1001", new String[] { "Anna", "{\"level\":5,\"eventDuration\":3600}" });
        FRIENDS.put("1002", new String[] { "Binh", "{\"level\":9,\"eventDuration\":0}" });
    }

    private static HttpServer server;
    private static final Set<String> redeemed = new HashSet<String>();
    /** Google player id to {account id, name}. */
    private static final Map<String, String[]> accounts = new HashMap<String, String[]>();
    private static long nextAccountId = 100001;

    /** Starts the server once and returns its address. */
    public static synchronized String start() throws IOException
    {
        if (server == null)
        {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", GameServer::handle);
            server.start();
            System.setProperty(PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        }
        return System.getProperty(PROPERTY);
    }

    private static void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        String reply;
        int status = 200;
        try
        {
            if (path.equals("/fbfriends"))
            {
                reply = friendList().toString();
            }
            else
            {
                String payload = payload(exchange.getRequestBody());
                JSONObject json = answer(path, payload);
                reply = json == null ? null : Encryptor.getInstance().encrypt(json.toString());
            }
        }
        catch (Exception e)
        {
            reply = null;
        }
        if (reply == null)
        {
            status = 404;
            reply = "";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }

    private static synchronized JSONObject answer(String path, String payload) throws Exception
    {
        switch (path)
        {
            case "/giftcode":
                return giftCode(payload);
            case "/account":
                return account(payload);
            case "/time":
                return success(System.currentTimeMillis());
            case "/friends":
                return friends(payload);
            default:
                return null;
        }
    }

    private static JSONObject giftCode(String payload) throws Exception
    {
        // a device id may hold dashes itself: the code follows the last one
        int dash = payload.lastIndexOf('-');
        String device = payload.substring(0, Math.max(dash, 0));
        String code = payload.substring(dash + 1).toUpperCase();
        int[] entry = CODES.get(code);
        boolean valid = entry != null && redeemed.add(device + "-" + code);
        return new JSONObject().put("status", valid ? "0" : "1").put("type", String.valueOf(valid ? entry[0] : 0))
                .put("value", String.valueOf(valid ? entry[1] : 0));
    }

    private static JSONObject account(String payload) throws Exception
    {
        String[] parts = payload.split("-", 3);
        if (parts.length < 3 || !parts[1].startsWith("za_hd"))
        {
            return new JSONObject().put("code", "1");
        }
        String googleId = parts[1].substring("za_hd".length());
        String[] account = accounts.get(googleId);
        if (account == null)
        {
            String id = parts[0].length() > 0 ? parts[0] : String.valueOf(nextAccountId++);
            account = new String[] { id, parts[2] };
            accounts.put(googleId, account);
        }
        account[1] = parts[2];
        Integer ban = BANS.get(account[0]);
        return success(new JSONObject().put("accountId", account[0]).put("banStatus", ban == null ? 0 : ban));
    }

    private static JSONObject friends(String payload) throws Exception
    {
        JSONArray rows = new JSONArray();
        for (String id : payload.split("-"))
        {
            String[] friend = FRIENDS.get(id);
            if (friend != null)
            {
                rows.put(new JSONObject().put("facebookid", id).put("data", friend[1]));
            }
        }
        return success(rows);
    }

    private static JSONObject friendList() throws Exception
    {
        JSONArray data = new JSONArray();
        for (Map.Entry<String, String[]> friend : FRIENDS.entrySet())
        {
            data.put(new JSONObject().put("id", friend.getKey()).put("name", friend.getValue()[0]));
        }
        return new JSONObject().put("data", data);
    }

    private static JSONObject success(Object result) throws Exception
    {
        return new JSONObject().put("code", "0").put("result", result);
    }

    /** The decrypted form field data, or "" for a request without a body. */
    private static String payload(InputStream body) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        body.transferTo(bytes);
        String form = bytes.toString(StandardCharsets.UTF_8.name());
        for (String field : form.split("&"))
        {
            if (field.startsWith("data="))
            {
                return Encryptor.getInstance().decrypt(URLDecoder.decode(field.substring(5), "UTF-8"));
            }
        }
        return "";
    }
}
