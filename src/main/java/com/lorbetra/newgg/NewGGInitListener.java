/*
 * A single-method interface that hands the caller an OAID string.
 */
package com.lorbetra.newgg;

/**
 * NewGG初始化回调，拿到OAID（没有时为空串）时通知游戏
 */
public interface NewGGInitListener {

    void onGetOaid(String oaid);
}
