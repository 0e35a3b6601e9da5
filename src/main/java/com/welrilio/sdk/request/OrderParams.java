/*
 * Payment request parameters. The order's number, name, amount, notify URL, access token, username
 * and extension field are copied from the Order, and the caller's pay platform, channel and mode
 * are added, each under a fixed key.
 */
package com.welrilio.sdk.request;

import com.welrilio.sdk.domain.Order;

/**
 * 订单参数
 */
public final class OrderParams extends SignedParams {
  private OrderParams() {
  }

  public static OrderParams create(Order order, String payPlatform, String payChannel, String payMode) {
    OrderParams params = new OrderParams();
    params.put("order_no", order.getOrderNo());
    params.put("order_name", order.getOrderName());
    params.put("order_money", order.getOrderMoney());
    params.put("notify_url", order.getNotifyUrl());
    params.put("pay_platform", payPlatform);
    params.put("pay_channel", payChannel);
    params.put("pay_mode", payMode);
    params.put("access_token", order.getAccessToken());
    params.put("username", order.getUsername());
    params.put("order_extend", order.getOrderExtend());
    return params;
  }
}
