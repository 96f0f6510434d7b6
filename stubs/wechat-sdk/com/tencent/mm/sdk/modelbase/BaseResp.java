// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no package registry serves: only the
// members this app calls (README: "Stand-ins").
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/** WeChat's answer to a request; it travels to the app as Intent extras. */
public class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    /** 1 auth, 2 share, 5 pay. */
    protected int type;

    public int getType() {
        return type;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt("wx_type", type);
        bundle.putInt("wx_errcode", errCode);
        bundle.putString("wx_errstr", errStr);
    }

    public void fromBundle(Bundle bundle) {
        type = bundle.getInt("wx_type");
        errCode = bundle.getInt("wx_errcode");
        errStr = bundle.getString("wx_errstr");
    }
}
