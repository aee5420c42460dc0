// Stand-in for the app's server (not the product's code): in-memory tables of rows, loaded from the
// seed files standin/seed/AREA.json on the classpath (a JSON object: table name -> array of rows).
package standin;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    static final String[] AREAS = {"account", "feed", "messages", "shop", "member", "publish"};
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();

    Store() {
        Type type = new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType();
        for (String area : AREAS) {
            InputStream in = Store.class.getClassLoader().getResourceAsStream("standin/seed/" + area + ".json");
            if (in == null) continue;
            Map<String, List<Map<String, Object>>> seed = new GsonBuilder()
                    .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                    .fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
            for (Map.Entry<String, List<Map<String, Object>>> e : seed.entrySet()) {
                table(e.getKey()).addAll(e.getValue());
            }
        }
    }

    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** One more than the largest value of idField in the table (1 for an empty table). */
    public synchronized long nextId(String table, String idField) {
        long max = 0;
        for (Map<String, Object> row : table(table)) max = Math.max(max, asLong(row.get(idField)));
        return max + 1;
    }

    public synchronized Map<String, Object> userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Map<String, Object> u : table("users")) if (token.equals(u.get("token"))) return u;
        return null;
    }

    public synchronized Map<String, Object> userById(long uid) {
        for (Map<String, Object> u : table("users")) if (asLong(u.get("uid")) == uid) return u;
        return null;
    }

    /** The {code: 0, error: "", result} reply of a successful list or page. */
    static Map<String, Object> ok(Object result) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("error", "");
        reply.put("result", result);
        return reply;
    }

    /** The failure reply {code: 1, error} of the app's JSON models. */
    static Map<String, Object> fail(String error) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 1);
        reply.put("error", error);
        return reply;
    }

    /** Reads any number or numeric string as a long (seed integers load as Long). */
    public static long asLong(Object v) {
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v == null ? 0 : (long) Double.parseDouble(v.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
