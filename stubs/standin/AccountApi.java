// Stand-in for the app's server (not the product's code): the routes for app_version, log-in,
// registration, the SMS code, the session user (getdata) and the unread-message count.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class AccountApi {
    /** Row fields that are the server's own and never sent to the app. */
    private static final String[] PRIVATE = {"pwd", "tel", "frozen"};

    static void register(Routes r) {
        r.on("app_version.ashx", null, (req, store) -> new LinkedHashMap<>(store.table("app_version").get(0)));
        // the seeded downloadUrl of app_version: a stand-in package naming the version it updates to
        r.on("a9hifi.apk", null, (req, store) -> "a9hifi update package, version "
                + Store.asLong(store.table("app_version").get(0).get("version")));
        r.on("login.ashx", null, AccountApi::login);
        r.on("reg.ashx", null, AccountApi::reg);
        r.on("get_data.ashx", "sendyzm", AccountApi::sendYzm);
        r.on("user.ashx", "getdata", AccountApi::getData);
        r.on("user.ashx", "messagenotread", AccountApi::messageNotRead);
    }

    private static Object login(Request req, Store store) {
        String uname = req.param("uname");
        synchronized (store) {
            for (Map<String, Object> u : store.table("users")) {
                if (uname == null || !(uname.equals(u.get("uName")) || uname.equals(u.get("tel")))) continue;
                if (!String.valueOf(u.get("pwd")).equalsIgnoreCase(req.param("pwd"))) break;
                if (Store.asLong(u.get("frozen")) != 0) return msg("该账号已被冻结，请联系客服");
                return userReply(store, u, "登录成功");
            }
        }
        return msg("用户名或密码错误");
    }

    private static Object reg(Request req, Store store) {
        String tel = req.param("tel");
        String pwd = req.param("pwd");
        if (tel == null || tel.isEmpty() || pwd == null || pwd.isEmpty()) return msg("手机号码和密码不能为空");
        synchronized (store) {
            for (Map<String, Object> u : store.table("users")) {
                if (tel.equals(u.get("tel"))) return msg("该手机号已注册");
            }
            long uid = store.nextId("users", "uid");
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("uid", uid);
            u.put("uName", req.param("uname") == null ? tel : req.param("uname"));
            u.put("tel", tel);
            u.put("pwd", pwd);
            u.put("token", "tok-" + uid + "-" + Long.toHexString(new Random().nextLong()));
            u.put("frozen", 0);
            u.put("headerImg", "");
            u.put("vip", "0");
            for (String k : new String[]{"sj", "video", "proNum", "proNum2", "proNum3"}) u.put(k, 0);
            for (String k : new String[]{"fb_video", "fb_wd", "fb_pic", "fb_evaluating", "fb_sc", "pro_sc", "wantBuy"}) {
                u.put(k, "0");
            }
            u.put("sjname", "");
            u.put("proFbZT", "1");
            u.put("pxFbZT", "1");
            u.put("advert", new ArrayList<>());
            store.table("users").add(u);
            return userReply(store, u, "注册成功");
        }
    }

    /** "Sends" a 4-digit code to tel: stores it and returns it as YzmBean.num ("0" when it cannot). */
    private static Object sendYzm(Request req, Store store) {
        String tel = req.param("tel");
        Map<String, Object> reply = new HashMap<>();
        if (tel == null || !tel.matches("1\\d{10}")) {
            reply.put("num", "0");
            return reply;
        }
        String code = String.valueOf(1000 + new Random().nextInt(9000));
        synchronized (store) {
            store.table("yzm").removeIf(row -> tel.equals(row.get("tel")));
            Map<String, Object> row = new HashMap<>();
            row.put("tel", tel);
            row.put("num", code);
            store.table("yzm").add(row);
        }
        reply.put("num", code);
        return reply;
    }

    private static Object getData(Request req, Store store) {
        synchronized (store) {
            Map<String, Object> u = store.userByToken(req.param("token"));
            if (u == null) return msg("请重新登录");
            if (Store.asLong(u.get("frozen")) != 0) return msg("该账号已被冻结");
            return userReply(store, u, "ok");
        }
    }

    /** The user's unread inbox items (JLMessageList shape) and their count. */
    private static Object messageNotRead(Request req, Store store) {
        Map<String, Object> reply = new LinkedHashMap<>();
        synchronized (store) {
            Map<String, Object> u = store.userByToken(req.param("token"));
            if (u == null) return Store.fail("请重新登录");
            List<Map<String, Object>> unread = new ArrayList<>();
            for (Map<String, Object> m : unread(store, u)) unread.add(MessageApi.item(m, u));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("message", unread);
            reply.put("code", 0);
            reply.put("count", unread.size());
            reply.put("result", result);
        }
        return reply;
    }

    /** The user's inbox rows (table messages, MessageApi's inbox rule) the user has not read yet. */
    static List<Map<String, Object>> unread(Store store, Map<String, Object> user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : store.table("messages")) {
            if (MessageApi.inInbox(m, user) && !MessageApi.read(m, user)) {
                list.add(m);
            }
        }
        return list;
    }

    private static Map<String, Object> userReply(Store store, Map<String, Object> row, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>(row);
        for (String k : PRIVATE) reply.remove(k);
        reply.put("messageCount", unread(store, row).size());
        reply.put("msg", msg);
        return reply;
    }

    private static Map<String, Object> msg(String msg) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("msg", msg);
        return reply;
    }
}
