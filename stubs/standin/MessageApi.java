// Stand-in for the app's server (not the product's code): the routes for messages. The inbox of a
// member is the rows of table "messages" (written by FeedApi: one row a comment, MessageBean fields
// with replay[], plus the receiver uid, the JLMessage fields userName, date, replayContent, date2
// and read[], the uids of the members who have read it) whose uid is the member's, or whose comment
// is the member's and was last replied to by someone else (inInbox): message.ashx?action=jlmessage
// (token, count, oldCount; newest activity first; JLMessageList, state 1 when the member has read
// it), action=readall (all read for the caller), get_data.ashx?action=jlreplay (one comment with
// its replies as MessageBean; state=1 marks it read for the caller) and
// message.ashx?action=pushmessage (a chat message into table "chat").
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MessageApi {
    static void register(Routes r) {
        r.on("message.ashx", "jlmessage", MessageApi::inbox);
        r.on("message.ashx", "readall", MessageApi::readAll);
        r.on("get_data.ashx", "jlreplay", MessageApi::jlReplay);
        r.on("message.ashx", "pushmessage", MessageApi::pushMessage);
    }

    private static Object inbox(Request req, Store store) {
        int count = req.intParam("count", 18);
        int oldCount = req.intParam("oldCount", 0);
        synchronized (store) {
            Map<String, Object> u = store.userByToken(req.param("token"));
            if (u == null) return Store.fail("请重新登录");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> m : store.table("messages")) {
                if (inInbox(m, u)) mine.add(m);
            }
            mine.sort(Comparator.comparing(MessageApi::lastActivity).reversed());
            List<Map<String, Object>> page = new ArrayList<>();
            for (int i = oldCount; i < mine.size() && page.size() < count; i++) page.add(item(mine.get(i), u));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("message", page);
            return Store.ok(result);
        }
    }

    private static Object readAll(Request req, Store store) {
        synchronized (store) {
            Map<String, Object> u = store.userByToken(req.param("token"));
            if (u == null) return "请重新登录";
            for (Map<String, Object> m : store.table("messages")) {
                if (inInbox(m, u)) markRead(m, u);
            }
            return "成功";
        }
    }

    private static Object jlReplay(Request req, Store store) {
        long id = req.intParam("id", 0);
        synchronized (store) {
            for (Map<String, Object> m : store.table("messages")) {
                if (Store.asLong(m.get("message_id")) != id) continue;
                Map<String, Object> u = store.userByToken(req.param("token"));
                if (req.intParam("state", 0) == 1 && u != null && inInbox(m, u)) markRead(m, u);
                Map<String, Object> bean = new LinkedHashMap<>();
                for (String k : new String[]{"message_id", "jl_id", "jl_title", "member_id", "member_name",
                        "headImg", "addTime", "content"}) {
                    bean.put(k, m.get(k) == null ? null : String.valueOf(m.get(k)));
                }
                Object replay = m.get("replay");
                bean.put("replay", replay == null ? new ArrayList<>() : new ArrayList<>((List<?>) replay));
                return bean;
            }
            return Store.fail("留言不存在");
        }
    }

    private static Object pushMessage(Request req, Store store) {
        String content = req.param("content");
        synchronized (store) {
            if (store.userById(req.intParam("senderId", 0)) == null) return Store.fail("请先登录");
            if (content == null || content.isEmpty()) return Store.fail("内容不能为空");
            Map<String, Object> row = new LinkedHashMap<>();
            for (String k : new String[]{"id", "type", "content", "senderId", "receiverId", "proid"}) {
                row.put(k, req.param(k));
            }
            row.put("createAt", FeedApi.now());
            store.table("chat").add(row);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 0);
            reply.put("error", "");
            reply.put("msg", "发送成功");
            return reply;
        }
    }

    /** Whether comment row m is in the inbox of user u (also for an unread count: not read by u). */
    static boolean inInbox(Map<String, Object> m, Map<String, Object> u) {
        long uid = Store.asLong(u.get("uid"));
        if (Store.asLong(m.get("uid")) == uid) return true;
        if (Store.asLong(m.get("member_id")) != uid || !(m.get("replay") instanceof List)) return false;
        List<?> replay = (List<?>) m.get("replay");
        return !replay.isEmpty() && Store.asLong(((Map<?, ?>) replay.get(replay.size() - 1)).get("repaly_uid")) != uid;
    }

    /** Whether member u has read comment row m. */
    static boolean read(Map<String, Object> m, Map<String, Object> u) {
        for (Object uid : (List<?>) m.get("read")) if (Store.asLong(uid) == Store.asLong(u.get("uid"))) return true;
        return false;
    }

    @SuppressWarnings("unchecked")
    private static void markRead(Map<String, Object> m, Map<String, Object> u) {
        if (!read(m, u)) ((List<Object>) m.get("read")).add(u.get("uid"));
    }

    private static String lastActivity(Map<String, Object> m) {
        Object d2 = m.get("date2");
        return d2 != null && !d2.toString().isEmpty() ? d2.toString() : String.valueOf(m.get("date"));
    }

    /** One inbox row of member u in the JLMessage shape. */
    static Map<String, Object> item(Map<String, Object> m, Map<String, Object> u) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (String k : new String[]{"message_id", "userName", "headImg", "content", "replayContent", "date", "date2"}) {
            item.put(k, m.get(k));
        }
        item.put("state", read(m, u) ? 1 : 0);
        return item;
    }
}
