/*
 * Singleton that drives the underage play-time checks. Callers set the age, the enabled flag and
 * the interval, then call start, which schedules one CheckTask on a Timer with a fixed delay and
 * period. stop cancels both and clears them, so a later start builds fresh ones. Each CheckTask
 * run reads age and enabled on the Timer thread and sends notices back through showToast and the
 * handler.
 */
package com.welrilio.sdk.underage;

import android.os.Handler;
import android.os.Message;

import com.welrilio.sdk.base.BaseConfig;
import com.welrilio.sdk.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public final class UnderageController {

  /**
   * Created on demand. A cancelled Timer cannot accept new tasks and a TimerTask cannot be
   * scheduled twice, so stop must null both.
   */
  private Timer timer;
  private TimerTask checkTask;

  /**
   * Guards against scheduling the same task twice, which would throw IllegalStateException.
   */
  private boolean running;
  /**
   * Read only inside start, so a change takes effect only after stop and then start again.
   */
  private int checkIntervalMinutes = 1;
  int age;
  boolean enabled;
  private String userId;

  private String totalPlayTime = "0";
  private String todayPlayTime = "0";
  private String remainingTime = "0";

  /**
   * Built during construction, so it binds to the Looper of the thread that first calls
   * getInstance.
   */
  private Handler handler = new ToastHandler(this);

  UnderageController() {
  }

  public static UnderageController getInstance() {
    return SingletonHolder.instance;
  }

  void showToast(final String msg) {
    Message message = Message.obtain();
    message.what = 1810;
    message.obj = msg;
    handler.sendMessage(message);
  }

  public final void setAge(final int age) {
    this.age = age;
  }

  public final void setEnabled(final boolean enabled) {
    this.enabled = enabled;
  }

  public final void setUserId(final String userId) {
    this.userId = userId;
  }

  public final String getUserId() {
    return userId;
  }

  public final void setCheckIntervalMinutes(final int checkIntervalMinutes) {
    this.checkIntervalMinutes = checkIntervalMinutes;
  }

  public final int getAge() {
    return age;
  }

  public final String getTotalPlayTime() {
    return totalPlayTime;
  }

  public final String getTodayPlayTime() {
    return todayPlayTime;
  }

  public final String getRemainingTime() {
    return remainingTime;
  }

  /**
   * 开始检查未成年
   */
  public final void start() {
    if (timer == null) {
      timer = new Timer();
    }
    if (checkTask == null) {
      checkTask = new CheckTask(this);
    }
    if (!running) {
      running = true;
      // Debug builds check every 5 seconds. Otherwise the delay and the period are both minutes ×
      // 60000 ms, for example 180000 ms for 3 minutes.
      if (BaseConfig.isDebug) {
        timer.schedule(checkTask, 5 * 1000, 5 * 1000);
      } else {
        timer.schedule(checkTask, checkIntervalMinutes * 60 * 1000,
            checkIntervalMinutes * 60 * 1000);
      }
      LogUtil.log("underage controller start...");
    }
  }

  /**
   * 停止检查未成年
   */
  public final void stop() {
    // Works even when start was never called, because null fields are skipped and running simply
    // ends as false.
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    if (checkTask != null) {
      checkTask.cancel();
      checkTask = null;
    }
    running = false;
    LogUtil.log("underage controller stop...");
  }
}
