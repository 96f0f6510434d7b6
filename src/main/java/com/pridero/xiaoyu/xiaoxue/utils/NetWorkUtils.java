/*
 * Posts URL-encoded forms on a new thread for each request and hands back the body on the main
 * thread through UIUtils.runOnUIThread. Post returns null on any network or HTTP failure, and
 * GetData turns that null into requestFailure. GetTime is built on top of GetData: it posts an
 * empty form to Url_Time and pulls "result" from the JSON answer.
 */
package com.pridero.xiaoyu.xiaoxue.utils;

import com.example.mylibrary.Tool.UIUtils;
import com.example.mylibrary.Tool.canshu;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the lesson server, made off the main thread; the callbacks run on the main thread.
 */
public class NetWorkUtils {
    /** Answers {"result": server time}, the time that every signed request carries. */
    public static String Url_Time = "http://video-api.example/Api/Index/getTime";

    /**
     * GetData calls at most one of these per request. If requestSuccess throws JSONException, the
     * error is only printed and requestFailure is not called.
     */
    public interface httpCallBack {
        void requestSuccess(String result) throws JSONException;

        void requestFailure();
    }

    public interface httpCallBack_time {
        /** result is null when the time could not be had. */
        void getTime(String result);
    }

    /**
     * Posts params as a form to url. The form is built at once, since callers clear and refill
     * their list for the next request.
     */
    public static void GetData(final String url, List<NameValuePair> params, final httpCallBack callBack) {
        final String form = Form(params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The blocking network call runs on the worker thread, which keeps it off the main
                // thread.
                final String result = Post(url, form);
                UIUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            callBack.requestFailure();
                            return;
                        }
                        try {
                            callBack.requestSuccess(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    public static void GetTime(final httpCallBack_time callBack) {
        // An empty list gives an empty body, which is still sent as a POST.
        GetData(Url_Time, new ArrayList<NameValuePair>(), new httpCallBack() {
            @Override
            public void requestSuccess(String result) {
                // time stays null when the body is not JSON or has no "result", so getTime(null)
                // covers both a parse failure and a network failure. A number is turned into text,
                // so {"result":123} gives "123".
                String time = null;
                try {
                    time = new JSONObject(result).getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBack.getTime(time);
            }

            @Override
            public void requestFailure() {
                callBack.getTime(null);
            }
        });
    }

    /**
     * Example: the pairs (a, "x y") and (b, null) give "a=x+y&b=null", because URLEncoder turns a
     * space into + and String.valueOf turns null into "null". An empty list gives "".
     */
    static String Form(List<NameValuePair> params) {
        StringBuilder form = new StringBuilder();
        try {
            for (NameValuePair pair : params) {
                // Puts '&' only between pairs, never before the first one.
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this path is not expected.
            throw new RuntimeException(e);
        }
        return form.toString();
    }

    /** The answer's body, or null on a network or HTTP error. */
    static String Post(String url, String form) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Allows 10 seconds for connecting and 10 seconds of silence while reading. Running
            // out of either time throws an IOException, which gives null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Needed before getOutputStream, which writes the form as the request body.
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(form.getBytes("UTF-8"));
            os.close();
            // Any code other than 200 counts as failure, including other 2xx codes such as 204.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // ReadStream closes the input stream once it has read to the end.
            return new String(canshu.ReadStream(conn.getInputStream()), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
