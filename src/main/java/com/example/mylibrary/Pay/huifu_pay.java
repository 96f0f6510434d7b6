package com.example.mylibrary.Pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.mylibrary.Activity.BaseActivity;
import com.example.mylibrary.ProjectDate.Constant;
import com.example.mylibrary.Tool.canshu;

/**
 * Asks WeChat who the user is. WXEntryActivity fills wx_openID and clicks btn_wx_end, which hands
 * the openid back to the opener as the "openid" extra with RESULT_OK.
 */
public class huifu_pay extends BaseActivity {
    public static String wx_APP_ID = Constant.wx_APP_ID;
    public static String wx_APP_SECRET = Constant.wx_APP_SECRET;
    public static String wx_openID;
    public static Button btn_wx_end;
    static Button btn_wx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button[] buttons = canshu.WxButtons(this, "微信验证", "huifu", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("openid", wx_openID));
                finish();
            }
        });
        btn_wx = buttons[0];
        btn_wx_end = buttons[1];
    }

    public static void WX_cancel() {
        if (btn_wx != null) {
            btn_wx.setEnabled(true);
        }
    }
}
