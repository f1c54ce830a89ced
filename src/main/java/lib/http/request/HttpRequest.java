package lib.http.request;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import app.network.api.SpareHostSwitcher;
import lib.account.UserSession;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One call to the forum server: a URL, its parameters, GET or form POST. It is the request handed
 * to the callbacks' onBefore/onError. execute() runs it on OkHttp, parses the reply with fastjson
 * into the callback's type argument and calls the callback on the main thread.
 */
public class HttpRequest {
    /**
     * One client for all calls, so they share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final boolean post;
    /**
     * Insertion order is kept. Setting a name again replaces its value in place.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public HttpRequest(String url, boolean post) {
        this.url = url;
        this.post = post;
    }

    /** A GET of host + apiVersion + path (ApiPaths.buildUrl). */
    public static HttpRequest get(String path) {
        return new HttpRequest(ApiPaths.buildUrl(path), false);
    }

    /** A form POST to host + apiVersion + path (ApiPaths.buildUrl). */
    public static HttpRequest post(String path) {
        return new HttpRequest(ApiPaths.buildUrl(path), true);
    }

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    /** A handler on the main looper, where every callback runs. */
    public static Handler mainHandler() {
        // A new handler each call, always bound to the main looper.
        return new Handler(Looper.getMainLooper());
    }

    public HttpRequest param(String name, Object value) {
        // Values go in as text: a null becomes "null", and an int becomes its decimal digits.
        params.put(name, String.valueOf(value));
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** The request, carrying the logged-in user's token (header `token`, empty when nobody is logged in): the server's session. */
    public Request build() {
        // String.valueOf turns a null token into "null", since OkHttp throws on a null header
        // value.
        Request.Builder request = new Request.Builder().header("token", String.valueOf(UserSession.getInstance().getToken()));
        if (post) {
            // POST parameters go in the form body and the URL stays as built. GET parameters are
            // added to the query and encoded by HttpUrl.
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.add(e.getKey(), e.getValue());
            }
            return request.url(url).post(body.build()).build();
        }
        // An unparseable URL throws here, on the caller's thread, after onBefore has been posted.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return request.url(builder.build()).get().build();
    }

    /**
     * Sends the request. The callback gets onBefore, then onSuccess with the parsed reply (whatever
     * its ret) or onError with the exception and the HTTP status (-1 when no answer came), then
     * onAfter. A failed call moves the app to the next spare host.
     */
    @SuppressWarnings("unchecked")
    public void execute(final JsonCallback<?> callback) {
        final JsonCallback<Object> cb = (JsonCallback<Object>) callback;
        final HttpRequest request = this;
        final Handler main = mainHandler();
        // Posted before the call is enqueued, so on the main looper it comes before any result
        // posted later.
        main.post(new Runnable() {
            @Override
            public void run() {
                cb.onBefore(request);
            }
        });
        CLIENT.newCall(build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only a call with no answer moves to a spare host. HTTP error statuses do not.
                SpareHostSwitcher.switchHostOnFailure(host());
                deliverError(main, cb, e, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                try {
                    // The body is read before the status check, so it is consumed either way and
                    // closed in finally.
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        deliverError(main, cb, new IOException("HTTP " + code + " " + url), code);
                        return;
                    }
                    // A parse error, or a missing body, ends in onError with the HTTP code, e.g.
                    // 200.
                    final Object reply = JSON.parseObject(body, replyType(cb));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // onAfter is posted together with onSuccess, so it follows it
                            // directly.
                            cb.onSuccess(reply);
                            cb.onAfter();
                        }
                    });
                } catch (Exception e) {
                    deliverError(main, cb, e, code);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** The host part of the URL: what precedes apiVersion ("http://127.0.0.1:18080/"), else the URL's host name. */
    private String host() {
        int end = url.indexOf(SpareHostSwitcher.apiVersion);
        return end > 0 ? url.substring(0, end) : HttpUrl.get(url).host();
    }

    private void deliverError(Handler main, final JsonCallback<Object> cb, final Exception e, final int code) {
        final HttpRequest request = this;
        main.post(new Runnable() {
            @Override
            public void run() {
                cb.onError(request, e, code);
                cb.onAfter();
            }
        });
    }

    /**
     * The X of the callback's class declaration (`new JsonCallback<X>(){}`,
     * `class C extends ResultCallback<X>`), found on the nearest parameterized superclass; a raw
     * callback gets Object (a JSONObject for an object reply).
     */
    public static Type replyType(Object callback) {
        Class<?> c = callback.getClass();
        // Climbs to the first parameterized superclass. An anonymous new
        // JsonCallback<JSONObject>(){} yields JSONObject.
        while (c != null && c != Object.class) {
            Type s = c.getGenericSuperclass();
            if (s instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) s).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
                // A type variable or wildcard, as in class C<T> extends JsonCallback<T>, falls
                // back to Object.
                return Object.class;
            }
            c = c.getSuperclass();
        }
        return Object.class;
    }
}
