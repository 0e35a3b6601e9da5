// Stand-in for the WeChat OpenSDK response base class: the fields WXEntryActivity reads.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public int errCode;
    public String errStr;

    /**
     * Only `ERR_OK` is defined; WeChat's interface also has `ERR_USER_CANCEL` (-2) and others.
     */
    public interface ErrCode {
        int ERR_OK = 0;
    }
}
