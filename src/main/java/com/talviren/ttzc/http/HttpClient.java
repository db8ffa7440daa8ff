/*
 * Sends GET requests asynchronously on one shared OkHttp client and relays each outcome to the
 * callback through the activity's runOnUiThread. A network failure passes the exception's text as
 * the error, and a non-2xx status passes "HTTP" followed by the code. A 2xx response passes the
 * body text as the success value.
 */
package com.talviren.ttzc.http;

import android.app.Activity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET requests whose answer, the body text or an error, comes back on the main thread.
 */
public class HttpClient {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void request(final Activity activity, String url, final HttpCallback<Object> callback) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(e.toString(), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status is checked; a 404, for example, yields the
                // error "HTTP 404" and the body is dropped.
                String body = response.body().string();
                if (response.isSuccessful()) {
                    answer(null, body);
                } else {
                    answer("HTTP " + response.code(), null);
                }
            }

            private void answer(final String error, final String body) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            callback.onSuccess(body);
                        } else {
                            callback.onError(error);
                        }
                    }
                });
            }
        });
    }
}
