// Stand-in for AllenVersionChecker v2's builder.RequestVersionBuilder, written from the app's callers.
package com.allenliu.versionchecklib.v2.builder;

import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

public class RequestVersionBuilder {
    private String requestUrl;

    public RequestVersionBuilder setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public DownloadBuilder request(RequestVersionListener requestVersionListener) {
        return new DownloadBuilder(this, requestVersionListener);
    }
}
