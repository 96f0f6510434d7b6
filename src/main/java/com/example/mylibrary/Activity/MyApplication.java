package com.example.mylibrary.Activity;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.example.mylibrary.ProjectDate.Constant;
import com.example.mylibrary.Tool.canshu;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Holds the application context, a main-thread Handler and the main thread id that UIUtils reads.
 */
public class MyApplication extends Application {
    public static Context mContext;
    public static Handler mHandlers;
    public static int mainThreadId;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        mHandlers = new Handler();
        mainThreadId = android.os.Process.myTid();
        // WeChat may start the entry activities in a fresh process, so the api is made here.
        canshu.ncy_wx_api = WXAPIFactory.createWXAPI(mContext, Constant.wx_APP_ID);
    }
}
