/*
 * Loads a web page inside the fragment, shows a title and a back button, and gives the page a
 * JavaScript bridge named "androidObject" for opening an image viewer and for starting a payment.
 * For a payment, send fetches an order string over HTTP and runs the Alipay SDK's PayTask on a new
 * thread. The result map is posted to payHandler, which reports success through the attached
 * TextListener or shows an error dialog. Bridge calls do nothing unless the page now shown has the
 * same host as the URL first loaded; pageUrl follows navigation through onPageStarted. initView
 * must find the views before loadArguments sets the title and starts loading.
 */
package com.example.a9hifi.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.alipay.sdk.app.PayTask;
import com.example.a9hifi.R;
import com.example.a9hifi.activity.PhotoViewActivity;
import com.example.a9hifi.model.JlPicBean;

import app.hifi.common.pay.PayResult;
import app.media.TextListener;
import app.hifi.common.web.AppWebViewClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WebViewFragment extends BaseFragment {

    /**
     * Fallback for the "bg" argument; newInstance never stores "bg", so the lookup in
     * loadArguments yields 1.
     */
    public static final int DEFAULT_BG = 1;

    public WebView webView;
    public String url ;

    public String name ;
    public TextListener listener; // 接口
    public boolean paySucceeded = false;
    /**
     * The three values are stored under the keys "url", "name" and "uid", which loadArguments
     * reads back under the same keys.
     */
    public static WebViewFragment newInstance(String name, String url,String uid) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("name", name);
        args.putString("uid", uid);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ImageView backButton ;
    public TextView titleView;
    public LinearLayout topBar;
    public int pendingFlag;
    public String lastPayParam;
    public String extraParam;
    public String uid ;


    /**
     * The back button finishes the whole host activity rather than only removing this fragment.
     */
    @Override
    public void initView(View view) {
        super.initView(view);


        titleView = view.findViewById(R.id.mezt_title);
        topBar = view.findViewById(R.id.top);
        webView = view.findViewById(R.id.mezt_webview);
        backButton = view.findViewById(R.id.l_Backgg);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        loadArguments();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_test_web_view;
    }

    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:  //支付宝支付
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parse();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySucceeded = true;
                        // orderType was stored by send before the request, so a type such as
                        // "vip_month" reports "开通成功" and any other type reports "购买成功".
                        if(orderType.indexOf("vip") != -1){
                            listener.onValue("开通成功");

                        }else {
                            listener.onValue("购买成功");

                        }
                    } else {
                        //判断resultStatus 为非“9000”则代表支付失败
                        showError(getContext(),"支付失败");
                    }
                    break;
            }
        }
    };

    /**
     * currentUrl keeps the starting URL as the host reference that isPageFromLoadedHost compares
     * against.
     */
    public void loadArguments() {

        Bundle args = getArguments();
        url = args.getString("url");
        name = args.getString("name");
        uid = args.getString("uid");

        titleView.setText(name);
        int bg;
        this.currentUrl = url;


        bg = args.getInt("bg", DEFAULT_BG);

        setupWebView();
    }

    public String currentUrl;

    /**
     * Volatile because onPageStarted writes it on the UI thread while the bridge methods read it
     * on the WebView's JavaScript thread.
     */
    private volatile String pageUrl;

    private boolean isPageFromLoadedHost() {
        String page = pageUrl;
        if (currentUrl == null || page == null) {
            return false;
        }
        String baseHost = Uri.parse(currentUrl).getHost();
        String pageHost = Uri.parse(page).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(pageHost);
    }

    @SuppressLint("JavascriptInterface")
    public void setupWebView() {

            webView.getSettings().setJavaScriptEnabled(true); // 启用 JavaScript

            // 重写 shouldOverrideUrlLoading 方法
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 返回 false，以便在 WebView 中加载链接
                    return false;
                }
            });
            // Set before loading so that bridge checks have a page URL even before the first
            // onPageStarted call.
            pageUrl = currentUrl;
            webView.loadUrl(currentUrl);
            webView.addJavascriptInterface(new JsBridge(),"androidObject");
            // Each new navigation updates pageUrl, so a page on another host loses access to the
            // bridge.
            webView.setWebViewClient(new AppWebViewClient(getContext()) {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    pageUrl = url;
                }
            });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // When the host does not implement TextListener, listener stays null.
        if (context instanceof TextListener) {
            listener = (TextListener) context;   // 实例化接口
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {

            listener = null;

        }
    }

    /**
     * Methods here are called from page script as androidObject.img(...) and
     * androidObject.send(...), and each first checks the page host.
     */
    public class JsBridge {

        @JavascriptInterface
        public void img(String url,String pic) {
            if (!isPageFromLoadedHost()) {
                return;
            }
            // Empty entries are skipped, so pic "a.jpg,,b.jpg" with url "b.jpg" gives the list
            // [a.jpg, b.jpg] and position 1; a url missing from the list leaves position at 0.
            String[] images  = pic.split(",");
            List<JlPicBean> list = new ArrayList<>();
            int position=0;
            for (int i = 0; i < images.length; i++){
                if(!TextUtils.isEmpty(images[i])){
                    JlPicBean jlPicBean = new JlPicBean();
                    jlPicBean.img = images[i];
                    list.add(jlPicBean);
                    if(images[i].equals(url)){
                        // index in list, not in images: empty entries are skipped above
                        position = list.size() - 1;
                    }
                }

            }


            PhotoViewActivity.start(getContext() ,position, list);


        }


        @JavascriptInterface
        public void send(String url,String oid,String type) {
            if (!isPageFromLoadedHost()) {
                return;
            }
            orderType = type;
            url += "uid=" + uid + "&type="+ orderType +  "&oid=" + oid;
            OkHttpUtils.get().url(url)

                    .build().execute(new StringCallback() {
                        @Override
                        public void onResponse(final String response, int id) {

                            // payV2 blocks until the payment UI finishes, so it runs on a new
                            // thread; the response body is the order string, and true asks the SDK
                            // to show its loading indicator.
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(getActivity());
                                    Map<String, String> result = alipay.payV2(response, true);
                                    Message msg = new Message();
                                    // what must be 1 to match the only case in payHandler.
                                    msg.what = 1;
                                    msg.obj = result;
                                    payHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();



                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }
                    });


        }
    }

    /**
     * The single "确定" button only dismisses the dialog; listener may be null, as showMessage
     * passes.
     */
    public static void showDialog(Context context, String message,
                                   DialogInterface.OnDismissListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .setOnDismissListener(listener)
                .show();
    }

    public static void showMessage(Context context, String message) {
        showDialog(context, message, null);
    }

    public static void showError(Context context, String message) {
        showMessage(context, message);
    }
    /**
     * Written by send and read later by payHandler when the payment result arrives.
     */
    public String orderType ;
}
