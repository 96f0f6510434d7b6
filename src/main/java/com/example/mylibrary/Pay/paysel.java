/*
 * Lays out a pay screen in code with three parts. A label shows the product, a pay button sends a
 * WeChat PayReq carrying the product as extData, and an empty view ends the screen with RESULT_OK
 * when it is clicked. Until WXPayEntryActivity acts, the button stays disabled and reads as
 * paying.
 */
package com.example.mylibrary.Pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mylibrary.Activity.BaseActivity;
import com.example.mylibrary.ProjectDate.Constant;
import com.example.mylibrary.Tool.canshu;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Pays for the product in the "product" extra with WeChat. WXPayEntryActivity restores zhifu and,
 * once paid, clicks wxPay_ok, which closes this screen with RESULT_OK.
 */
public class paysel extends BaseActivity {
    /**
     * These are static so that WXPayEntryActivity can reach them. Each onCreate overwrites both
     * fields, so they always point at the newest paysel.
     */
    public static Button zhifu;
    public static View wxPay_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the opener passed no "product" extra. PayBoxMenu always passes one.
        final String product = getIntent().getStringExtra("product");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(this);
        tv.setText(product);
        layout.addView(tv);
        zhifu = new Button(this);
        zhifu.setText("确认支付");
        zhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhifu.setText("支付中…");
                // Disabled so that a second tap cannot send a second request while one is pending.
                zhifu.setEnabled(false);
                PayReq req = new PayReq();
                req.appId = Constant.wx_APP_ID;
                req.extData = product;
                // ncy_wx_api is made in MyApplication.onCreate, so it exists before any screen
                // runs.
                canshu.ncy_wx_api.sendReq(req);
            }
        });
        layout.addView(zhifu);
        // The view has no content or size, so nothing is seen of it. It serves only as the click
        // target that WXPayEntryActivity uses.
        wxPay_ok = new View(this);
        wxPay_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        layout.addView(wxPay_ok);
        setContentView(layout);
    }
}
