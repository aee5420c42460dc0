// Stand-in for the app's server (not the product's code): the routes for the member area, all on
// user.ashx: getpx/getpro (my posts / my products on or off the shelf), optpx/optpro (del, update =
// bump to the top, pull = list or unlist), sclist/delsc (favourite posts), proscl/delprosc (favourite
// products, buyers' wishes on my products, visitors of my products), updateuname, uppic, updatepwd,
// delmember and payorder (the Alipay order string a web page's pay call asks for).
// Tables read: users (account), posts and jl_sc (feed), products, collects and wishes (shop).
// Own tables: products_off (unlisted products, moved out of "products" so they leave the shelf),
// bumps {uid, times, freeTimes}, visits {uid, pid, addtime; ShopApi's scpro records them},
// payitems {type, title, price}, orders; the head image is kept in "uploads" as PublishApi keeps its files.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.FeedApi.str;
import static standin.Store.fail;

class MemberApi {
    static final int FREE_BUMPS = 3;

    static void register(Routes r) {
        r.on("user.ashx", "getpx", MemberApi::getPx);
        r.on("user.ashx", "getpro", MemberApi::getPro);
        r.on("user.ashx", "optpx", MemberApi::optPx);
        r.on("user.ashx", "optpro", MemberApi::optPro);
        r.on("user.ashx", "sclist", MemberApi::scList);
        r.on("user.ashx", "delsc", MemberApi::delSc);
        r.on("user.ashx", "proscl", MemberApi::proScList);
        r.on("user.ashx", "delprosc", MemberApi::delProSc);
        r.on("user.ashx", "updateuname", MemberApi::updateName);
        r.on("user.ashx", "uppic", MemberApi::upPic);
        r.on("user.ashx", "updatepwd", MemberApi::updatePwd);
        r.on("user.ashx", "delmember", MemberApi::delMember);
        r.on("user.ashx", "payorder", MemberApi::payOrder);
    }

    /** MemberData: my posts of jtype tid whose title holds search, newest first, and my bump counts. */
    private static Object getPx(Request req, Store s) {
        synchronized (s) {
            Map<String, Object> u = s.userByToken(req.param("token"));
            if (u == null) return fail("请先登录");
            int tid = req.intParam("tid", 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : s.table("posts")) {
                if (!mine(p, u) || Store.asLong(p.get("jtype")) != tid || !matches(p, "jtitle", req.param("search"))) continue;
                list.add(FeedApi.post(p));
            }
            list.sort(Comparator.comparing((Map<String, Object> p) -> str(p.get("jupdatetime"))).reversed());
            return listReply(s, u, "jlList", list);
        }
    }

    /** MemberData: my products on the shelf (tid 1) or off it (tid 0), newest first, and my bump counts. */
    private static Object getPro(Request req, Store s) {
        synchronized (s) {
            Map<String, Object> u = s.userByToken(req.param("token"));
            if (u == null) return fail("请先登录");
            String table = req.intParam("tid", 1) == 0 ? "products_off" : "products";
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : s.table(table)) {
                if (mine(p, u) && matches(p, "title", req.param("search"))) list.add(new LinkedHashMap<>(p));
            }
            list.sort(Comparator.comparing((Map<String, Object> p) -> str(p.get("upDate"))).reversed());
            return listReply(s, u, "proList", list);
        }
    }

    /** type=del removes my post jid; type=update bumps it (newest jupdatetime) using one bump. */
    private static Object optPx(Request req, Store s) {
        synchronized (s) {
            Map<String, Object> u = s.userByToken(req.param("token"));
            if (u == null) return fail("请先登录");
            Map<String, Object> p = FeedApi.findPost(s, req.intParam("jid", 0));
            if (p == null || !mine(p, u)) return fail("信息不存在");
            String type = req.param("type");
            if ("del".equals(type)) {
                s.table("posts").remove(p);
            } else if ("update".equals(type)) {
                if (!useBump(s, u)) return fail("可用的擦亮次数为0");
                p.put("jupdatetime", FeedApi.now());
            } else {
                return fail("参数错误");
            }
            refreshCounters(s, u);
            return countsReply(s, u);
        }
    }

    /** type=del removes my product; update bumps an on-shelf one; pull moves it to shelf tid (1 on, 0 off). */
    private static Object optPro(Request req, Store s) {
        synchronized (s) {
            Map<String, Object> u = s.userByToken(req.param("token"));
            if (u == null) return fail("请先登录");
            long id = req.intParam("id", 0);
            Map<String, Object> on = findById(s.table("products"), id);
            Map<String, Object> off = findById(s.table("products_off"), id);
            Map<String, Object> p = on != null ? on : off;
            if (p == null || !mine(p, u)) return fail("商品不存在");
            String type = req.param("type");
            if ("del".equals(type)) {
                s.table(on != null ? "products" : "products_off").remove(p);
            } else if ("update".equals(type)) {
                if (on == null) return fail("商品已下架");
                if (!useBump(s, u)) return fail("可用的擦亮次数为0");
                p.put("upDate", FeedApi.now());
            } else if ("pull".equals(type)) {
                boolean toShelf = req.intParam("tid", 0) == 1;
                if (toShelf == (on != null)) return fail(toShelf ? "商品已上架" : "商品已下架");
                s.table(toShelf ? "products_off" : "products").remove(p);
                s.table(toShelf ? "products" : "products_off").add(p);
            } else {
                return fail("参数错误");
            }
            refreshCounters(s, u);
            return countsReply(s, u);
        }
    }

    /** MemberData: the posts I keep as favourites (jl_sc), the latest first. */
    private static Object scList(Request req, Store s) {
        synchronized (s) {
            Map<String, Object> u = s.userByToken(req.param("token"));
            if (u == null) return fail("请先登录");
            List<Map<String, Object>> rows = rowsOf(s.table("jl_sc"), "uid", Store.asLong(u.get("uid")));
            rows.sort(Comparator.comparing((Map<String, Object> f) -> str(f.get("addtime"))).reversed());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : rows) {
                Map<String, Object> p = FeedApi.findPost(s, Store.asLong(f.get("jid")));
                if (p != null) list.add(FeedApi.post(p));
            }
            return listReply(s, u, "jlList", list);
        }
    }

    private static Object delSc(Request req, Store s) {
        synchronized (s) {
            Map<String, Object> u = s.userByToken(req.param("token"));
            if (u == null) return fail("请先登录");
            long jid = req.intParam("jid", 0);
            if (!s.table("jl_sc").removeIf(f -> Store.asLong(f.get("jid")) == jid && mine(f, u))) return fail("尚未收藏");
            refreshCounters(s, u);
            return countsReply(s, u);
        }
    }

    /** MemberData.result.proList: type 1 my favourite products; 2 buyers' wishes and 3 visits on my products, listed or not (the buyer or visitor as uname/headImg, the time as wishDate). */
    private static Object proScList(Request req, Store s) {
        synchronized (s) {
            Map<String, Object> u = s.userByToken(req.param("token"));
            if (u == null) return fail("请先登录");
            int type = req.intParam("type", 1);
            List<Map<String, Object>> list = new ArrayList<>();
            if (type == 1) {
                for (Map<String, Object> c : rowsOf(s.table("collects"), "uid", Store.asLong(u.get("uid")))) {
                    Map<String, Object> p = findById(s.table("products"), Store.asLong(c.get("pid")));
                    if (p != null) list.add(new LinkedHashMap<>(p));
                }
            } else {
                for (Map<String, Object> w : s.table(type == 2 ? "wishes" : "visits")) {
                    long pid = Store.asLong(w.get("pid"));
                    Map<String, Object> p = findById(s.table("products"), pid);
                    if (p == null) p = findById(s.table("products_off"), pid);
                    Map<String, Object> who = s.userById(Store.asLong(w.get("uid")));
                    if (p == null || !mine(p, u) || who == null) continue;
                    Map<String, Object> row = new LinkedHashMap<>(p);
                    row.put("uname", who.get("uName"));
                    row.put("headImg", who.get("headerImg"));
                    row.put("wishDate", str(w.get("addtime")));
                    list.add(row);
                }
                list.sort(Comparator.comparing((Map<String, Object> p) -> str(p.get("wishDate"))).reversed());
            }
            return listReply(s, u, "proList", list);
        }
    }

    private static Object delProSc(Request req, Store s) {
        synchronized (s) {
            Map<String, Object> u = s.userByToken(req.param("token"));
            if (u == null) return fail("请先登录");
            long id = req.intParam("id", 0);
            if (!s.table("collects").removeIf(c -> Store.asLong(c.get("pid")) == id && mine(c, u))) return fail("尚未收藏");
            refreshCounters(s, u);
            return countsReply(s, u);
        }
    }

    /** Plain text: "修改成功", or why not (a name another member uses is refused). */
    private static Object updateName(Request req, Store s) {
        String name = req.param("name") == null ? "" : req.param("name").trim();
        synchronized (s) {
            Map<String, Object> u = s.userByToken(req.param("token"));
            if (u == null) return "请先登录";
            if (name.length() < 2 || name.length() > 20) return "昵称长度为2-20个字符";
            for (Map<String, Object> other : s.table("users")) {
                if (other != u && name.equalsIgnoreCase(str(other.get("uName")))) return "用户名已经存在";
            }
            u.put("uName", name);
            return "修改成功";
        }
    }

    /** Stores the uploaded file1 as the member's head image; the reply is its address. */
    private static Object upPic(Request req, Store s) {
        Upload file = req.files().get("file1");
        synchronized (s) {
            Map<String, Object> u = s.userByToken(req.param("token"));
            if (u == null) return "请先登录";
            if (file == null || file.bytes.length == 0) return "没有上传文件";
            String url = PublishApi.save(s, u, "head", file);
            u.put("headerImg", url);
            return url;
        }
    }

    /** Plain text: "修改成功" when oldpwd matches the stored password (both MD5 as the app sends them). */
    private static Object updatePwd(Request req, Store s) {
        String pwd = req.param("pwd");
        synchronized (s) {
            Map<String, Object> u = s.userByToken(req.param("token"));
            if (u == null) return "请先登录";
            if (!str(u.get("pwd")).equalsIgnoreCase(req.param("oldpwd"))) return "原密码错误";
            if (pwd == null || pwd.isEmpty()) return "新密码不能为空";
            u.put("pwd", pwd);
            return "修改成功";
        }
    }

    /** Plain text: the member of token is removed (its token no longer signs in). */
    private static Object delMember(Request req, Store s) {
        synchronized (s) {
            Map<String, Object> u = s.userByToken(req.param("token"));
            if (u == null) return "注销失败，请先登录";
            s.table("users").remove(u);
            return "注销成功";
        }
    }

    /** The Alipay order string for pay item `type` (unsigned: no payment service exists here); the order is kept unpaid. */
    private static Object payOrder(Request req, Store s) {
        synchronized (s) {
            Map<String, Object> u = s.userById(req.intParam("uid", 0));
            if (u == null) return "error:请先登录";
            Map<String, Object> item = null;
            for (Map<String, Object> i : s.table("payitems")) if (str(i.get("type")).equals(req.param("type"))) item = i;
            if (item == null) return "error:没有这个商品";
            long no = s.nextId("orders", "no");
            String tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + no;
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("no", no);
            order.put("out_trade_no", tradeNo);
            order.put("uid", u.get("uid"));
            order.put("type", item.get("type"));
            order.put("oid", str(req.param("oid")));
            order.put("amount", item.get("price"));
            order.put("status", "unpaid");
            s.table("orders").add(order);
            // This string has sign_type but no sign parameter. Alipay checks the signature of an
            // app pay order string, so the real service would refuse a payment started with it.
            // The order row here simply stays unpaid.
            return "app_id=2021000000000000&biz_content={\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\""
                    + item.get("price") + "\",\"subject\":\"" + item.get("title")
                    + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + FeedApi.now() + "&version=1.0";
        }
    }

    /** The member's counters in the users row, counted from the tables (getdata sends the row). */
    static void refreshCounters(Store s, Map<String, Object> u) {
        long uid = Store.asLong(u.get("uid"));
        long[] byType = new long[5];
        for (Map<String, Object> p : s.table("posts")) {
            int t = (int) Store.asLong(p.get("jtype"));
            if (Store.asLong(p.get("uid")) == uid && t > 0 && t < byType.length) byType[t]++;
        }
        u.put("fb_pic", String.valueOf(byType[1]));
        u.put("fb_video", String.valueOf(byType[2]));
        u.put("fb_evaluating", String.valueOf(byType[3]));
        u.put("fb_wd", String.valueOf(byType[4]));
        int on = rowsOf(s.table("products"), "uid", uid).size();
        int off = rowsOf(s.table("products_off"), "uid", uid).size();
        u.put("proNum3", on);
        u.put("proNum2", off);
        u.put("proNum", on + off);
        u.put("fb_sc", String.valueOf(rowsOf(s.table("jl_sc"), "uid", uid).size()));
        u.put("pro_sc", String.valueOf(rowsOf(s.table("collects"), "uid", uid).size()));
        long wants = s.table("wishes").stream()
                .filter(w -> { Map<String, Object> p = findById(s.table("products"), Store.asLong(w.get("pid"))); return p != null && mine(p, u); })
                .count();
        u.put("wantBuy", String.valueOf(wants));
    }

    /** Uses a free bump first, then a paid one; false when none is left. */
    private static boolean useBump(Store s, Map<String, Object> u) {
        Map<String, Object> b = bumps(s, u);
        if (Store.asLong(b.get("freeTimes")) > 0) b.put("freeTimes", Store.asLong(b.get("freeTimes")) - 1);
        else if (Store.asLong(b.get("times")) > 0) b.put("times", Store.asLong(b.get("times")) - 1);
        else return false;
        return true;
    }

    private static Map<String, Object> bumps(Store s, Map<String, Object> u) {
        List<Map<String, Object>> rows = rowsOf(s.table("bumps"), "uid", Store.asLong(u.get("uid")));
        if (!rows.isEmpty()) return rows.get(0);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("uid", Store.asLong(u.get("uid")));
        b.put("times", 0L);
        b.put("freeTimes", (long) FREE_BUMPS);
        s.table("bumps").add(b);
        return b;
    }

    private static Map<String, Object> countsReply(Store s, Map<String, Object> u) {
        Map<String, Object> b = bumps(s, u);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("error", "");
        reply.put("times", Store.asLong(b.get("times")));
        reply.put("freeTimes", Store.asLong(b.get("freeTimes")));
        return reply;
    }

    private static Map<String, Object> listReply(Store s, Map<String, Object> u, String key, List<Map<String, Object>> list) {
        Map<String, Object> reply = countsReply(s, u);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put(key, list);
        reply.put("result", result);
        return reply;
    }

    private static boolean mine(Map<String, Object> row, Map<String, Object> u) {
        return Store.asLong(row.get("uid")) == Store.asLong(u.get("uid"));
    }

    private static boolean matches(Map<String, Object> row, String field, String search) {
        return search == null || search.trim().isEmpty() || str(row.get(field)).contains(search.trim());
    }

    static Map<String, Object> findById(List<Map<String, Object>> table, long id) {
        for (Map<String, Object> p : table) if (Store.asLong(p.get("id")) == id) return p;
        return null;
    }

    private static List<Map<String, Object>> rowsOf(List<Map<String, Object>> table, String field, long value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : table) if (Store.asLong(m.get(field)) == value) rows.add(m);
        return rows;
    }
}
