/*
 * Parameters holding only a trade number, under trade_no.
 */
package com.welrilio.sdk.request;

/**
 * 交易参数
 */
public final class TradeParams extends SignedParams {
  private TradeParams() {
  }

  public static TradeParams create(String tradeNo) {
    TradeParams params = new TradeParams();
    params.put("trade_no", tradeNo);
    return params;
  }
}
