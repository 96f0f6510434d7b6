// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no package registry serves: only the
// members this app calls (README: "Stand-ins").
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** A pay request for one product. */
public class PayReq extends BaseReq {
    public String appId;
    public String extData;

    @Override
    public int getType() {
        return 5;
    }
}
