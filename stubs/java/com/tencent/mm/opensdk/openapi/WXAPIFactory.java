/*
 * Stand-in for the WeChat OpenSDK, which cannot load on the JVM (see modelbase.BaseReq). It
 * answers as the real SDK does on a device without the WeChat app (com.tencent.mm): sendReq
 * sends nothing and returns false, and no intent carries a WeChat result, so handleIntent
 * returns false without calling the handler. Nothing here pays.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
