/*
 * WebView with a thin horizontal progress bar laid over its top edge. Its own WebChromeClient
 * feeds page-load progress into the bar, and scroll callbacks move the bar so it stays at the top
 * of the visible area.
 */
package com.example.a9hifi.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.example.a9hifi.R;

public class ProgressWebView extends WebView {
    private ProgressBar progressBar;
    /**
     * This is the only constructor, so the view is built only from XML attributes.
     */
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar is full width and 8 pixels high.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 8);
        progressBar.setLayoutParams(lp);
        Drawable d = context.getResources().getDrawable(R.drawable.web_progress_bar_states);
        progressBar.setProgressDrawable(d);
        addView(progressBar);
        // Replacing this client later with another setWebChromeClient call would stop the bar from
        // updating.
        setWebChromeClient(new ProgressChromeClient());
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; any lower value shows it again, so a new page load brings it
            // back.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE) {
                    progressBar.setVisibility(VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        // Setting the bar's position to the scroll offsets keeps it at the visible top-left
        // instead of scrolling away with the page.
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
