// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no package registry serves: only the
// members this app calls (README: "Stand-ins").
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandIn(context.getApplicationContext());
    }

    /**
     * Plays the WeChat app: a user who agrees to every sign-in and pays for nothing. It answers by
     * starting the app's <package>.wxapi.WXEntryActivity or WXPayEntryActivity, as WeChat does.
     */
    static class StandIn implements IWXAPI {
        /** What a pay request gets; unpaid. Only a test may change it. */
        private static int payErrCode = BaseResp.ErrCode.ERR_COMM;
        private final Context context;

        StandIn(Context context) {
            this.context = context;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req instanceof SendAuth.Req) {
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.code = UUID.randomUUID().toString().replace("-", "");
                resp.state = ((SendAuth.Req) req).state;
                answer("WXEntryActivity", resp);
                return true;
            }
            if (req instanceof PayReq) {
                PayResp resp = new PayResp();
                resp.errCode = payErrCode;
                answer("WXPayEntryActivity", resp);
                return true;
            }
            return false;
        }

        private void answer(String entry, BaseResp resp) {
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi." + entry);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle bundle = intent.getExtras();
            if (bundle == null || !bundle.containsKey("wx_type")) {
                return false;
            }
            int type = bundle.getInt("wx_type");
            BaseResp resp = type == 1 ? new SendAuth.Resp() : type == 5 ? new PayResp() : new BaseResp();
            resp.fromBundle(bundle);
            handler.onResp(resp);
            return true;
        }
    }
}
