// Stand-in for the app's server (not the product's code): the routes for the home feed and posts:
// jllist (paged by date and count, filtered by tid, uid and text), jldetail (adds the hit), banner,
// searchlabel, userpxcount, the favourite toggle (member_opt.ashx?action=sc) and comments/replies
// (user.ashx?action=addmessage|replaymessage). Tables: posts, banners, labels, jl_sc {uid, jid},
// messages (MessageBean fields with replay[] of ReplayBean, plus the receiver uid, the JLMessage
// fields userName, date, replayContent, date2 and read[], the uids of the members who have read it:
// a comment or reply leaves it read by its writer only).
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class FeedApi {
    static void register(Routes r) {
        r.on("get_data.ashx", "jllist", FeedApi::jlList);
        r.on("get_data.ashx", "jldetail", FeedApi::jlDetail);
        r.on("get_data.ashx", "banner", FeedApi::banner);
        r.on("get_data.ashx", "searchlabel", FeedApi::searchLabel);
        r.on("get_data.ashx", "userpxcount", FeedApi::userPxCount);
        r.on("member_opt.ashx", "sc", FeedApi::favourite);
        r.on("user.ashx", "addmessage", FeedApi::addMessage);
        r.on("user.ashx", "replaymessage", FeedApi::replayMessage);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Newest first by jupdatetime; a page holds `count` posts older than `date` ("" = first page). */
    private static Object jlList(Request req, Store store) {
        int count = req.intParam("count", 10);
        int tid = req.intParam("tid", 0);
        int uid = req.intParam("uid", 0);
        String date = req.param("date") == null ? "" : req.param("date");
        String text = req.param("text") == null ? "" : req.param("text").trim();
        List<Map<String, Object>> page = new ArrayList<>();
        Map<String, Object> result = new LinkedHashMap<>();
        synchronized (store) {
            List<Map<String, Object>> posts = new ArrayList<>(store.table("posts"));
            posts.sort(Comparator.comparing((Map<String, Object> p) -> str(p.get("jupdatetime"))).reversed());
            for (Map<String, Object> p : posts) {
                if (page.size() >= count) break;
                if (tid != 0 && Store.asLong(p.get("jtype")) != tid) continue;
                if (uid != 0 && Store.asLong(p.get("uid")) != uid) continue;
                if (!text.isEmpty() && !(str(p.get("jtitle")) + str(p.get("jcontent"))).contains(text)) continue;
                if (!date.isEmpty() && str(p.get("jupdatetime")).compareTo(date) >= 0) continue;
                page.add(post(p));
            }
            result.put("search", labels(store, 0));
            result.put("banner", new ArrayList<>(store.table("banners")));
        }
        result.put("jlList", page);
        return Store.ok(result);
    }

    /** MessageData: the post (its hit raised by `hit`), its comments and favourite counts. */
    private static Object jlDetail(Request req, Store store) {
        long jid = req.intParam("id", 0);
        long uid = req.intParam("uid", 0);
        Map<String, Object> reply = new LinkedHashMap<>();
        synchronized (store) {
            Map<String, Object> p = findPost(store, jid);
            if (p == null) return Store.fail("信息不存在");
            p.put("hit", Store.asLong(p.get("hit")) + req.intParam("hit", 0));
            List<Map<String, Object>> comments = new ArrayList<>();
            for (Map<String, Object> m : store.table("messages")) {
                if (Store.asLong(m.get("jl_id")) == jid) comments.add(new LinkedHashMap<>(m));
            }
            int scsum = 0;
            int sc = 0;
            for (Map<String, Object> f : store.table("jl_sc")) {
                if (Store.asLong(f.get("jid")) != jid) continue;
                scsum++;
                if (uid != 0 && Store.asLong(f.get("uid")) == uid) sc = 1;
            }
            List<Map<String, Object>> jl = new ArrayList<>();
            jl.add(post(p));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("jlList", jl);
            result.put("messageList", comments);
            reply.put("code", 0);
            reply.put("error", "");
            reply.put("plsum", String.valueOf(comments.size()));
            reply.put("scsum", scsum);
            reply.put("sc", sc);
            reply.put("result", result);
        }
        return reply;
    }

    /** BannerData: the banners of type tid (all when tid is missing). */
    private static Object banner(Request req, Store store) {
        int tid = req.intParam("tid", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> b : store.table("banners")) {
                if (tid == 0 || Store.asLong(b.get("type")) == tid) list.add(new LinkedHashMap<>(b));
            }
        }
        return Store.ok(list);
    }

    /** SearchLabelBean: the hot-search labels of `type` (0, the posts' labels, when missing). */
    private static Object searchLabel(Request req, Store store) {
        List<Map<String, Object>> items;
        synchronized (store) {
            items = labels(store, req.intParam("type", 0));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("total", items.size());
        reply.put("item", items);
        return reply;
    }

    /** UserPxCount: the member's posts counted by jtype (2 video, 1 photos, 4 questions, 3 reviews). */
    private static Object userPxCount(Request req, Store store) {
        long uid = req.intParam("uid", 0);
        long[] byType = new long[6];
        synchronized (store) {
            for (Map<String, Object> p : store.table("posts")) {
                int t = (int) Store.asLong(p.get("jtype"));
                if (Store.asLong(p.get("uid")) == uid && t > 0 && t < byType.length) byType[t]++;
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("fb_video", String.valueOf(byType[2]));
        reply.put("fb_pic", String.valueOf(byType[1]));
        reply.put("fb_wd", String.valueOf(byType[4]));
        reply.put("fb_evaluating", String.valueOf(byType[3]));
        return reply;
    }

    /** Favourite toggle kept per member: type=add|del, jid, uid. Plain text; "成功" on success. */
    private static Object favourite(Request req, Store store) {
        long uid = req.intParam("uid", 0);
        long jid = req.intParam("jid", 0);
        String type = req.param("type");
        synchronized (store) {
            if (store.userById(uid) == null) return "请先登录";
            if (findPost(store, jid) == null) return "信息不存在";
            List<Map<String, Object>> sc = store.table("jl_sc");
            boolean had = sc.removeIf(f -> Store.asLong(f.get("jid")) == jid && Store.asLong(f.get("uid")) == uid);
            if ("del".equals(type)) return had ? "取消收藏成功" : "尚未收藏";
            if (!"add".equals(type)) return "参数错误";
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", uid);
            row.put("jid", jid);
            row.put("addtime", now());
            sc.add(row);
            return had ? "已经收藏过了" : "收藏成功";
        }
    }

    /** New comment on post jid by the member of token. Plain text; "成功" on success. */
    private static Object addMessage(Request req, Store store) {
        String content = req.param("content");
        synchronized (store) {
            Map<String, Object> u = store.userByToken(req.param("token"));
            if (u == null) return "请先登录";
            if (content == null || content.trim().isEmpty()) return "内容不能为空";
            Map<String, Object> p = findPost(store, req.intParam("jid", 0));
            if (p == null) return "信息不存在";
            String time = now();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("message_id", store.nextId("messages", "message_id"));
            m.put("jl_id", p.get("jid"));
            m.put("jl_title", p.get("jtitle"));
            m.put("member_id", u.get("uid"));
            m.put("member_name", u.get("uName"));
            m.put("headImg", u.get("headerImg"));
            m.put("addTime", time);
            m.put("content", content);
            m.put("replay", new ArrayList<>());
            m.put("uid", p.get("uid"));
            m.put("userName", u.get("uName"));
            m.put("date", time);
            m.put("replayContent", "");
            m.put("date2", "");
            m.put("read", new ArrayList<>(List.of(u.get("uid"))));
            store.table("messages").add(m);
            return "发布成功";
        }
    }

    /** Reply to comment message_id (to member message_user_id). Plain text; "成功" on success. */
    @SuppressWarnings("unchecked")
    private static Object replayMessage(Request req, Store store) {
        String content = req.param("replay_content");
        long id = req.intParam("message_id", 0);
        synchronized (store) {
            Map<String, Object> u = store.userByToken(req.param("token"));
            if (u == null) return "请先登录";
            if (content == null || content.trim().isEmpty()) return "内容不能为空";
            for (Map<String, Object> m : store.table("messages")) {
                if (Store.asLong(m.get("message_id")) != id) continue;
                Map<String, Object> to = store.userById(req.intParam("message_user_id", 0));
                String time = now();
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("repaly_uid", String.valueOf(u.get("uid")));
                r.put("repaly_name", u.get("uName"));
                r.put("repaly_mark", to == null ? "" : to.get("uName"));
                r.put("replay_date", time);
                r.put("replay_content", content);
                r.put("replay_img", u.get("headerImg"));
                List<Object> replay = (List<Object>) m.get("replay");
                if (replay == null) m.put("replay", replay = new ArrayList<>());
                replay.add(r);
                m.put("replayContent", content);
                m.put("date2", time);
                m.put("read", new ArrayList<>(List.of(u.get("uid"))));
                return "回复成功";
            }
            return "留言不存在";
        }
    }

    static Map<String, Object> findPost(Store store, long jid) {
        for (Map<String, Object> p : store.table("posts")) if (Store.asLong(p.get("jid")) == jid) return p;
        return null;
    }

    /** A copy of a post row with the lists the app reads always present. */
    static Map<String, Object> post(Map<String, Object> p) {
        Map<String, Object> c = new LinkedHashMap<>(p);
        if (c.get("jpic") == null) c.put("jpic", new ArrayList<>());
        if (c.get("jvideo") == null) c.put("jvideo", new ArrayList<>());
        return c;
    }

    private static List<Map<String, Object>> labels(Store store, int type) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> l : store.table("labels")) {
            if (Store.asLong(l.get("type")) == type) items.add(new LinkedHashMap<>(l));
        }
        return items;
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }
}
