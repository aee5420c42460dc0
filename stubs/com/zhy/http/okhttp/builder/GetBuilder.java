// Stand-in for OkHttpUtils' builder.GetBuilder (hongyangAndroid okhttputils): a GET, params appended to the query.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        return new RequestCall(false, url, headers, params, null);
    }
}
