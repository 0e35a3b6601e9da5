// Stand-in for the WeChat OpenSDK request base class; nothing is sent to any app.
package com.tencent.mm.opensdk.modelbase;

/**
 * It has no fields here, unlike WeChat's, which has `transaction` and `openId`.
 */
public abstract class BaseReq {
}
