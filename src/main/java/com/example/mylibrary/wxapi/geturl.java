package com.example.mylibrary.wxapi;

import android.os.AsyncTask;
import android.os.Handler;

import com.example.mylibrary.Tool.UIUtils;
import com.example.mylibrary.Tool.canshu;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * GETs url in the background. With an empty savePath the body goes to WXEntryActivity.GetUrlData,
 * else the bytes are saved to savePath; then message 11 goes to handler. A failed download sends
 * nothing.
 */
public class geturl extends AsyncTask<String, Void, Boolean> {
    private final String url;
    private final Handler handler;
    private final String savePath;

    public geturl(String url, Handler handler, String savePath) {
        this.url = url;
        this.handler = handler;
        this.savePath = savePath;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            InputStream in = new URL(url).openConnection().getInputStream();
            byte[] data = canshu.ReadStream(in);
            if ("".equals(savePath)) {
                WXEntryActivity.GetUrlData = new String(data, "UTF-8");
            } else {
                try (OutputStream os = new FileOutputStream(savePath)) {
                    os.write(data);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (ok) {
            UIUtils.handleMSG(handler, 11);
        }
    }
}
