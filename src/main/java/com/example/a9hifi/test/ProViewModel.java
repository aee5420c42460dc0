/*
 * Loads product pages from the store API for a paged list, and keeps side data from the same
 * replies: new and top shops, or a type list with a product count. ProductDataSource's loads and
 * loadData go through loadPage to fetchPage. fetchPage picks the endpoint from type, content,
 * userId and date, posts the filter fields and hands the product list to the paging callback. The
 * filter fields are set through the setters before a load, and fetchPage may rewrite type.
 * firstLoad and loading carry state from one call to the next.
 */
package com.example.a9hifi.test;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.paging.DataSource;
import androidx.paging.ItemKeyedDataSource;

import com.example.a9hifi.model.ProductBean;
import com.example.a9hifi.model.ShopBean;
import com.example.a9hifi.model.StoreHome;
import com.example.a9hifi.model.TypeBean;
import com.google.gson.Gson;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

public class ProViewModel extends AbsViewModel<ProductBean> {
    /**
     * Set only from a reply with a non-empty newshop list; topShops comes from the same reply.
     */
    public List<ShopBean> newShops;
    public List<ShopBean> topShops;
    /**
     * Set, with proNum, from a reply that has no new shops but has a type list.
     */
    public List<TypeBean> typeList;
    public int proNum;

     public String content="";
     /**
      * Type 0 with empty content selects the shop home endpoints; fetchPage can change it to -1 or
      * 0.
      */
     public int type=0;
     public int subType=0;
     public  int userId=0;
     public int shopId=0;

    /**
     * Cleared by the first shop home request made with a nonzero user id.
     */
    public  volatile boolean firstLoad=true;

    public void setSubType(int subType) {
        this.subType = subType;
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserAndShop(int uid, int shopid){
        this.userId=uid;
        this.shopId=shopid;
    }

    /**
     * Both the data source loads and loadData come through here; the request runs on the calling
     * thread.
     */
    public static  void loadPage(ProViewModel model, String date, int count, ItemKeyedDataSource.LoadCallback callback){
        model.fetchPage(date,count,callback);
    }

    @NonNull
    @Override
    public DataSource createDataSource() {
        return new ProductDataSource();
    }

    private void fetchPage(String date,int count,ItemKeyedDataSource.LoadCallback<ProductBean> callback){
        Response response;
        // Example: with type 0, empty content, userId 5 and an empty date, the first call posts to
        // shophomedata with type -1. A later call with a date and userId 5 also uses shophomedata,
        // with type 0. With userId 0 and a date, the request uses prolist.
        String url="https://api.store.example/apk/get_data.ashx?action=prolist";
        if(type==0 && TextUtils.isEmpty(content)) {
            url = "https://api.store.example/apk/get_data.ashx?action=shophome";
            if (userId != 0) {
                url = "https://api.store.example/apk/get_data.ashx?action=shophomedata";
                // the first shop home request of a user asks for type -1
                if(firstLoad){
                    firstLoad=false;
                    this.type=-1;
                }
            }
        }
        // A non-empty date means a page after the first. The endpoint is chosen again, and loading
        // is raised so loadData returns empty pages while this fetch runs.
        if(!TextUtils.isEmpty(date)){
            if(userId!=0)
            { url = "https://api.store.example/apk/get_data.ashx?action=shophomedata";
               // Resetting type keeps the -1 of the first shop home load out of later pages.
               type=0;
            }else
                url="https://api.store.example/apk/get_data.ashx?action=prolist";
            loading.set(true);
        }

        try {
          response= OkHttpUtils.post().url(url)
                    .addParams("content",content)
                    .addParams("type",String.valueOf(type))
                    .addParams("stype",subType!=0?String.valueOf(subType):"")
                    .addParams("count",String.valueOf(count))
                    .addParams("sid",String.valueOf(shopId))
                    .addParams("uid",String.valueOf(userId))
                    .addParams("date",date)
                    .build().execute();

            if(response.isSuccessful()){
                String data = response.body().string();
                StoreHome bean = new Gson().fromJson(data, StoreHome.class);
                if (bean.result == null || bean.result.product == null) {
                    // An error reply without a product list ends the load like a failed one.
                    callback.onResult(Collections.<ProductBean>emptyList());
                    loading.set(false);
                    return;
                }
                // New shops take priority: a reply with both newshop and typelist updates only the
                // shop lists.
                if(bean.result.newshop!=null && bean.result.newshop.size()>0)
                    {
                        newShops=bean.result.newshop;
                        topShops=bean.result.topshop;
                        }
                else if(bean.result.typelist!=null)
                    {
                        typeList=bean.result.typelist;
                        proNum=bean.result.proNum;
                    }
                callback.onResult(bean.result.product);
                // loading was raised only for dated requests, so only those clear it here.
                if(!TextUtils.isEmpty(date))
                    loading.set(false);

            } else {
                // A failed reply ends the load with an empty page and clears loading.
                callback.onResult(Collections.<ProductBean>emptyList());
                loading.set(false);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // An empty result on a network error ends the load; loading is cleared, so later
            // pages are still asked for.
            callback.onResult(Collections.<ProductBean>emptyList());
            loading.set(false);
        }

    }

    // set while a page after the first one is being fetched
    public AtomicBoolean loading=new AtomicBoolean(false);
   /**
    * When a dated fetch is still running, returns an empty page at once. Otherwise it fetches on
    * the IO executor, using the page size from pagedListConfig.
    */
   public void loadData(final String date, final ItemKeyedDataSource.LoadCallback<ProductBean> callback) {

        if(loading.get()){
            callback.onResult(Collections.<ProductBean>emptyList());
            return;
        }
       ArchTaskExecutor.getIOThreadExecutor().execute(new Runnable() {
           @Override
           public void run() {
               loadPage(ProViewModel.this,date,pagedListConfig.pageSize,callback);
           }
       });

    }






    /**
     * Keys each product by its upDate string, so loadAfter sends the last item's upDate as the
     * date. The initial load sends an empty date, and nothing is loaded before the first item.
     */
    public class ProductDataSource extends ItemKeyedDataSource<String,ProductBean>{

        @NonNull
        @Override
        public String getKey(@NonNull ProductBean item) {
            return item.upDate;
        }

        @Override
        public void loadInitial(@NonNull ItemKeyedDataSource.LoadInitialParams<String> params, @NonNull ItemKeyedDataSource.LoadInitialCallback<ProductBean> callback) {
           loadPage(ProViewModel.this,"",params.requestedLoadSize,callback);
        }

        @Override
        public void loadAfter(@NonNull ItemKeyedDataSource.LoadParams<String> params, @NonNull ItemKeyedDataSource.LoadCallback<ProductBean> callback) {
            loadPage(ProViewModel.this,params.key,params.requestedLoadSize,callback);
        }


        @Override
        public void loadBefore(@NonNull ItemKeyedDataSource.LoadParams<String> params, @NonNull ItemKeyedDataSource.LoadCallback<ProductBean> callback) {
            callback.onResult(Collections.<ProductBean>emptyList());
        }
    }
}
