/*
 * A single-method interface: implementers get a no-argument onCheckFinished call, with no result
 * or error details.
 */
package com.welrilio.sdk.task;

/**
 * 检查APP更新时的回调
 */
public interface CheckVersionCallback {

    void onCheckFinished();

}
