// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: sends a request with
// HttpURLConnection on a background thread and answers on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing in this stub, whereas xUtils 2 returns an HttpHandler through which the
     * caller can cancel the request.
     */
    public void send(final HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        callBack.onStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String result = request(method, url, params);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoading(result.length(), result.length(), false);
                            callBack.onSuccess(new ResponseInfo<String>(result));
                        }
                    });
                } catch (final HttpException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        });
    }

    private static String request(HttpMethod method, String url, RequestParams params) throws HttpException {
        try {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> e : params.queryParams.entrySet()) {
                query.append(query.length() == 0 && !url.contains("?") ? '?' : '&')
                        .append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url + query).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method.name());
            for (Map.Entry<String, String> e : params.headers.entrySet()) {
                if (e.getValue() != null) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (params.bodyEntity != null || !params.bodyParams.isEmpty()) {
                conn.setDoOutput(true);
                writeBody(conn, params);
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                throw new HttpException(code, conn.getResponseMessage());
            }
            return read(conn.getInputStream());
        } catch (IOException e) {
            throw new HttpException(0, e.getMessage());
        }
    }

    private static void writeBody(HttpURLConnection conn, RequestParams params) throws IOException {
        if (params.bodyEntity != null) {
            if (params.bodyEntity.getContentType() != null) {
                conn.setRequestProperty("Content-Type", params.bodyEntity.getContentType().getValue());
            }
            OutputStream out = conn.getOutputStream();
            params.bodyEntity.writeTo(out);
            out.close();
            return;
        }
        boolean multipart = false;
        for (Object value : params.bodyParams.values()) {
            multipart |= value instanceof File;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (multipart) {
            String boundary = "----xUtilsBoundary" + System.nanoTime();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (Map.Entry<String, Object> e : params.bodyParams.entrySet()) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"").getBytes("UTF-8"));
                if (e.getValue() instanceof File) {
                    File file = (File) e.getValue();
                    body.write(("; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    body.write(Files.readAllBytes(file.toPath()));
                } else {
                    body.write(("\r\n\r\n" + e.getValue()).getBytes("UTF-8"));
                }
                body.write("\r\n".getBytes("UTF-8"));
            }
            body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } else {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            for (Map.Entry<String, Object> e : params.bodyParams.entrySet()) {
                body.write(((body.size() == 0 ? "" : "&") + encode(e.getKey()) + "=" + encode(String.valueOf(e.getValue()))).getBytes("UTF-8"));
            }
        }
        OutputStream out = conn.getOutputStream();
        body.writeTo(out);
        out.close();
    }

    private static String encode(String s) throws IOException {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
