// Stand-in for the app's server (not the product's code): the routes for publishing.
// az/jl_pic_add.ashx and az/jl_video_add.ashx add or update a post of the token's member in "posts"
// (the feed's rows); pub_pro.ashx adds or updates a product in "products" (the shop's rows);
// store_opt.ashx typelist2 answers the platform types ("protypes"), the shop's types ("shoptypes",
// kept per sid) and the product being edited; addtype / edittype / deltype / sorttype change the
// shop's types. Uploaded files are kept in "uploads" {name, url, size, bytes}.
package standin;

import java.io.ByteArrayInputStream;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

class PublishApi {
    private static final String FILE_HOST = "https://img.audioshop.example/upload/";

    static void register(Routes r) {
        r.on("jl_pic_add.ashx", null, PublishApi::picPost);
        r.on("jl_video_add.ashx", null, PublishApi::videoPost);
        r.on("pub_pro.ashx", null, PublishApi::product);
        r.on("store_opt.ashx", "typelist2", PublishApi::typeList);
        r.on("store_opt.ashx", "addtype", PublishApi::addType);
        r.on("store_opt.ashx", "edittype", PublishApi::editType);
        r.on("store_opt.ashx", "deltype", PublishApi::delType);
        r.on("store_opt.ashx", "sorttype", PublishApi::sortType);
    }

    /**
     * Photo post (jltype 1) or question (jltype 4): jid 0 adds, else updates the member's post. The
     * pictures follow `pic` (uploaded file names and kept addresses, in order), then any file not named.
     */
    private static Object picPost(Request req, Store store) {
        synchronized (store) {
            Map<String, Object> u = store.userByToken(req.param("token"));
            if (u == null) return "请先登录";
            String title = text(req.param("jltitle"));
            int type = req.intParam("jltype", 1);
            if (title.isEmpty()) return "标题不能为空";
            if (type == 4 && text(req.param("jlcontent")).isEmpty()) return "请输入提问内容";
            Map<String, Object> stored = new LinkedHashMap<>();
            for (Map.Entry<String, Upload> f : req.files().entrySet()) {
                stored.put(f.getValue().filename, save(store, u, "jl", f.getValue()));
            }
            List<Map<String, Object>> pics = new ArrayList<>();
            String pic = req.param("pic");
            if (pic != null) {
                for (String name : pic.split(",")) {
                    if (name.trim().isEmpty()) continue;
                    Object url = stored.remove(name.trim());
                    pics.add(img(url != null ? url : name.trim()));
                }
            }
            for (Object url : stored.values()) pics.add(img(url));
            if (type != 4 && pics.isEmpty()) return "请选择图片";
            Map<String, Object> post = post(store, u, req.intParam("jid", 0));
            if (post == null) return "信息不存在";
            post.put("jtitle", title);
            post.put("jcontent", text(req.param("jlcontent")));
            post.put("jtype", type);
            post.put("jpic", pics);
            post.put("jpicnum", pics.size());
            post.put("jvideo", new ArrayList<>());
            return publish(store, post);
        }
    }

    /** Video post (jltype 2): a new post needs the file `video` (cover `video_img`); an edit may keep the old one. */
    @SuppressWarnings("unchecked")
    private static Object videoPost(Request req, Store store) {
        synchronized (store) {
            Map<String, Object> u = store.userByToken(req.param("token"));
            if (u == null) return "请先登录";
            String title = text(req.param("jltitle"));
            if (title.isEmpty()) return "标题不能为空";
            Upload video = req.files().get("video");
            long jid = req.intParam("", 0); // the app sends the edited post's id under a blank key
            if (video == null && jid == 0) return "请选择视频";
            Map<String, Object> post = post(store, u, jid);
            if (post == null) return "信息不存在";
            if (video != null) {
                Map<String, Object> v = new LinkedHashMap<>();
                Upload cover = req.files().get("video_img");
                v.put("img", cover == null ? "" : save(store, u, "video", cover));
                v.put("video", save(store, u, "video", video));
                int[] size = imageSize(cover);
                v.put("width", size[0]);
                v.put("height", size[1]);
                List<Object> list = new ArrayList<>();
                list.add(v);
                post.put("jvideo", list);
            } else if (post.get("jvideo") == null || ((List<Object>) post.get("jvideo")).isEmpty()) {
                return "请选择视频";
            }
            post.put("jtitle", title);
            post.put("jcontent", text(req.param("jlcontent")));
            post.put("jtype", 2);
            post.put("jpic", new ArrayList<>());
            post.put("jpicnum", 0);
            return publish(store, post);
        }
    }

    /** A new row for jid 0 (not yet in the table), else the member's own post; null when it is not theirs. */
    private static Map<String, Object> post(Store store, Map<String, Object> u, long jid) {
        if (jid != 0) {
            Map<String, Object> p = FeedApi.findPost(store, jid);
            return p != null && Store.asLong(p.get("uid")) == Store.asLong(u.get("uid")) ? p : null;
        }
        String now = FeedApi.now();
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("jid", store.nextId("posts", "jid"));
        p.put("jaddtime", now);
        p.put("hit", 0);
        p.put("member_name", u.get("uName"));
        p.put("uid", u.get("uid"));
        p.put("vip", u.get("vip"));
        p.put("jupdatetime", now);
        p.put("jedittime", "");
        p.put("sj", u.get("sj"));
        p.put("jsname", u.get("sjname"));
        p.put("headImg", u.get("headerImg"));
        p.put("jlabel", "");
        p.put("jwebdata", "");
        return p;
    }

    private static String publish(Store store, Map<String, Object> post) {
        if (FeedApi.findPost(store, Store.asLong(post.get("jid"))) == null) {
            store.table("posts").add(post);
            return "发布成功";
        }
        post.put("jedittime", FeedApi.now());
        return "修改成功";
    }

    /**
     * Product of the token's shop member: action "" adds, "edit" updates product pid (its pictures less
     * `delfile`, plus the uploaded files). pnew/post arrive as 1/0 and are kept as the shop's words.
     */
    @SuppressWarnings("unchecked")
    private static Object product(Request req, Store store) {
        synchronized (store) {
            Map<String, Object> u = store.userByToken(req.param("token"));
            if (u == null) return "请先登录";
            if (Store.asLong(u.get("sj")) <= 0) return "请升级为商家";
            String title = text(req.param("title"));
            if (title.isEmpty()) return "标题不能为空";
            double price;
            try {
                price = Double.parseDouble(text(req.param("price")));
            } catch (NumberFormatException e) {
                return "价格不正确";
            }
            Map<String, Object> type = null;
            for (Map<String, Object> t : store.table("protypes")) {
                if (Store.asLong(t.get("id")) == req.intParam("typeid", 0)) type = t;
            }
            if (type == null) return "分类不能为空";
            boolean edit = "edit".equals(req.param("action"));
            Map<String, Object> p = null;
            if (edit) {
                for (Map<String, Object> row : store.table("products")) {
                    if (Store.asLong(row.get("id")) == req.intParam("pid", 0)
                            && Store.asLong(row.get("uid")) == Store.asLong(u.get("uid"))) p = row;
                }
                if (p == null) return "商品不存在";
            } else {
                p = new LinkedHashMap<>();
                p.put("id", Math.max(store.nextId("products", "id"), store.nextId("products_off", "id")));
                p.put("uid", u.get("uid"));
                p.put("sj", u.get("sj"));
                p.put("uname", text((String) u.get("sjname")).isEmpty() ? u.get("uName") : u.get("sjname"));
                p.put("headImg", u.get("headerImg"));
                p.put("vip", u.get("vip"));
                p.put("wishDate", "0");
                p.put("proImg", new ArrayList<>());
            }
            List<Map<String, Object>> imgs = new ArrayList<>((List<Map<String, Object>>) p.get("proImg"));
            for (String gone : text(req.param("delfile")).split(",")) {
                imgs.removeIf(i -> !gone.isEmpty() && gone.equals(i.get("img")));
            }
            for (Upload f : req.files().values()) imgs.add(img(save(store, u, "pro", f)));
            if (imgs.isEmpty()) return "请选择产品图片";
            p.put("title", title);
            p.put("content", text(req.param("content")));
            p.put("price", price == Math.rint(price) ? (Object) (long) price : (Object) price);
            p.put("pnew", req.intParam("p_new", 1) == 1 ? "全新" : "二手");
            p.put("post", req.intParam("post", 1) == 1 ? "包邮" : "不包邮");
            p.put("typeId", type.get("id"));
            p.put("tname", type.get("title"));
            p.put("stypeId", (long) req.intParam("stype", 0));
            p.put("proImg", imgs);
            p.put("upDate", FeedApi.now());
            if (edit) return "修改成功";
            store.table("products").add(p);
            u.put("proNum3", Store.asLong(u.get("proNum3")) + 1);
            return "发布成功";
        }
    }

    /** TypeList: the platform types, the shop's types by sort and, when proid is the member's product, that product. */
    @SuppressWarnings("unchecked")
    private static Object typeList(Request req, Store store) {
        Map<String, Object> result = new LinkedHashMap<>();
        synchronized (store) {
            result.put("type", new ArrayList<>(store.table("protypes")));
            result.put("sjtype", shopTypes(store, req.intParam("sid", 0)));
            List<Map<String, Object>> pros = new ArrayList<>();
            for (Map<String, Object> p : store.table("products")) {
                if (Store.asLong(p.get("id")) != req.intParam("proid", 0)
                        || Store.asLong(p.get("uid")) != req.intParam("uid", 0)) continue;
                Map<String, Object> d = new LinkedHashMap<>();
                for (String k : new String[]{"id", "title", "typeId", "stypeId", "content", "price", "proImg"}) d.put(k, p.get(k));
                d.put("pnew", "全新".equals(p.get("pnew")) ? 1 : 0);
                d.put("post", "包邮".equals(p.get("post")) ? 1 : 0);
                pros.add(d);
            }
            result.put("pros", pros);
        }
        return typeReply("", result);
    }

    /** addtype: name (2-20 characters, new in the shop) for shop sid; the reply lists the shop's types. */
    private static Object addType(Request req, Store store) {
        synchronized (store) {
            long sid = req.intParam("sid", 0);
            if (shop(store, sid) == null) return "店铺不存在";
            String name = text(req.param("name"));
            if (name.length() < 2 || name.length() > 20) return "分类名称为2-20个字";
            long sort = 0;
            for (Map<String, Object> t : shopTypes(store, sid)) {
                if (name.equals(t.get("title"))) return "分类已存在";
                sort = Math.max(sort, Store.asLong(t.get("sort")));
            }
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("id", store.nextId("shoptypes", "id"));
            t.put("title", name);
            t.put("sort", sort + 1);
            t.put("sid", sid);
            store.table("shoptypes").add(t);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("sjtype", shopTypes(store, sid));
            return typeReply("添加成功", result);
        }
    }

    private static Object editType(Request req, Store store) {
        synchronized (store) {
            Map<String, Object> t = shopType(store, req.intParam("sid", 0), req.intParam("id", 0));
            if (t == null) return "分类不存在";
            String name = text(req.param("name"));
            if (name.length() < 2 || name.length() > 20) return "分类名称为2-20个字";
            t.put("title", name);
            return "修改成功";
        }
    }

    /** deltype: only the shop's owner (uid) removes its type. */
    private static Object delType(Request req, Store store) {
        synchronized (store) {
            long sid = req.intParam("sid", 0);
            Map<String, Object> shop = shop(store, sid);
            if (shop == null || Store.asLong(shop.get("uid")) != req.intParam("uid", -1)) return "无权操作";
            Map<String, Object> t = shopType(store, sid, req.intParam("id", 0));
            if (t == null) return "分类不存在";
            store.table("shoptypes").remove(t);
            return "删除成功";
        }
    }

    /** sorttype: ids "1,2," get the sorts "3,4," in the same order. */
    private static Object sortType(Request req, Store store) {
        synchronized (store) {
            String[] ids = text(req.param("ids")).split(",");
            String[] sorts = text(req.param("sort")).split(",");
            if (ids.length != sorts.length) return "参数错误";
            for (int i = 0; i < ids.length; i++) {
                if (ids[i].isEmpty()) continue;
                Map<String, Object> t = shopType(store, req.intParam("sid", 0), Store.asLong(ids[i]));
                if (t == null) return "分类不存在";
                t.put("sort", Store.asLong(sorts[i]));
            }
            return "排序成功";
        }
    }

    private static List<Map<String, Object>> shopTypes(Store store, long sid) {
        List<Map<String, Object>> types = new ArrayList<>();
        for (Map<String, Object> t : store.table("shoptypes")) {
            if (sid != 0 && Store.asLong(t.get("sid")) == sid) types.add(new LinkedHashMap<>(t));
        }
        types.sort(Comparator.comparing(t -> Store.asLong(t.get("sort"))));
        return types;
    }

    private static Map<String, Object> shopType(Store store, long sid, long id) {
        for (Map<String, Object> t : store.table("shoptypes")) {
            if (Store.asLong(t.get("sid")) == sid && Store.asLong(t.get("id")) == id) return t;
        }
        return null;
    }

    private static Map<String, Object> shop(Store store, long sid) {
        for (Map<String, Object> s : store.table("shops")) if (Store.asLong(s.get("sid")) == sid) return s;
        return null;
    }

    /** Keeps an uploaded file and answers the address it is served under. */
    static String save(Store store, Map<String, Object> u, String dir, Upload f) {
        String name = u.get("uid") + "_" + store.nextId("uploads", "id") + "_" + f.filename;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", store.nextId("uploads", "id"));
        row.put("name", name);
        row.put("url", FILE_HOST + dir + "/" + name);
        row.put("size", f.bytes.length);
        row.put("bytes", f.bytes);
        store.table("uploads").add(row);
        return (String) row.get("url");
    }

    /** Width and height of an uploaded picture; 0, 0 when it is none or cannot be read. */
    private static int[] imageSize(Upload f) {
        try {
            BufferedImage image = f == null ? null : ImageIO.read(new ByteArrayInputStream(f.bytes));
            return image == null ? new int[]{0, 0} : new int[]{image.getWidth(), image.getHeight()};
        } catch (Exception | LinkageError e) {
            return new int[]{0, 0};
        }
    }

    private static Map<String, Object> img(Object url) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("img", url);
        return m;
    }

    private static Map<String, Object> typeReply(String msg, Map<String, Object> result) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("msg", msg);
        reply.put("result", result);
        return reply;
    }

    private static String text(String s) {
        return s == null ? "" : s.trim();
    }
}
