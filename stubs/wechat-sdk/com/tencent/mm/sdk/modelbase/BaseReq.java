// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no package registry serves: only the
// members this app calls (README: "Stand-ins").
package com.tencent.mm.sdk.modelbase;

/** A request the app sends to WeChat. */
public abstract class BaseReq {
    public abstract int getType();
}
