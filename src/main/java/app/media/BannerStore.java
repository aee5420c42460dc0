package app.media;

import com.example.a9hifi.model.BannerBean;
import com.example.a9hifi.model.BannerData;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import app.db2.CacheStore;
import app.util.ApiUrls;
import okhttp3.Call;

/**
 * The banners of every screen, cached under "bannerList" (JLListActivity reads that key
 * too). refresh() fetches them all (get_data.ashx?action=banner, a BannerData reply); InitApplication
 * starts it.
 */
public final class BannerStore {

    public static final String CACHE_KEY = "bannerList";

    private BannerStore() {
    }

    /** The cached banners of one type, or null when none is cached. */
    @SuppressWarnings("unchecked")
    public static List<BannerBean> getBanners(int type) {
        Object cached = CacheStore.loadObject(CACHE_KEY);
        // Nothing cached or an unreadable file gives null.
        if (!(cached instanceof List)) {
            return null;
        }
        List<BannerBean> result = new ArrayList<>();
        // The cached list must hold only BannerBean; any other element makes this loop throw
        // ClassCastException.
        for (BannerBean bean : (List<BannerBean>) cached) {
            if (bean != null && bean.type == type) {
                result.add(bean);
            }
        }
        // No banner of the type gives null, never an empty list.
        return result.isEmpty() ? null : result;
    }

    public static void saveBanners(List<BannerBean> banners) {
        // Copied into an ArrayList so the stored object is Serializable whatever list type is
        // passed.
        CacheStore.saveObject(CACHE_KEY, new ArrayList<>(banners));
    }

    public static void refresh() {
        // Runs asynchronously. A parsed reply with a non-null result replaces the banners of every
        // type at once.
        OkHttpUtils.get().url(ApiUrls.getDataUrl + "banner").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // the cached banners stay
            }

            @Override
            public void onResponse(String response, int id) {
                BannerData data;
                try {
                    data = new Gson().fromJson(response, BannerData.class);
                } catch (RuntimeException e) {
                    return;
                }
                if (data != null && data.result != null) {
                    saveBanners(data.result);
                }
            }
        });
    }
}
