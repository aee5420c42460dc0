/*
 * Shows a web page in a WebView and lets the page's JavaScript start a payment through the
 * "androidObject" bridge. send fetches an order string over HTTP and passes it to PayTask on a new
 * thread, then posts the result to payHandler on the main thread. On success, payHandler sets paid
 * and loads a confirmation page; otherwise it shows a failure dialog. The back button returns the
 * paid flag to the caller.
 */
package com.example.a9hifi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alipay.sdk.app.PayTask;
import com.example.a9hifi.BaseActivity;
import com.example.a9hifi.R;
import com.example.a9hifi.view.ProgressWebView;

import app.hifi.common.pay.PayResult;
import app.hifi.common.web.AppWebViewClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

public class WebViewActivity extends BaseActivity {

    public String title;
    public String name;
    public String keywords;

    public TextView titleView;
    public LinearLayout topLayout;

    public ProgressWebView webView;
    public String url;
    public String currentUrl;

    public int id; //支付ID

    public String uid;//用户id

    /**
     * Set only by payHandler on a successful payment, and sent back by the back button as the
     * "pay" extra.
     */
    public boolean paid = false;//是否支付
    public String type;


    @Override
    public void initData() {
        super.initData();
        titleView = findViewById(R.id.mezt_title);
        topLayout = findViewById(R.id.top);
        initBackButton();
        loadArguments();
    }

    public void initBackButton() {
        findViewById(R.id.l_Backgg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result code is RESULT_OK whether or not a payment happened, so callers must
                // check the "pay" extra.
                Intent data = new Intent();
                data.putExtra("pay", paid);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    public void loadArguments() {
        // Reads the "url", "name" and "uid" extras; here uid is read as a String and later
        // appended to payment URLs.
        Bundle args = getIntent().getExtras();
        url = args.getString("url");
        name = args.getString("name");
        uid = args.getString("uid");
        titleView.setText(name);
        currentUrl = url;
        args.getInt("bg", 1);
        initWebView();
    }

    @SuppressLint("JavascriptInterface")
    public void initWebView() {
        webView = findViewById(R.id.mezt_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A WebView keeps only one client, so this one is replaced by the AppWebViewClient set a
        // few lines below, which is the client that stays in effect.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;//false要求WebView自己处理请求，true打开系统浏览器
            }
        });

        webView.loadUrl(currentUrl);
        //将PayJsInterface对象映射为js的androidObject，js端调用androidObject.send()即调用PayJsInterface.send()
        webView.addJavascriptInterface(new PayJsInterface(),"androidObject");
        webView.setWebViewClient(new AppWebViewClient(WebViewActivity.this));
    }

    @JavascriptInterface
    public void jsInvokeJava(String extraValue){
    }

    @JavascriptInterface
    public void jsInvokeJava2(String extraValue){
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_web_view;
    }

    //PayJsInterface中的send()方法被@JavascriptInterface注释，表示该方法可以被js调用。
    public class PayJsInterface {

        @JavascriptInterface
        public void send(String urlPay, int payId, String payType){
            // Bridge methods run on a WebView background thread, not the main thread; type and id
            // are stored here and read later by payHandler to build the confirmation URL.
            type = payType;
            // The uid is appended with "&", so urlPay is expected to already contain a query
            // string; for example, "pay?o=5" becomes "pay?o=5&uid=42".
            urlPay = urlPay + "&uid=" + uid;
            id = payId;
            OkHttpUtils.get().url(urlPay).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(final String response, int id) {
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(WebViewActivity.this);
                            // payV2 blocks until the payment flow ends, which is why it runs on
                            // its own thread; the whole HTTP response body is passed in as the
                            // order string.
                            Map<String, String> result = alipay.payV2(response, true);
                            Message msg = new Message();
                            msg.what = MSG_PAY_RESULT;
                            msg.obj = result;
                            // The result goes back through the Handler because loading a URL and
                            // showing dialogs must happen on the main thread.
                            payHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            });

        }
    }

    public static final int MSG_PAY_RESULT = 1;
    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    PayResult result = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = result.getResult();
                    String resultStatus = result.getResultStatus();
                    // Only status "9000" is treated as success; any other status shows a dialog,
                    // unless the activity is finishing and no dialog should be attached to it.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paid = true;
                        // The confirmation URL reuses the uid, type and id from the most recent
                        // send call.
                        String ok_url = "https://payments.example/pay_ok.aspx?uid=" + uid + "&type=" + type + "&id=" + id;
                        webView.loadUrl(ok_url);
                    } else if (!isFinishing()) {
                        showPayFailure(WebViewActivity.this, "支付失败");
                    }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Calls down to showMessageDialog with no dismiss listener, so the user sees a single dismiss
     * button and no further action follows.
     */
    public static void showPayFailure(final Context context, final String errorText) {
        showMessage(context, errorText);
    }

    public static void showMessage(final Context context, final String msg) {
        showMessageDialog(context, msg, null);
    }

    public static void showMessageDialog(final Context context, final String msg, DialogInterface.OnDismissListener listener) {
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).setOnDismissListener(listener).show();
    }


}
