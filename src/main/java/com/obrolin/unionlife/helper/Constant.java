package com.obrolin.unionlife.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The content server's address, fetching from it off the main thread, and a cache of objects in the
 * app's private files.
 */
public class Constant {

    /** Address of the insurer's content server; every fetch is relative to it. */
    public static String BASE_URL = "https://lifeinsurer.example/api/";

    public interface OnFetched {
        /** Runs on the main thread with the response body, or null when the fetch failed. */
        void onFetched(String body);
    }

    /** GETs BASE_URL + path on a background thread and hands the body to the main thread. */
    public static void fetch(final String path, final OnFetched callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        in.close();
                        body = out.toString("UTF-8");
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String result = body;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFetched(result);
                    }
                });
            }
        }).start();
    }

    public static void writeCachedFile(Context context, String key, Object object) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)));
        out.writeObject(object);
        out.close();
    }

    public static Object readCachedFile(Context context, String key) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), key)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
