// The member area's lists and their operations
// (MemberJLList, MemberProList, JLCollectFragment, ProCollectFragment). Same pattern as
// UserViewModel: GET through OkHttpUtils, Gson into the model, post to LiveData.
package com.example.a9hifi.viewmodel;

import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.a9hifi.model.JlListBean;
import com.example.a9hifi.model.MemberData;
import com.example.a9hifi.model.ProductBean;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import app.media.TitledValue;
import app.util.ApiUrls;
import okhttp3.Call;

public class MemberDataViewModel extends ViewModel {
    /** One LiveData per list: every fetch posts here, so the first observer sees later reloads. */
    public MutableLiveData<MemberData> memberData = new MutableLiveData<>();
    public MutableLiveData<List<JlListBean>> jlList = new MutableLiveData<>();
    public MutableLiveData<List<ProductBean>> productList = new MutableLiveData<>();
    /** title = the operation, value = the itemId passed (the id of the item, which callers look up again); after "update" rowIndex/columnIndex = paid/free bumps left. */
    public MutableLiveData<TitledValue> optResult = new MutableLiveData<>();

    /** My posts of type tid (1 pictures, 2 videos, 3 reviews, 4 questions), filtered by search. */
    public LiveData<MemberData> fetchPxData(String uid, int tid, String search, String token) {
        // Only search is encoded; the other values go into the URL as they are.
        load(ApiUrls.getPxUrl + "&uid=" + uid + "&tid=" + tid + "&search=" + Uri.encode(search) + "&token=" + token, memberData);
        // fetchProData posts into the same LiveData, so observers get whichever reply comes last.
        return memberData;
    }

    /** My products, typeId 1 on shelf, 0 off shelf, filtered by search. */
    public LiveData<MemberData> fetchProData(String uid, int typeId, String search, String token) {
        load(ApiUrls.getProUrl + "&uid=" + uid + "&tid=" + typeId + "&search=" + Uri.encode(search) + "&token=" + token, memberData);
        return memberData;
    }

    /** action "del" or "update" (bump to top) on post jid. */
    public void optPx(int jid, int tid, String action, int itemId, String token) {
        operate(ApiUrls.optPxUrl + "&jid=" + jid + "&tid=" + tid + "&type=" + action + "&token=" + token, action, itemId);
    }

    /** action "del", "update" or "pull" (type = the shelf it goes to) on product proId. */
    public void optPro(int proId, int type, String action, int itemId, String token) {
        operate(ApiUrls.optProUrl + "&id=" + proId + "&tid=" + type + "&type=" + action + "&token=" + token, action, itemId);
    }

    /** My favourite posts. */
    public LiveData<List<JlListBean>> fetchJlList(String token) {
        OkHttpUtils.get().url(ApiUrls.userUrl + "sclist&token=" + token).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Observers get null on a failed request, and also on an unparseable reply or one
                // without a result.
                jlList.postValue(null);
            }

            @Override
            public void onResponse(String response, int id) {
                MemberData data = parse(response);
                jlList.postValue(data == null || data.result == null ? null : data.result.jlList);
            }
        });
        return jlList;
    }

    /** type 1 my favourite products, 2 buyers' wishes for my products, 3 who viewed my products. */
    public LiveData<List<ProductBean>> fetchProductList(int type, String token) {
        OkHttpUtils.get().url(ApiUrls.userUrl + "proscl&type=" + type + "&token=" + token).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                productList.postValue(null);
            }

            @Override
            public void onResponse(String response, int id) {
                MemberData data = parse(response);
                productList.postValue(data == null || data.result == null ? null : data.result.proList);
            }
        });
        return productList;
    }

    public void removeJl(int jid, int itemId, String token) {
        // Reported as "del", so observers handle removing a favourite like a delete.
        operate(ApiUrls.userUrl + "delsc&jid=" + jid + "&token=" + token, "del", itemId);
    }

    public void removeProduct(int id, int itemId, String token) {
        operate(ApiUrls.userUrl + "delprosc&id=" + id + "&token=" + token, "del", itemId);
    }

    private void load(String url, MutableLiveData<MemberData> target) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Code -1 with the exception text lets observers tell a failed request from a
                // server reply.
                MemberData failed = new MemberData();
                failed.code = -1;
                failed.error = String.valueOf(e);
                target.postValue(failed);
            }

            @Override
            public void onResponse(String response, int id) {
                MemberData data = parse(response);
                // An unparseable reply posts an empty MemberData rather than null.
                target.postValue(data != null ? data : new MemberData());
            }
        });
    }

    /** Sets the result (on the main thread, so each of two quick replies arrives) only when the server reports success (code 0). */
    private void operate(String url, String action, int itemId) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                MemberData data = parse(response);
                if (data != null && data.code == 0) {
                    TitledValue value = new TitledValue(action, itemId);
                    value.rowIndex = data.times;
                    value.columnIndex = data.freeTimes;
                    optResult.setValue(value);
                }
            }
        });
    }

    /**
     * Malformed JSON ends up here as a RuntimeException. Callers treat null as "no usable reply".
     */
    private static MemberData parse(String response) {
        try {
            return new Gson().fromJson(response, MemberData.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
