/*
 * Holds the logged-in user in memory through one lazily created instance, and restores it from the
 * cache store when that instance is built. `setUser` writes the user to memory and the cache, then
 * pushes it to the shared `userLiveData` if anything observes it. `fetchUser` either opens the
 * login screen or fetches fresh user data over HTTP and posts it through a new LiveData per call.
 * `logout` clears the cache, the field and the shared LiveData, in that order.
 */
package app.media;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core.AppContext;
import app.util.ToastUtil;
import com.example.a9hifi.InitApplication;
import com.example.a9hifi.LoginActivity;
import com.example.a9hifi.model.User;
import com.google.gson.Gson;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import okhttp3.Call;

public class UserSession {

    public static UserSession instance;

    // 应用内存中持有的用户信息
    public User user;
    // 供界面观察登录结果的 LiveData
    public MutableLiveData<User> userLiveData;

    // 专用写入缓存的 Key
    public static final String USER_CACHE_KEY = "cache_user";

    /**
     * The first call builds the instance, and the constructor reads the cache, so that first call
     * also pays for the cache read.
     */
    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    // 构造方法，在初始化时从本地缓存还原上次登录的用户状态
    public UserSession() {
        // 从缓存读取上一次保存的 user
        this.user = (User) app.db2.CacheStore.loadObject(USER_CACHE_KEY);
    }

    /**
     * Changes only the in-memory user; the cache is rewritten only by `setUser`.
     */
    public void setMessageCount(int count) {
        if (user != null) {
            user.messageCount = count;
        }
    }

    public int getMessageCount() {
        return user == null ? 0 : user.messageCount;
    }

    /** 返回当前用户，未登录返回 null */
    public User getUser() {
        return isLoggedIn() ? user : null;
    }

    /** 返回当前 token，未登录返回 null */
    public String getToken() {
        return isLoggedIn() ? user.token : null;
    }

    /** 是否已经登录 */
    public boolean isLoggedIn() {
        // Login state is just a non-null user, so a user restored from the cache counts as logged
        // in before any server check.
        return user != null;
    }

    /** 清除登录状态 */
    public void logout() {
        InitApplication.getInstance().exitApp(false);
        // The cache entry is deleted while `this.user` still holds the user object passed along
        // with the key.
        app.db2.CacheStore.deleteObject(USER_CACHE_KEY, this.user);
        this.user = null;
        clearUserLiveData();
    }

    /**
     * 从服务器刷新当前用户信息；未登录则跳转登录页。
     *
     * @return 用户信息的 LiveData；登录失效或被冻结时收到 null
     */
    public LiveData<User> fetchUser() {
        // 未登录直接跳登录页
        if (!isLoggedIn()) {
           // The caller gets the shared `userLiveData`, which is filled only when a later
           // `setUser` runs while it has observers.
           return requireLogin(AppContext.getContext());
        }

        final MutableLiveData<User> result = new MutableLiveData<>();
        String url = "https://api.musicstore.example/apk/user.ashx?action=getdata&token=" + getToken() + "&type=2";

        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the returned LiveData gets no value at all, only a toast.
                ToastUtil.show("网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                // 1. 解析 JSON
                User responseUser = new Gson().fromJson(response, User.class);

                // 2. 检查未登录或被冻结状态
                if (response.indexOf("登录") != -1 || response.indexOf("冻结") != -1) {
                    logout();
                    result.postValue(null); // 登出后向观察者传递 null
                } else if (responseUser != null) {
                    // 3. 正常数据返回，更新内存，并通过 MutableLiveData 向外 POST 最新值
                    setUser(responseUser);
                    // The new message count is handed to `PlayerStateHolder` before observers of
                    // `result` get the user.
                    PlayerStateHolder.getInstance().postIndex(responseUser.messageCount);
                    result.postValue(getUser());
                }
            }
        });
        return result;
    }

    /** 写入内存与本地缓存，并通知观察者 */
    public void setUser(User user) {
        this.user = user;
        // 写入缓存
        app.db2.CacheStore.saveObject(USER_CACHE_KEY, this.user);
        if (userLiveData == null) userLiveData = new MutableLiveData<>();
        // The value is posted only when something observes, so an observer that attaches later
        // does not receive this user.
        if (userLiveData.hasObservers()){
            userLiveData.postValue(user);
        }
    }

    public void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // This flag is needed because callers such as `fetchUser` pass a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void clearUserLiveData() {
        if (userLiveData != null) {
            // Null is posted before the reference is dropped so current observers learn of the
            // logout; later calls create a new LiveData those observers are not attached to.
            userLiveData.postValue(null);
            userLiveData = null;
        }
    }

    public LiveData<User> requireLogin(Context context) {
        if (userLiveData == null) userLiveData = new MutableLiveData<>();

        startLoginActivity(context);
        return userLiveData;
    }
}
