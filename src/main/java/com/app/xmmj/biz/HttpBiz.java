/*
 * Every request takes one path: the token and address are read on the calling thread, the form is
 * built and sent on a pooled thread, and one of the two listeners then runs on the main thread.
 * Any exception, such as a network error, a reply that is not JSON or a reply without a code,
 * becomes a failure with CODE_NETWORK_ERROR.
 */
package com.app.xmmj.biz;

import android.os.Handler;
import android.os.Looper;

import com.app.xmmj.R;
import com.app.xmmj.app.App;
import com.app.xmmj.db.DaoSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts a form to the server with the stored token, off the main thread, and hands the answer
 * {"code":200,"msg":…,"data":…} back on the main thread: data parsed as the given type on code
 * 200, else msg and code to the failure listener.
 */
public class HttpBiz {

    /**
     * Passed to onFailure when the request throws instead of yielding a server code.
     */
    public static final int CODE_NETWORK_ERROR = -1;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    public interface OnSuccess<T> {
        void onSuccess(T data, String msg);
    }

    public interface OnFailure {
        void onFailure(String msg, int code);
    }

    /** A path on the server as a full address, resolved against the configured server address. */
    public static String resolve(String path) {
        // A path without a leading '/' replaces whatever follows the address's last '/', so the
        // configured address should end in '/'; a full address comes back unchanged.
        return URI.create(App.getInstance().getString(R.string.server_address)).resolve(path).toString();
    }

    /** params: names and values in turn. */
    public static <T> void post(String path, Type dataType, OnSuccess<T> onSuccess,
                                OnFailure onFailure, Object... params) {
        // Read before the hand-off, on the calling thread; the token always goes first in the
        // form.
        String token = DaoSharedPreferences.getInstance().getCurrentTokenCode();
        String url = resolve(path);
        EXECUTOR.execute(() -> {
            try {
                StringBuilder form = new StringBuilder("token=").append(URLEncoder.encode(token, "UTF-8"));
                // Values go two at a time: params[i] is the name and params[i + 1] the value,
                // turned into text by String.valueOf, so an int 2 is sent as "2". An odd count
                // throws on the last name and is reported as a network error.
                for (int i = 0; i < params.length; i += 2) {
                    form.append('&').append(params[i]).append('=')
                            .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                JsonObject answer;
                // For an HTTP error status, getInputStream throws, which also ends in the
                // network-error failure.
                try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    answer = GSON.fromJson(in, JsonObject.class);
                }
                int code = answer.get("code").getAsInt();
                String msg = answer.has("msg") ? answer.get("msg").getAsString() : "";
                if (code == 200) {
                    // A reply without data gives null here, and onSuccess receives that null.
                    T data = GSON.fromJson(answer.get("data"), dataType);
                    MAIN.post(() -> onSuccess.onSuccess(data, msg));
                } else {
                    MAIN.post(() -> onFailure.onFailure(msg, code));
                }
            } catch (Exception e) {
                MAIN.post(() -> onFailure.onFailure("网络连接失败，请稍后重试", CODE_NETWORK_ERROR));
            }
        });
    }
}
