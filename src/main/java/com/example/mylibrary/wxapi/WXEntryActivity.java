/*
 * Handles the results WeChat sends back to this app and, for a login or the "huifu" payment flow,
 * turns an authorization code into follow-up OAuth requests. onResp stores the code and passes
 * msg_wxaccept with the handler to canshu.HandleMSG. The handler then requests an access token,
 * and each time message 11 arrives it reads the shared static GetUrlData and dispatches on
 * wx_now_state. Login goes from token to user info to head image and ends by clicking
 * LoginActivity.btn_WX_end, while huifu stops after the token and hands the openid to huifu_pay.
 * canshu.i_wx_State selects the flow throughout, and denial or cancellation calls that flow's
 * WX_cancel.
 */
package com.example.mylibrary.wxapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.example.mylibrary.Activity.BaseActivity;
import com.example.mylibrary.Activity.LoginActivity;
import com.example.mylibrary.Pay.huifu_pay;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.canshu;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements
		IWXAPIEventHandler
{
	/**
	 * Response body read by the handler on message 11; it is public and static, so whatever
	 * delivers that message has to set it first.
	 */
	public static String GetUrlData;

	private Context context = WXEntryActivity.this;

	private static final int msg_wxaccept = 201;
	private static final int WX_STATE_TOKEN = 2;
	private static final int WX_STATE_IMAGE = 3;
	private static final int WX_STATE_SAVEIMG = 4;
	private static final String STATE_LOGIN = "login";
	private static final String STATE_HUIFU = "huifu";
	/**
	 * Which step the next message 11 belongs to; each request sets it before executing, so the
	 * reply is parsed by the matching step.
	 */
	private int wx_now_state;
	/**
	 * Replaced in onCreate by the list from SingleInstance; GetUserImg passes it to
	 * canshu.GetWriteSdCard to pick the directory for the nickname and head image files.
	 */
	private List<String> NowSdPath = new ArrayList<String>();// 当前存储列表

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (!Thread.currentThread().isInterrupted())
			{
				switch (msg.what)
				{
					case msg_wxaccept:
					{
						wx_now_state = WX_STATE_TOKEN;
						// Only "login" and "huifu" send a token request; any other i_wx_State sets
						// the state but sends nothing, so the chain goes no further.
						if (canshu.i_wx_State.equals(STATE_LOGIN))
						{
							new geturl("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + LoginActivity.wx_APP_ID + "&secret="
									+ LoginActivity.wx_APP_SECRET + "&code=" + wx_resp_code + "&grant_type=authorization_code", handler, "").execute("");
							// 根据返回 code 到服务器获取token
						} else if (canshu.i_wx_State.equals(STATE_HUIFU))
						{
							new geturl("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + huifu_pay.wx_APP_ID + "&secret="
									+ huifu_pay.wx_APP_SECRET + "&code=" + wx_resp_code + "&grant_type=authorization_code", handler, "").execute("");
						}
					}
						break;
					case 11:
					{
						// The same message number carries every reply, so wx_now_state alone
						// decides which parser runs.
						switch (wx_now_state)
						{
							case WX_STATE_TOKEN:
								if (canshu.i_wx_State.equals(STATE_LOGIN))
								{
									// Login continues: GetUserInfo parses the token reply and
									// issues the user info request.
									GetUserInfo(GetUrlData);
								} else if (canshu.i_wx_State.equals(STATE_HUIFU))
								{
									huifu_pay.wx_openID = GetUserOpenID(GetUrlData);
									// An error answer has no openid: the authorization failed.
									if (huifu_pay.wx_openID.equals(""))
										huifu_pay.WX_cancel();
									else
										huifu_pay.btn_wx_end.callOnClick();
								}
								break;
							case WX_STATE_IMAGE:
								try
								{
									GetUserImg(GetUrlData);
								} catch (IOException e)
								{
									e.printStackTrace();
								}
								break;
							case WX_STATE_SAVEIMG:
								// Last login step: the openid from the token reply is stored on
								// LoginActivity before its end button is clicked, so the click
								// handler can read it.
								LoginActivity.wx_openID = wx_resp_openid;
								LoginActivity.btn_WX_end.callOnClick();
								break;
							default:
								break;
						}
					}
						break;
					default:
						break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
		NowSdPath = SingleInstance.getInstance().getSdCardsList();
	}

	private void handleIntent(Intent intent)
	{
		// Routes the intent to the shared API object kept in canshu, which calls back onReq or
		// onResp on this activity.
		canshu.ncy_wx_api.handleIntent(intent, this);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent before it is handed to the API.
		setIntent(intent);
		handleIntent(intent);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req)
	{
		// Requests coming from WeChat are not processed; the activity just closes.
		finish();
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	private String wx_resp_code;

	@Override
	public void onResp(BaseResp resp)
	{
		// Denial and cancellation both show a toast and cancel whichever flow i_wx_State names;
		// any other error code falls through to finish() with no callback.
		switch (resp.errCode)
		{
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Toast.makeText(context, "拒绝授权！", Toast.LENGTH_LONG).show();
				if (canshu.i_wx_State.equals(STATE_LOGIN))
				{
					LoginActivity.WX_cancel();
				} else if (canshu.i_wx_State.equals(STATE_HUIFU))
				{
					huifu_pay.WX_cancel();
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(context, "用户取消", Toast.LENGTH_LONG).show();
				if (canshu.i_wx_State.equals(STATE_LOGIN))
				{
					LoginActivity.WX_cancel();
				} else if (canshu.i_wx_State.equals(STATE_HUIFU))
				{
					huifu_pay.WX_cancel();
				}
				break;
			case BaseResp.ErrCode.ERR_OK:
				// 类型2为分享结果，类型1为登录授权结果
				if (2 == resp.getType())
				{
					Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
				} else if (resp.getType() == 1)
				{
					SendAuth.Resp res = (SendAuth.Resp) resp;
					// 拿到code后通过消息去获取access_token
					wx_resp_code = res.code;
					// The code is not used here; the token request is only sent once the handler
					// processes msg_wxaccept.
					canshu.HandleMSG(handler, msg_wxaccept);
				}
				break;
		}

		// Every response ends the activity; the handler is bound to the main looper, so messages
		// queued to it are still processed after finish().
		finish();
	}

	/**
	 * Openid from the token reply, kept until the final login step hands it to LoginActivity.
	 */
	private String wx_resp_openid;

	/**
	 * 通过access_token，获取用户信息
	 *
	 * @param resStr
	 */
	private void GetUserInfo(String resStr)
	{
		try
		{
			JSONObject json = new JSONObject(resStr);
			// getString throws JSONException when openid or access_token is missing, as in an
			// error reply, and the catch then cancels the login.
			wx_resp_openid = json.getString("openid");
			String access_token = json.getString("access_token");
			// 用access_token和openid去换取用户基本信息
			wx_now_state = WX_STATE_IMAGE;
			new geturl("https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + wx_resp_openid, handler, "").execute("");

		} catch (JSONException e)
		{
			e.printStackTrace();
			LoginActivity.WX_cancel();
		}
	}

	private String GetUserOpenID(String resStr)
	{
		String returnSTR = "";
		try
		{
			JSONObject json = new JSONObject(resStr);
			returnSTR = json.getString("openid");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return returnSTR;
	}

	/**
	 * 保存用户昵称，并获取用户头像以文件流的方式存储至本地
	 *
	 * @param resStr
	 * @throws IOException
	 */
	private void GetUserImg(String resStr) throws IOException
	{
		try
		{
			JSONObject json = new JSONObject(resStr);

			String uname = json.getString("nickname");
			// The nickname is written with the platform default charset to tu_err.
			// Try-with-resources closes the stream even if the write fails, and an IOException
			// goes to the handler's catch without the image being requested.
			try (OutputStream os = new FileOutputStream(canshu.GetWriteSdCard(NowSdPath, 1) + "/tu_err"))
			{
				os.write(uname.getBytes());
			}
			String uimg = json.getString("headimgurl");
			wx_now_state = WX_STATE_SAVEIMG;
			// Requests the head image URL with a second file path, im_err, in the same directory;
			// wx_now_state is set first so that its reply finishes the login.
			new geturl(uimg, handler, canshu.GetWriteSdCard(NowSdPath, 1) + "/im_err").execute("");
		} catch (JSONException e)
		{
			// A missing nickname cancels the login before anything is written; a missing
			// headimgurl cancels it after the nickname file already exists.
			e.printStackTrace();
			LoginActivity.WX_cancel();
		}
	}
}
