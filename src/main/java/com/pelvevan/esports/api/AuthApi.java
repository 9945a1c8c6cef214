/*
 * Both public calls build a form body and hand it to post. post enqueues the request on the shared
 * OkHttp client and later passes one string to the matching ApiCallback method through the
 * main-looper handler. The caller never blocks, and each request delivers exactly once.
 */
package com.pelvevan.esports.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 短信验证码登录接口：后台请求，在主线程回调应答内容，请求失败时回调 {"code":-1}
 */
public class AuthApi {

    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Created when the class loads and bound to the main looper, whichever thread first touches
     * AuthApi.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void sendCode(Context context, String phone, ApiCallback callback) {
        post("http://api.example/sendCode", new FormBody.Builder().add("phone", phone).build(), callback::onCodeSent);
    }

    public static void register(String phone, String code, ApiCallback callback) {
        post("http://api.example/register", new FormBody.Builder().add("phone", phone).add("code", code).build(),
                callback::onRegisterResult);
    }

    private static void post(String url, FormBody body, final Consumer<String> result) {
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver("{\"code\":-1}");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status gets the same failure JSON as a network error, and string()
                // reads the whole body before the hop to the main thread.
                deliver(response.isSuccessful() ? response.body().string() : "{\"code\":-1}");
            }

            private void deliver(final String answer) {
                handler.post(() -> result.accept(answer));
            }
        });
    }
}
