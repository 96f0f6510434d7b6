/*
 * Receives WeChat payment results and reports them to the paysel screen. It builds its own API
 * object from Constant.wx_APP_ID in onCreate and routes each incoming intent to it. onResp
 * restores the pay button and then closes the activity.
 */
package com.example.mylibrary.wxapi;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.example.mylibrary.Activity.BaseActivity;
import com.example.mylibrary.Pay.paysel;
import com.example.mylibrary.ProjectDate.Constant;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler
{

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private static final String Zhifu_STR = "确认支付";
	private IWXAPI WX_api;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		WX_api = WXAPIFactory.createWXAPI(this, Constant.wx_APP_ID);
		WX_api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
		// setIntent comes first so that getIntent returns the newest intent.
		WX_api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req)
	{
	}

	/**
	 * callOnClick needs API level 15, hence the target annotation.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	@Override
	public void onResp(BaseResp resp)
	{
		// Success, communication error and user cancel each reset and re-enable paysel.zhifu, and
		// only success clicks wxPay_ok; any other code leaves the button as it was, but the
		// activity still finishes.
		switch (resp.errCode)
		{
			case BaseResp.ErrCode.ERR_OK:
				paysel.zhifu.setText(Zhifu_STR);
				paysel.zhifu.setEnabled(true);
				paysel.wxPay_ok.callOnClick();
				break;
			case BaseResp.ErrCode.ERR_COMM:
				paysel.zhifu.setText(Zhifu_STR);
				paysel.zhifu.setEnabled(true);
				Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				paysel.zhifu.setText(Zhifu_STR);
				paysel.zhifu.setEnabled(true);
				Toast.makeText(this, "用户取消付款", Toast.LENGTH_LONG).show();
				break;

		}
		finish();
	}
}
