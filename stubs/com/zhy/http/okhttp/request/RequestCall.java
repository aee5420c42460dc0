// Stand-in for OkHttpUtils' request.RequestCall (hongyangAndroid okhttputils), written from the app's callers:
// execute(Callback) runs asynchronously (callbacks on the main thread), execute() synchronously.
// Project setting: when the system property a9hifi.server (e.g. http://127.0.0.1:8089) is set, every request
// goes to that scheme/host/port with the URL's own path and query.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder.FileInput;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class RequestCall {
    private final boolean post;
    private final String url;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final List<FileInput> files;
    private Call call;

    public RequestCall(boolean post, String url, Map<String, String> headers, Map<String, String> params, List<FileInput> files) {
        if (url == null) throw new IllegalArgumentException("url can not be null.");
        this.post = post;
        this.url = url;
        this.headers = headers;
        this.params = params;
        this.files = files;
    }

    public Call getCall() {
        return call;
    }

    public void execute(Callback<?> callback) {
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(generateRequest(callback));
        OkHttpUtils.getInstance().execute(this, callback);
    }

    public Response execute() throws IOException {
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(generateRequest(null));
        return call.execute();
    }

    public void cancel() {
        if (call != null) call.cancel();
    }

    private Request generateRequest(Callback<?> callback) {
        Request.Builder rb = new Request.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) rb.addHeader(h.getKey(), h.getValue());
        }
        if (!post) {
            HttpUrl u = HttpUrl.get(serverUrl(url));
            if (params != null) {
                HttpUrl.Builder ub = u.newBuilder();
                for (Map.Entry<String, String> p : params.entrySet()) ub.addQueryParameter(p.getKey(), p.getValue());
                u = ub.build();
            }
            return rb.url(u).get().build();
        }
        RequestBody body;
        if (files == null || files.isEmpty()) {
            FormBody.Builder fb = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> p : params.entrySet()) fb.add(p.getKey(), p.getValue());
            }
            body = fb.build();
        } else {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> p : params.entrySet()) mb.addFormDataPart(p.getKey(), p.getValue());
            }
            for (FileInput f : files) {
                String type = URLConnection.getFileNameMap().getContentTypeFor(f.filename);
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                mb.addFormDataPart(f.key, f.filename, RequestBody.create(mediaType, f.file));
            }
            body = mb.build();
        }
        if (callback != null) body = new CountingRequestBody(body, callback);
        return rb.url(serverUrl(url)).post(body).build();
    }

    /** The a9hifi.server setting: same path and query, the configured scheme, host and port. */
    private static String serverUrl(String url) {
        String server = System.getProperty("a9hifi.server");
        HttpUrl u = HttpUrl.parse(url);
        if (server == null || server.isEmpty() || u == null) return url;
        HttpUrl s = HttpUrl.get(server);
        return u.newBuilder().scheme(s.scheme()).host(s.host()).port(s.port()).build().toString();
    }

    /** Reports the bytes written so far to Callback.inProgress on the main thread. */
    private static class CountingRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final Callback<?> callback;

        CountingRequestBody(RequestBody delegate, Callback<?> callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final float progress = total > 0 ? written * 1.0f / total : 0f;
                    // The stub always passes id 0 to inProgress. OkHttpUtils' own counting body
                    // passes the id the request was built with, so a callback that tells uploads
                    // apart by id sees 0 here.
                    OkHttpUtils.getInstance().getDelivery().execute(() -> callback.inProgress(progress, total, 0));
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
