/*
 * Drives the library's WeChat login, huifu_pay, share and pay screens under Robolectric against a
 * WeChatApi started before each test and stopped after it. Most tests tap a button through
 * tapAndLetWeChatAnswer, which checks that the button disabled itself and then starts the Intent
 * the tap produced. The others drop that Intent and start a hand-built reply from answer. Results
 * are read back from the activity's result code and result Intent, from SharePreferenceUtil, from
 * files in the SD card folder, from the latest toast and from the static paysel.zhifu button.
 */
package com.example.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.mylibrary.Activity.LoginActivity;
import com.example.mylibrary.Pay.huifu_pay;
import com.example.mylibrary.Pay.paysel;
import com.example.mylibrary.ProjectDate.Constant;
import com.example.mylibrary.Tool.SharePreferenceUtil;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import host.Host;
import standin.WeChatApi;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    WeChatApi wechat;
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startWeChat() throws Exception {
        // The nickname given here, 小明, is what the login test expects to find stored in
        // preferences and written to tu_err.
        wechat = WeChatApi.start(Constant.wx_APP_ID, Constant.wx_APP_SECRET, "小明");
    }

    @After
    public void stopWeChat() throws Exception {
        // Stopping in @After, even when a test fails, keeps one test's WeChatApi from answering
        // the next.
        wechat.stop();
    }

    /** Taps the button, then lets the WeChat app stand-in's answer reach the app. */
    static void tapAndLetWeChatAnswer(Activity activity, String button) {
        View view = Host.withText(activity.getWindow().getDecorView(), button);
        view.performClick();
        // The button must stay disabled while the request is out; the refusal test checks that it
        // is enabled again once an answer arrives.
        assertFalse(view.isEnabled());
        // Host.nextStarted yields the Intent the tap started, and Host.start launches it, so its
        // effects are in place before the caller's assertions run.
        Host.start(Host.nextStarted());
    }

    @Test
    public void aLoginEndsWithTheUserThatWeChatGave() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tapAndLetWeChatAnswer(login, "微信登录");

        // Host.settle waits up to 10000 for the activity to finish and returns whether it did, so
        // a login that never completes fails here rather than at a later assertion.
        assertTrue(Host.settle(10000, login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(wechat.openId, SharePreferenceUtil.getString(context, "wx_openID", null));
        assertEquals("小明", SharePreferenceUtil.getString(context, "wx_nickname", null));
        // canshu.GetWriteSdCard picks the folder from the SD card list with argument 1; that same
        // folder must hold both the nickname file tu_err and the avatar file im_err.
        String folder = canshu.GetWriteSdCard(SingleInstance.getInstance().getSdCardsList(), 1);
        assertEquals("小明", new String(Files.readAllBytes(new File(folder, "tu_err").toPath()), "UTF-8"));
        byte[] avatar = Files.readAllBytes(new File(folder, "im_err").toPath());
        // A PNG file starts with one non-ASCII byte followed by the letters P, N, G, so bytes 1 to
        // 3 decoding to PNG shows that im_err holds a PNG image.
        assertEquals("PNG", new String(avatar, 1, 3, "US-ASCII"));
    }

    @Test
    public void theHuifuStepHandsTheOpenidBack() {
        huifu_pay huifu = Robolectric.buildActivity(huifu_pay.class).setup().get();
        tapAndLetWeChatAnswer(huifu, "微信验证");

        assertTrue(Host.settle(10000, huifu::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(huifu).getResultCode());
        // The openid reaches the caller only as the openid extra of the result Intent, and it must
        // equal the one WeChatApi issued.
        assertEquals(wechat.openId, shadowOf(huifu).getResultIntent().getStringExtra("openid"));
    }

    /** WeChat's answer as its app would send it. */
    static Intent answer(BaseResp resp) {
        Bundle bundle = new Bundle();
        // BaseResp.toBundle writes the errCode and type into the extras that the entry activity
        // reads back.
        resp.toBundle(bundle);
        // Addressing com.xiaoyu.aoshu.wxapi.WXEntryActivity by explicit class name makes
        // Host.start create that entry activity.
        return new Intent().setClassName("com.xiaoyu.aoshu", "com.xiaoyu.aoshu.wxapi.WXEntryActivity").putExtras(bundle);
    }

    @Test
    public void aRefusedOrCancelledLoginToastsAndFreesTheButton() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = Host.withText(login.getWindow().getDecorView(), "微信登录");
        int[] codes = {BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL};
        String[] toasts = {"拒绝授权！", "用户取消"};
        for (int i = 0; i < codes.length; i++) {
            button.performClick();
            // The request Intent from the tap is taken off the queue and dropped, so the
            // hand-built answer below is the only one delivered.
            Host.nextStarted();
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = codes[i];
            // Each code must give its own toast, re-enable the same button and finish the entry
            // activity; the loop taps again, so a second refusal must still work after the first.
            WXEntryActivity entry = Host.start(answer(resp));

            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(button.isEnabled());
            assertTrue(entry.isFinishing());
        }
    }

    @Test
    public void aShareAnswerToasts() {
        BaseResp share = new BaseResp() {
            {
                // With type 2 and no errCode set, the entry answers with the toast 分享成功.
                type = 2;
            }
        };
        Host.start(answer(share));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPayIsAnsweredUnpaidUnlessATestSetsItPaid() throws Exception {
        paysel pay = Robolectric.buildActivity(paysel.class, new Intent().putExtra("product", "VOD_1")).setup().get();
        tapAndLetWeChatAnswer(pay, "确认支付");

        // With payErrCode at its usual value the pay fails: the toast is 支付失败, zhifu is enabled
        // again with its label 确认支付, and paysel stays open.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(paysel.zhifu.isEnabled());
        assertEquals("确认支付", paysel.zhifu.getText().toString());
        assertFalse(pay.isFinishing());

        // payErrCode is a private static field, so it is set by reflection with a null target.
        Field answer = Class.forName("com.tencent.mm.sdk.openapi.WXAPIFactory$StandIn").getDeclaredField("payErrCode");
        answer.setAccessible(true);
        answer.setInt(null, BaseResp.ErrCode.ERR_OK);
        try {
            tapAndLetWeChatAnswer(pay, "确认支付");
        } finally {
            // Restoring ERR_COMM in finally keeps the paid answer from reaching other tests, even
            // if the tap throws.
            answer.setInt(null, BaseResp.ErrCode.ERR_COMM);
        }
        assertTrue(pay.isFinishing());
        // A paid answer finishes paysel with RESULT_OK; because the same activity is reused, this
        // also shows that a failed pay leaves it usable.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }
}
