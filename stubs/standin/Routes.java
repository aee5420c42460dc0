// Stand-in for the app's server (not the product's code): routes by (last path segment, action).
package standin;

import java.util.HashMap;
import java.util.Map;

public class Routes {
    private final Map<String, Route> map = new HashMap<>();

    /** action null: the file without an action (or with an action no route names). */
    public void on(String file, String action, Route r) {
        map.put(key(file, action), r);
    }

    Route find(String file, String action) {
        Route r = map.get(key(file, action));
        return r != null || action == null ? r : map.get(key(file, null));
    }

    private static String key(String file, String action) {
        return file.toLowerCase() + "?" + (action == null ? "" : action);
    }
}
