/*
 * A shared OkHttp client for form posts and file downloads. postAsyn and downloadAsyn build a
 * Request and pass it to enqueue, which runs it on OkHttp's threads and turns the body into the
 * callback's declared type or saves it to a file. enqueue then posts the outcome through a
 * main-looper Handler as onError or onResponse, followed by onAfter. The single instance is
 * created on first use and holds the client, the Gson parser and the download delegate.
 */
package com.telnonor.cctv.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okio.BufferedSink;
import okio.Okio;

/**
 * Sends requests on OkHttp's threads and hands every result to its callback on the main thread.
 */
public class OkHttpClientManager {
    /**
     * Set lazily by getInstance; the static methods reach the client only through it.
     */
    private static OkHttpClientManager mInstance;
    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();
    private final DownloadDelegate mDownloadDelegate = new DownloadDelegate();

    /**
     * Synchronized so two threads calling at once cannot create two clients.
     */
    private static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    /**
     * Posts the params as a form; the JSON reply becomes the callback's type.
     */
    public static void postAsyn(String url, Map<String, String> params, ResultCallback<?> callback) {
        // Each map entry becomes one url-encoded form field; an empty map posts an empty form.
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        getInstance().enqueue(request, callback, null);
    }

    public static DownloadDelegate getDownloadDelegate() {
        return getInstance().mDownloadDelegate;
    }

    /**
     * An inner class, so its downloads run through the enclosing singleton's client and delivery
     * handler.
     */
    public class DownloadDelegate {
        /**
         * Saves the file under destFileDir by the URL's file name and hands its path to onResponse.
         */
        public void downloadAsyn(String url, String destFileDir, ResultCallback<String> callback) {
            // The file name is the text after the URL's last slash, so a URL ending in
            // /covers/a.jpg saves to destFileDir/a.jpg; any query string stays in the name.
            File file = new File(destFileDir, url.substring(url.lastIndexOf('/') + 1));
            enqueue(new Request.Builder().url(url).build(), callback, file);
        }
    }

    private void enqueue(Request request, final ResultCallback<?> callback, final File saveTo) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                sendFailed(request, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // A status outside 2xx becomes an IOException here, so it reaches onError like
                    // a network failure, with the code in the message, e.g. HTTP 404.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    Object result;
                    // saveTo is set only for downloads; the body is streamed to disk and the
                    // callback receives the absolute path instead of parsed data.
                    if (saveTo != null) {
                        BufferedSink sink = Okio.buffer(Okio.sink(saveTo));
                        sink.writeAll(response.body().source());
                        sink.close();
                        result = saveTo.getAbsolutePath();
                    } else {
                        String body = response.body().string();
                        // A String callback gets the raw body; any other declared type is parsed
                        // by Gson, and malformed JSON throws JsonParseException, caught below.
                        result = callback.mType == String.class ? body : mGson.fromJson(body, callback.mType);
                    }
                    sendSuccess(result, callback);
                } catch (IOException | JsonParseException e) {
                    // Uses the response's own request, which after redirects is the last one sent
                    // rather than the first.
                    sendFailed(response.request(), e, callback);
                }
            }
        });
    }

    private void sendFailed(final Request request, final Exception e, final ResultCallback<?> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
                // onAfter runs after onError just as after onResponse, so cleanup such as hiding a
                // spinner belongs there.
                callback.onAfter();
            }
        });
    }

    private void sendSuccess(final Object result, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result);
                callback.onAfter();
            }
        });
    }

    public static abstract class ResultCallback<T> {
        /**
         * The T of the callback's subclass; enqueue uses it to choose between the raw text and
         * Gson parsing.
         */
        final Type mType;

        public ResultCallback() {
            // Reads T from the subclass's generic superclass, so each callback must be a subclass
            // with a concrete argument, such as an anonymous subclass of
            // ResultCallback<PageVo<Magazine>>; a raw subclass fails this cast.
            mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);

        public void onAfter() {
        }
    }
}
