package com.example.mylibrary.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.mylibrary.ProjectDate.Constant;
import com.example.mylibrary.Tool.SharePreferenceUtil;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.canshu;

import java.io.IOException;

/**
 * Signs the user in with WeChat. WXEntryActivity fills wx_openID and the nickname file tu_err,
 * then clicks btn_WX_end, which keeps the user and closes this screen with RESULT_OK.
 */
public class LoginActivity extends BaseActivity {
    public static String wx_APP_ID = Constant.wx_APP_ID;
    public static String wx_APP_SECRET = Constant.wx_APP_SECRET;
    public static String wx_openID;
    public static Button btn_WX_end;
    static Button btn_WX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button[] buttons = canshu.WxButtons(this, "微信登录", "login", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePreferenceUtil.setString(LoginActivity.this, "wx_openID", wx_openID);
                SharePreferenceUtil.setString(LoginActivity.this, "wx_nickname", ReadNickname());
                setResult(RESULT_OK);
                finish();
            }
        });
        btn_WX = buttons[0];
        btn_WX_end = buttons[1];
    }

    private String ReadNickname() {
        try {
            return new String(canshu.ReadStream(canshu.LoadFileToStream(SingleInstance.getInstance().getSdCardsList(), "/tu_err")), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** WeChat refused or the user cancelled: the button can be used again. */
    public static void WX_cancel() {
        if (btn_WX != null) {
            btn_WX.setEnabled(true);
        }
    }
}
