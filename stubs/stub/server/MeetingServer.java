/*
 * Stand-in for the meeting server: answers the 13 POST paths of CommonService under /terminal/ with the JSON the
 * app's result beans read. Accounts, one meeting, guests, a label template and a version are seeded from a JSON
 * file and kept in memory. Codes: 1 ok, 0 bad apptoken, -1 wrong account or password, 2 any other failure.
 * A welcome screen (ttype 2) gets no apptoken on showLogin, so its tid's version check is answered without one.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MeetingServer {

    private static final List<String> PATHS = Arrays.asList("login", "showLogin", "logout", "version", "queryuser",
            "queryuserbyphone", "queryuserbyphone2", "sign", "signbyphone", "gift", "giftbyphone", "querylabel", "cashier");
    private static final String[] PERSON = {"uid", "phone", "name", "job", "company", "issignin", "ispay", "isgetgift",
            "opt1", "opt2", "opt3", "assign1", "assign2", "assign3", "assign4", "assign5", "isofflineticket",
            "isofflinepay", "offlineticketprice", "offlineticketname", "offlineticketdecr", "remark", "remark2"};
    private static final String[] SIGNED = {"uid", "name", "company", "job", "phone", "opt1", "opt2", "opt3",
            "assign1", "assign2", "assign3", "assign4", "assign5"};

    private final JsonObject data;
    private final Map<String, String> tokens = new HashMap<>(); // tid -> apptoken
    private HttpServer server;

    public MeetingServer(Path dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Binds 127.0.0.1 (port 0 = any free port) and returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/terminal/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/terminal/".length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject result = PATHS.contains(path)
                ? answer(path, body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject())
                : null;
        byte[] out = result == null ? new byte[0] : result.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(result == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private synchronized JsonObject answer(String path, JsonObject req) {
        JsonObject meeting = data.getAsJsonObject("meeting");
        boolean rightMid = str(meeting, "mid").equals(str(req, "mid"));
        if (path.equals("login") || path.equals("showLogin")) {
            return login(path.equals("showLogin"), req, meeting);
        }
        if (path.equals("querylabel")) {
            if (!rightMid) {
                return result(2, "会议编号错误");
            }
            JsonObject res = result(1, "查询成功");
            res.add("label", data.get("label"));
            return res;
        }
        String tid = str(req, "tid");
        boolean screenVersion = path.equals("version") && isScreen(tid);
        if (!screenVersion && (tid == null || !tokens.containsKey(tid) || !tokens.get(tid).equals(str(req, "apptoken")))) {
            return result(0, "apptoken无效，请重新登录");
        }
        if (path.equals("logout")) {
            tokens.remove(tid);
            return result(1, "退出成功");
        }
        if (path.equals("version")) {
            JsonObject res = result(1, "查询成功");
            copy(data.getAsJsonObject("version"), res, "version", "updatemsg", "updateurl");
            return res;
        }
        if (!rightMid) {
            return result(2, "会议编号错误");
        }
        if (path.equals("queryuserbyphone2")) {
            String tail = str(req, "phone");
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("guests")) {
                if (tail != null && str(e.getAsJsonObject(), "phone").endsWith(tail)) {
                    list.add(copy(e.getAsJsonObject(), new JsonObject(), PERSON));
                }
            }
            if (list.size() == 0) {
                return result(2, "未找到该参会人");
            }
            JsonObject res = result(1, "查询成功");
            res.add("userlist", list);
            return res;
        }
        boolean byPhone = path.endsWith("byphone");
        JsonObject guest = null;
        for (JsonElement e : data.getAsJsonArray("guests")) {
            String key = str(e.getAsJsonObject(), byPhone ? "phone" : "uid");
            if (key.equals(str(req, byPhone ? "phone" : "uid"))) {
                guest = e.getAsJsonObject();
                break;
            }
        }
        if (guest == null) {
            return result(2, "未找到该参会人");
        }
        switch (path) {
            case "queryuser":
            case "queryuserbyphone":
                return copy(guest, result(1, "查询成功"), PERSON);
            case "sign":
            case "signbyphone":
                if ("1".equals(str(guest, "issignin"))) {
                    return result(2, "该参会人已签到");
                }
                guest.addProperty("issignin", "1");
                guest.addProperty("signdata", str(req, "signdata"));
                return copy(guest, result(1, "签到成功"), SIGNED);
            case "gift":
            case "giftbyphone":
                if ("1".equals(str(guest, "isgetgift"))) {
                    return result(2, "该参会人已领取礼品");
                }
                guest.addProperty("isgetgift", "1");
                guest.addProperty("giftsigndata", str(req, "signdata"));
                return copy(guest, result(1, "领取成功"), SIGNED);
            default: // cashier
                if ("1".equals(str(guest, "ispay"))) {
                    return result(2, "该参会人已缴费");
                }
                guest.addProperty("ispay", "1");
                guest.addProperty("paytype", str(req, "paytype"));
                guest.addProperty("money", str(req, "money"));
                guest.addProperty("payremark", str(req, "remark"));
                return result(1, "缴费登记成功");
        }
    }

    private JsonObject login(boolean show, JsonObject req, JsonObject meeting) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject();
            if (str(account, "account").equals(str(req, "account")) && str(account, "password").equals(str(req, "password"))
                    && show == "2".equals(str(account, "ttype"))) {
                JsonObject res = copy(account, result(1, "登录成功"), "tid", "nickname");
                copy(meeting, res, "starttime", "endtime", "mid", "meetingname");
                if (show) {
                    return copy(meeting, res, "backgroundimg", "isname", "iscompany", "isjob", "screenmeetingname",
                            "isopt1", "isopt2", "isopt3");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(str(account, "tid"), token);
                res.addProperty("apptoken", token);
                return copy(meeting, copy(account, res, "ttype"), "submeeting");
            }
        }
        return result(-1, "账号或密码错误");
    }

    private boolean isScreen(String tid) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            if (str(e.getAsJsonObject(), "tid").equals(tid) && "2".equals(str(e.getAsJsonObject(), "ttype"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject result(int code, String message) {
        JsonObject res = new JsonObject();
        res.addProperty("code", code);
        res.addProperty("message", message);
        return res;
    }

    private static JsonObject copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            to.add(key, from.get(key));
        }
        return to;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/meeting-data.json");
        port = new MeetingServer(dataFile).start(port);
        System.out.println("Meeting server at http://127.0.0.1:" + port + "/terminal/");
    }
}
