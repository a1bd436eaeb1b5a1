/*
 * Stand-in for the app's back end, which can't be had here: a small working server on the JDK's
 * HTTP server. It answers the app's form POSTs with {"code":…,"msg":…,"data":…}, computed from
 * data.json beside it and from what earlier requests changed (kept in memory while it runs).
 * The token names the member; an unknown token may only read store details and the version.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

    public static final String DATA_FILE = "stubs/server/backend/data.json";

    private final HttpServer mServer;
    private final JsonObject mData;

    public StubServer(int port, Path dataFile) throws IOException {
        mData = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
    }

    /** Usage: StubServer [port] [data file]; the port defaults to the app's setting, 18089. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        new StubServer(port, Paths.get(args.length > 1 ? args[1] : DATA_FILE)).start();
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/");
    }

    /** The server's data as it now stands. */
    public JsonObject data() {
        return mData;
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * Synchronized because handlers change mData in place, so requests must not interleave.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        // Pairs without "=" are dropped, keys are not decoded, and a repeated key keeps its last
        // value.
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(parts[0], URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        }
        // With no token, find compares against null, matches nothing, and the caller counts as
        // logged out.
        JsonObject member = find("members", "token", form.get("token"));
        JsonObject answer = answer(exchange.getRequestURI().getPath(), form, member,
                "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Connection", "close");
        // Always HTTP 200; success or failure is carried only in the body's "code".
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String path, Map<String, String> form, JsonObject member, String address) {
        switch (path) {
            case "/system/version":
                JsonObject version = mData.getAsJsonObject("version").deepCopy();
                version.addProperty("url", address + version.get("url").getAsString());
                return result(200, "", version);
            case "/city/store_detail":
                return storeDetail(form.get("store_id"), member);
        }
        // Every path below the two open ones needs a known token.
        if (member == null) {
            return result(401, "请先登录", null);
        }
        String memberId = member.get("member_id").getAsString();
        switch (path) {
            case "/member/verify_password":
                return member.get("password").getAsString().equals(form.get("password"))
                        ? result(200, "", null) : result(400, "原密码错误", null);
            case "/friend/is_friend":
                return result(200, "", new JsonPrimitive(isFriend(memberId, form.get("member_id")) ? "1" : "0"));
            case "/friend/apply":
                String target = form.get("member_id");
                // The existence check runs first, so a missing member_id returns 400 before
                // target.equals could meet null.
                if (find("members", "member_id", target) == null || target.equals(memberId)) {
                    return result(400, "该用户不存在", null);
                }
                if (isFriend(memberId, target)) {
                    return result(400, "对方已是您的好友", null);
                }
                JsonObject application = new JsonObject();
                application.addProperty("from", memberId);
                application.addProperty("to", target);
                application.addProperty("msg", form.get("msg"));
                // Repeated applications are all kept; nothing checks for an earlier one.
                mData.getAsJsonArray("friend_applications").add(application);
                return result(200, "好友申请已发送", null);
            case "/group/quit_or_join":
                JsonObject store = find("stores", "company_id", form.get("company_id"));
                if (store == null) {
                    return result(404, "该公司不存在", null);
                }
                JsonArray group = store.getAsJsonArray("group");
                // Removing first means joining twice leaves one entry; any type but "1" is a quit.
                group.remove(new JsonPrimitive(memberId));
                if ("1".equals(form.get("type"))) {
                    group.add(memberId);
                }
                return result(200, "", null);
            default:
                return result(404, "没有该接口", null);
        }
    }

    private JsonObject storeDetail(String storeId, JsonObject member) {
        JsonObject store = find("stores", "store_id", storeId);
        if (store == null) {
            return result(404, "该店铺不存在", null);
        }
        // Counted on the stored store before copying, so the reply already shows the new count,
        // even for callers without a token.
        store.addProperty("viewcount", store.get("viewcount").getAsInt() + 1);
        JsonObject detail = store.deepCopy();
        // owner_id and group are taken off the copy only; the stored store keeps them.
        JsonElement owner = detail.remove("owner_id");
        String ownerId = owner == null ? "" : owner.getAsString();
        JsonArray group = detail.remove("group").getAsJsonArray();
        if (owner != null) {
            detail.add("owner", card(ownerId));
        }
        for (JsonElement manager : detail.getAsJsonArray("manager")) {
            JsonObject card = card(manager.getAsJsonObject().get("member_id").getAsString());
            manager.getAsJsonObject().add("name", card.get("name"));
            manager.getAsJsonObject().add("nickname", card.get("nickname"));
        }
        String memberId = member == null ? null : member.get("member_id").getAsString();
        // A caller without a token is looked up as "".
        detail.addProperty("isingroup", group.contains(new JsonPrimitive(memberId == null ? "" : memberId)) ? 1 : 0);
        detail.addProperty("friend", memberId != null && isFriend(memberId, ownerId) ? "1" : "0");
        return result(200, "", detail);
    }

    /** The public part of a member: id, name and nickname. */
    private JsonObject card(String memberId) {
        // memberId must name an existing member.
        JsonObject member = find("members", "member_id", memberId);
        JsonObject card = new JsonObject();
        card.addProperty("member_id", memberId);
        card.add("name", member.get("name"));
        card.add("nickname", member.get("nickname"));
        return card;
    }

    private boolean isFriend(String a, String b) {
        // Each entry is an array of member ids; a member is never their own friend.
        for (JsonElement pair : mData.getAsJsonArray("friends")) {
            JsonArray ids = pair.getAsJsonArray();
            if (ids.contains(new JsonPrimitive(a)) && ids.contains(new JsonPrimitive(b)) && !a.equals(b)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first match; every element must carry the key.
     */
    private JsonObject find(String list, String key, String value) {
        for (JsonElement element : mData.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        // Null data is written as "data":null.
        result.add("data", data);
        return result;
    }
}
