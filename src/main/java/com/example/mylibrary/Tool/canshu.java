package com.example.mylibrary.Tool;

import android.os.Handler;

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

    /** Starts WeChat's sign-in for the screen named by state ("login" or "huifu"). */
    public static void SendAuth(String state) {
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
