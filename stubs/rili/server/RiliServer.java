// Stand-in for the app's own server (its "rili" API) and for Qiniu's upload server, neither of which
// can be had here. A small working server, written from what the app sends and reads: JSON bodies and
// a "token" header in, {"statusCode", "statusMessage", "data"} out ("0000" success, "9901" not logged
// in). Its state lives in memory. The SMS code is printed on this console instead of being sent.
// Start it alone with `mvn -q compile exec:java` (port 9080, or the first argument).
package rili.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Serves both API paths from one in-memory state, with each request handled under one lock. For
 * uploads it does less than Qiniu's form upload: Qiniu checks an upload token signed with the
 * account's keys and stores the file, while here a token only has to be one this process issued,
 * and the file is hashed and then dropped.
 */
public class RiliServer {
    private static final Gson GSON = new Gson();
    private static HttpServer server;
    private static RiliServer instance;

    private final Random random = new Random();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, String> validCodes = new HashMap<String, String>();
    private final Map<Long, JsonObject> users = new LinkedHashMap<Long, JsonObject>();
    private final Map<Long, String> passwords = new HashMap<Long, String>();
    private final Map<String, Long> tokens = new HashMap<String, Long>();
    private final Map<Long, long[]> invites = new LinkedHashMap<Long, long[]>();
    private final Set<String> friends = new HashSet<String>();
    private final Map<Long, JsonObject> memos = new LinkedHashMap<Long, JsonObject>();
    private final Set<String> uploadTokens = new HashSet<String>();
    private long nextId = 1;
    private long nextInviteId = 1;

    /** Starts the server on this port once in this process; later calls keep the running one. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        final RiliServer rili = instance = new RiliServer();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            synchronized (rili) {
                rili.handle(exchange);
            }
        });
        server.start();
        System.out.println("rili server on http://127.0.0.1:" + port);
    }

    /** The code last "sent" to this mobile, as its SMS would show it. */
    public static String smsCode(String mobile) {
        synchronized (instance) {
            return instance.smsCodes.get(mobile);
        }
    }

    /** The id of the invitation last sent to this user and not yet handled, as its push would carry it. */
    public static Long inviteTo(long userId) {
        synchronized (instance) {
            Long last = null;
            for (Map.Entry<Long, long[]> invite : instance.invites.entrySet()) {
                if (invite.getValue()[1] == userId) {
                    last = invite.getKey();
                }
            }
            return last;
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 9080);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        String token = exchange.getRequestHeaders().getFirst("token");
        Object answer;
        try {
            if (path.startsWith("/qiniu/upload")) {
                answer = upload(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            } else if (path.startsWith("/rili/v1/")) {
                answer = route(path.substring("/rili/v1/".length()), query, body, token);
            } else {
                throw new Reply(404, "not found");
            }
        } catch (Reply reply) {
            answer = reply;
        }
        int status = 200;
        String json;
        if (answer instanceof Reply && ((Reply) answer).httpStatus != 0) {
            status = ((Reply) answer).httpStatus;
            json = "{\"error\":" + GSON.toJson(((Reply) answer).getMessage()) + "}";
        } else if (answer instanceof Reply) {
            json = envelope(((Reply) answer).code, ((Reply) answer).getMessage(), null);
        } else if (answer instanceof Raw) {
            json = GSON.toJson(((Raw) answer).value);
        } else {
            json = envelope("0000", "成功", answer);
        }
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String envelope(String code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", code);
        o.addProperty("statusMessage", message);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o.toString();
    }

    private Object route(String path, Map<String, String> q, byte[] body, String token) {
        Long me = token == null ? null : tokens.get(token);
        JsonElement json = body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        JsonObject in = json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        switch (path) {
            case "verifyCode/get.do": {
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(q.get("mobile"), code);
                System.out.println("rili server SMS to " + q.get("mobile") + " (" + q.get("usage") + "): " + code);
                return null;
            }
            case "verifyCode/check.do": {
                String code = smsCodes.get(q.get("mobile"));
                if (code == null || !code.equals(q.get("verifyCode"))) {
                    throw new Reply("1001", "验证码错误");
                }
                smsCodes.remove(q.get("mobile"));
                String validCode = UUID.randomUUID().toString();
                validCodes.put(q.get("mobile"), validCode);
                JsonObject result = new JsonObject();
                result.addProperty("validCode", validCode);
                return result;
            }
            case "auth/registerByMobile.do": {
                String mobile = str(in, "mobile");
                checkValidCode(mobile, str(in, "validCode"));
                if (findUser("mobile", mobile) != null) {
                    throw new Reply("1003", "该手机号已注册");
                }
                JsonObject user = newUser(str(in, "nickname"));
                user.addProperty("mobile", mobile);
                passwords.put(user.get("id").getAsLong(), str(in, "password"));
                return authResult(user);
            }
            case "auth/login.do": {
                JsonObject user = findUser("mobile", str(in, "username"));
                if (user == null || !passwords.get(user.get("id").getAsLong()).equals(str(in, "password"))) {
                    throw new Reply("1002", "用户名或密码错误");
                }
                return authResult(user);
            }
            case "auth/loginByWX.do":
            case "auth/loginByWX2.do": {
                // WeChat sign-in stand-in: the code, or the openid, names the WeChat user.
                String openid = in.has("openid") ? str(in, "openid") : str(in, "code");
                if (openid == null || openid.isEmpty()) {
                    throw new Reply("1004", "微信登录失败");
                }
                JsonObject user = findUser("openid", openid);
                if (user == null) {
                    user = newUser(in.has("nickname") ? str(in, "nickname") : "微信用户");
                    user.addProperty("openid", openid);
                }
                return authResult(user);
            }
            case "auth/recoverPasswordByMobile.do": {
                checkValidCode(str(in, "phone"), str(in, "validCode"));
                JsonObject user = findUser("mobile", str(in, "phone"));
                if (user == null) {
                    throw new Reply("1005", "该手机号未注册");
                }
                passwords.put(user.get("id").getAsLong(), str(in, "password"));
                return null;
            }
            default:
                break;
        }
        if (me == null) {
            throw new Reply("9901", "用户未登录");
        }
        JsonObject user = users.get(me);
        switch (path) {
            case "auth/logou.do":
                tokens.remove(token);
                return null;
            case "user/update.do":
                for (String key : new String[]{"nickname", "email", "gender", "avatar"}) {
                    if (in.has(key) && !in.get(key).isJsonNull()) {
                        user.add(key, in.get(key));
                    }
                }
                return user;
            case "user/get.do":
                return users.get(visible(me, q.get("friendId")));
            case "friendShip/invite.do": {
                JsonObject friend = findUser("mobile", str(in, "account"));
                if (friend == null) {
                    throw new Reply("1005", "该手机号未注册");
                }
                invites.put(nextInviteId++, new long[]{me, friend.get("id").getAsLong()});
                return null;
            }
            case "friendShip/accept.do": {
                long[] invite = invites.get(in.get("inviteId").getAsLong());
                if (invite == null || invite[1] != me) {
                    throw new Reply("1006", "邀请不存在");
                }
                invites.remove(in.get("inviteId").getAsLong());
                if (in.get("accept").getAsBoolean()) {
                    friends.add(invite[0] + ":" + invite[1]);
                    friends.add(invite[1] + ":" + invite[0]);
                }
                return null;
            }
            case "friendShip/delete.do": {
                String friendId = q.get("friendId");
                friends.remove(me + ":" + friendId);
                friends.remove(friendId + ":" + me);
                return null;
            }
            case "friendShip/list.do": {
                JsonArray list = new JsonArray();
                for (Long id : users.keySet()) {
                    if (friends.contains(me + ":" + id)) {
                        list.add(users.get(id));
                    }
                }
                return list;
            }
            case "qiniu/getUploadToken.do": {
                String uploadToken = UUID.randomUUID().toString();
                uploadTokens.add(uploadToken);
                JsonObject result = new JsonObject();
                result.addProperty("token", uploadToken);
                return result;
            }
            case "memo/save.do":
                return saveMemo(me, in);
            case "memo/delete.do": {
                JsonObject memo = memos.get(Long.parseLong(q.get("id")));
                if (memo == null || memo.get("userId").getAsLong() != me) {
                    throw new Reply("1007", "日程不存在");
                }
                memos.remove(memo.get("id").getAsLong());
                return null;
            }
            case "memo/sync.do": {
                memos.values().removeIf(memo -> memo.get("userId").getAsLong() == me);
                JsonArray list = new JsonArray();
                for (JsonElement memo : json.getAsJsonArray()) {
                    list.add(saveMemo(me, memo.getAsJsonObject()));
                }
                return list;
            }
            case "memo/list.do": {
                long owner = visible(me, q.get("friendId"));
                JsonArray list = new JsonArray();
                for (JsonObject memo : memos.values()) {
                    String date = memo.get("date").getAsString();
                    if (memo.get("userId").getAsLong() == owner && date.compareTo(q.get("dateStart")) >= 0
                            && date.compareTo(q.get("dateEnd")) <= 0) {
                        list.add(memo);
                    }
                }
                return list;
            }
            default:
                throw new Reply(404, "not found");
        }
    }

    private JsonObject saveMemo(long me, JsonObject memo) {
        memo.remove("id");
        memo.addProperty("id", nextId++);
        memo.addProperty("userId", me);
        memos.put(memo.get("id").getAsLong(), memo);
        return memo;
    }

    /** The user whose data "friendId" asks for: oneself, or a friend. */
    private long visible(long me, String friendId) {
        if (friendId == null || friendId.equals("null") || friendId.equals(String.valueOf(me))) {
            return me;
        }
        if (!friends.contains(me + ":" + friendId)) {
            throw new Reply("1008", "不是好友");
        }
        return Long.parseLong(friendId);
    }

    private void checkValidCode(String mobile, String validCode) {
        if (validCode == null || !validCode.equals(validCodes.get(mobile))) {
            throw new Reply("1001", "验证码错误");
        }
        validCodes.remove(mobile);
    }

    private JsonObject newUser(String nickname) {
        JsonObject user = new JsonObject();
        user.addProperty("id", nextId++);
        user.addProperty("nickname", nickname);
        users.put(user.get("id").getAsLong(), user);
        return user;
    }

    private JsonObject findUser(String key, String value) {
        for (JsonObject user : users.values()) {
            if (user.has(key) && user.get(key).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject authResult(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("id").getAsLong());
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        result.add("user", user);
        return result;
    }

    /** Qiniu's form upload: fields "token" and "file"; answers {"key", "hash"} as Qiniu does. */
    private Object upload(String contentType, byte[] body) {
        Map<String, String> parts = new HashMap<String, String>();
        String boundary = contentType == null || !contentType.contains("boundary=") ? null
                : "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : boundary == null ? new String[0] : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split > 0 && name > 0 && name < split) {
                parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(split + 4, part.length() - 2));
            }
        }
        // Qiniu verifies the token's signature and the expiry in its policy. Here any token handed
        // out by qiniu/getUploadToken passes, for as many uploads as are sent, and it never
        // expires.
        if (!uploadTokens.contains(parts.get("token"))) {
            throw new Reply(401, "invalid upload token");
        }
        if (parts.get("file") == null) {
            throw new Reply(400, "file is empty");
        }
        try {
            // Only the hash is kept, so, unlike Qiniu, nothing can be fetched afterwards under the
            // key this returns.
            byte[] file = parts.get("file").getBytes(StandardCharsets.ISO_8859_1);
            String hash = Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(file));
            Map<String, String> result = new LinkedHashMap<String, String>();
            // Qiniu stores the file under the form's "key" field when one is sent, and names it by
            // its hash only when none is. Here any "key" field is ignored and the hash is always
            // returned as the key.
            result.put("key", hash);
            result.put("hash", hash);
            return new Raw(result);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** An answer that is not a success: a status code and message, or an HTTP error status. */
    private static class Reply extends RuntimeException {
        final String code;
        final int httpStatus;

        Reply(String code, String message) {
            super(message);
            this.code = code;
            this.httpStatus = 0;
        }

        Reply(int httpStatus, String message) {
            super(message);
            this.code = null;
            this.httpStatus = httpStatus;
        }
    }

    /** An answer sent as it is, without the envelope. */
    private static class Raw {
        final Object value;

        Raw(Object value) {
            this.value = value;
        }
    }
}
