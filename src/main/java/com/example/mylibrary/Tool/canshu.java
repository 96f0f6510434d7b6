package com.example.mylibrary.Tool;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Shared state of the WeChat steps and the storage file helpers.
 */
public class canshu {
    /** Which screen asked WeChat: "login" or "huifu". */
    public static String i_wx_State = "";
    public static IWXAPI ncy_wx_api;

    /**
     * Returns root + path for the first root where that file exists, else the literal "" (callers
     * compare with == and !=).
     */
    public static String CheckFilePath(String path, List<String> roots) {
        for (String root : roots) {
            if (new File(root + path).exists()) {
                return root + path;
            }
        }
        return "";
    }

    /** The folder to write to: the n-th storage folder (1 is the first), made if missing. */
    public static String GetWriteSdCard(List<String> roots, int n) {
        File dir = new File(roots.get(n - 1));
        dir.mkdirs();
        return dir.getPath();
    }

    public static InputStream LoadFileToStream(List<String> roots, String path) throws IOException {
        return new FileInputStream(CheckFilePath(path, roots));
    }

    /** Reads the stream to its end and closes it. */
    public static byte[] ReadStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Lays out a sign-in screen: a button that asks WeChat for the user as state ("login" or
     * "huifu"), and the hidden button that WXEntryActivity clicks once the answer is in. Returns
     * {ask, end}.
     */
    public static Button[] WxButtons(Activity activity, String text, final String state, View.OnClickListener end) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button ask = new Button(activity);
        ask.setText(text);
        ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                SendAuth(state);
            }
        });
        layout.addView(ask);
        Button done = new Button(activity);
        done.setVisibility(View.GONE);
        done.setOnClickListener(end);
        layout.addView(done);
        activity.setContentView(layout);
        return new Button[]{ask, done};
    }

    static void SendAuth(String state) {
        i_wx_State = state;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        ncy_wx_api.sendReq(req);
    }

    public static void HandleMSG(Handler handler, int what) {
        UIUtils.handleMSG(handler, what);
    }
}
