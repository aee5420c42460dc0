// Stand-in for the app's server (not the product's code): the routes for the shop and products.
// Tables: "products" (ProductBean fields; typeId = platform type, stypeId = shop type, sj = shop id),
// "shops" (ShopBean fields), "shoptypes" (TypeBean fields + sid), "collects" ({uid, pid}) and "wishes" ({uid, pid, addtime}).
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShopApi {
    static void register(Routes r) {
        r.on("get_data.ashx", "prolist", (req, s) -> reply(result(s, req, false)));
        r.on("get_data.ashx", "shophomedata", (req, s) -> reply(result(s, req, true)));
        r.on("get_data.ashx", "shophome", ShopApi::shopHome);
        r.on("get_data.ashx", "shoplist", ShopApi::shopList);
        r.on("user.ashx", "scpro", ShopApi::collect);
        r.on("user.ashx", "wish", ShopApi::wish);
    }

    /** One page of products (newest upDate first, older than date) and, for a shop home, its types and count. */
    private static Map<String, Object> result(Store s, Request req, boolean shopHome) {
        long sid = req.intParam("sid", 0), uid = req.intParam("uid", 0);
        int type = req.intParam("type", 0), stype = req.intParam("stype", 0);
        String content = req.param("content"), date = req.param("date");
        List<Map<String, Object>> all = new ArrayList<>();
        synchronized (s) {
            for (Map<String, Object> p : s.table("products")) {
                if (sid != 0 ? Store.asLong(p.get("sj")) != sid : uid != 0 && Store.asLong(p.get("uid")) != uid) continue;
                all.add(p);
            }
        }
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> p : all) {
            if (type > 0 && Store.asLong(p.get("typeId")) != type) continue;
            if (stype > 0 && Store.asLong(p.get("stypeId")) != stype) continue;
            if (content != null && !content.isEmpty() && !(str(p, "title").contains(content) || str(p, "content").contains(content))) continue;
            if (date != null && !date.isEmpty() && str(p, "upDate").compareTo(date) >= 0) continue;
            page.add(new LinkedHashMap<>(p));
        }
        page.sort(Comparator.comparing((Map<String, Object> p) -> str(p, "upDate")).reversed());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("product", page.subList(0, Math.min(page.size(), req.intParam("count", 18))));
        if (shopHome) {
            List<Map<String, Object>> types = new ArrayList<>();
            synchronized (s) {
                for (Map<String, Object> t : s.table("shoptypes")) if (sid != 0 && Store.asLong(t.get("sid")) == sid) types.add(t);
            }
            types.sort(Comparator.comparing(t -> Store.asLong(t.get("sort"))));
            result.put("typelist", types);
            result.put("proNum", all.size());
        }
        return result;
    }

    /** The market home: the newest and the top shops, and the first page of all products. */
    private static Object shopHome(Request req, Store s) {
        Map<String, Object> result = result(s, req, false);
        List<Map<String, Object>> shops = shops(s);
        shops.sort(Comparator.comparing((Map<String, Object> m) -> Store.asLong(m.get("sid"))).reversed());
        result.put("newshop", new ArrayList<>(shops.subList(0, Math.min(5, shops.size()))));
        shops.sort(Comparator.comparing((Map<String, Object> m) -> Store.asLong(m.get("sort"))).reversed());
        result.put("topshop", new ArrayList<>(shops.subList(0, Math.min(9, shops.size()))));
        return reply(result);
    }

    /** All shops by sid, count after the sid sent (0: from the start) (StoreList). */
    private static Object shopList(Request req, Store s) {
        long after = req.intParam("sid", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : shops(s)) if (Store.asLong(m.get("sid")) > after) list.add(m);
        list.sort(Comparator.comparing(m -> Store.asLong(m.get("sid"))));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("shoplist", list.subList(0, Math.min(list.size(), req.intParam("count", 18))));
        return reply(result);
    }

    /** Copies of the shop rows with proNum counted from the products. */
    private static List<Map<String, Object>> shops(Store s) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (s) {
            for (Map<String, Object> m : s.table("shops")) {
                Map<String, Object> shop = new LinkedHashMap<>(m);
                long n = s.table("products").stream().filter(p -> Store.asLong(p.get("sj")) == Store.asLong(m.get("sid"))).count();
                shop.put("proNum", String.valueOf(n));
                list.add(shop);
            }
        }
        return list;
    }

    /**
     * scpro: type=get (a product's detail opening) answers "1" (collected) or "0" and, when the user is not
     * the product's owner, records the visit in MemberApi's "visits" ({uid, pid, addtime}, newest first);
     * add / del change the user's collects.
     */
    private static Object collect(Request req, Store s) {
        synchronized (s) {
            Map<String, Object> user = s.userByToken(req.param("token"));
            if (user == null) return "请先登录";
            long pid = req.intParam("pid", 0);
            Map<String, Object> row = find(s.table("collects"), user, pid);
            String type = req.param("type");
            if ("get".equals(type)) {
                Map<String, Object> p = MemberApi.findById(s.table("products"), pid);
                if (p != null && Store.asLong(p.get("uid")) != Store.asLong(user.get("uid"))) {
                    Map<String, Object> v = row(user, pid);
                    v.put("addtime", FeedApi.now());
                    s.table("visits").add(0, v);
                }
                return row == null ? "0" : "1";
            }
            if ("add".equals(type)) {
                if (row == null) s.table("collects").add(row(user, pid));
                return "收藏成功";
            }
            if ("del".equals(type)) {
                s.table("collects").remove(row);
                return "取消收藏成功";
            }
            return "参数错误";
        }
    }

    /** wish: the user wants to buy the product (kept once per user and product). */
    private static Object wish(Request req, Store s) {
        synchronized (s) {
            Map<String, Object> user = s.userByToken(req.param("token"));
            if (user == null) return "请先登录";
            long pid = req.intParam("pid", 0);
            if (find(s.table("wishes"), user, pid) == null) {
                Map<String, Object> w = row(user, pid);
                w.put("addtime", FeedApi.now());
                s.table("wishes").add(w);
            }
            return "成功";
        }
    }

    private static Map<String, Object> find(List<Map<String, Object>> table, Map<String, Object> user, long pid) {
        for (Map<String, Object> m : table) {
            if (Store.asLong(m.get("uid")) == Store.asLong(user.get("uid")) && Store.asLong(m.get("pid")) == pid) return m;
        }
        return null;
    }

    private static Map<String, Object> row(Map<String, Object> user, long pid) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", Store.asLong(user.get("uid")));
        m.put("pid", pid);
        return m;
    }

    private static Map<String, Object> reply(Map<String, Object> result) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 200);
        reply.put("msg", "");
        reply.put("result", result);
        return reply;
    }

    private static String str(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : v.toString();
    }
}
