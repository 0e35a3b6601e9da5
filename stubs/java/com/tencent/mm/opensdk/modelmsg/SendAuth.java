// Stand-in for the WeChat OpenSDK auth messages: the request LoginDialog fills and the response WXEntryActivity reads.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public String toString() {
            return "SendAuth.Req scope=" + scope + " state=" + state;
        }
    }

    /**
     * Only `code` is here; WeChat's `Resp` also returns `state`, `lang` and `country`.
     */
    public static class Resp extends BaseResp {
        public String code;
    }
}
