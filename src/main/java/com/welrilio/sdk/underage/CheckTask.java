/*
 * Periodic play-time check that runs on UnderageController's Timer thread. A run does nothing
 * unless the controller is enabled and the age is between 1 and 17. It then posts the role's usage
 * to the server, or in debug builds uses TestConfig's canned JSON, and reads the "fcm" object from
 * the reply. Depending on that object, it shows a ban or daily-limit notice and ends the process
 * after 10 seconds, or shows a reminder when 30, 5 or 1 minutes remain. All notices go through
 * controller.showToast because this thread is not the UI thread.
 */
package com.welrilio.sdk.underage;

import android.text.TextUtils;

import com.welrilio.sdk.TestConfig;
import com.welrilio.sdk.base.BaseConfig;
import com.welrilio.sdk.request.HttpUtils;
import com.welrilio.sdk.request.UserParams;

import java.util.TimerTask;

import org.json.JSONObject;

final class CheckTask extends TimerTask {

  final UnderageController controller;

  CheckTask(final UnderageController controller) {
    this.controller = controller;
  }

  @Override
  public final void run() {
    try {
      if (!controller.enabled) {
        return;
      }
      // 仅对未成年用户检测
      if (controller.age >= 18) {
        return;
      }
      if (controller.age <= 0) {
        return;
      }
      final String url = "https://gameapi.sdk-vendor.example/user/api/upload_user_used_time";
      String content;
      // In debug builds, a non-empty canned reply replaces the network call entirely.
      if (BaseConfig.isDebug && !TextUtils.isEmpty(TestConfig.sUnderageJson)) {
        content = TestConfig.sUnderageJson;
      } else {
          UserParams params = UserParams.fromRoleInfo(controller);
          content = HttpUtils.post("UnderageController", url, params.signWithClientSecret());
      }
      // A null or malformed reply throws here and is caught below.
      final JSONObject json = new JSONObject(content);
      final boolean success = json.optBoolean("success");
      if (success) {
        final JSONObject data = json.optJSONObject("data");
        if (data == null) {
          return;
        }
        final JSONObject fcmObject = data.optJSONObject("fcm");
        if (fcmObject == null) {
          return;
        }
        final boolean ignore = fcmObject.optBoolean("ignore");
        final int userTotalTime = fcmObject.optInt("user_total_time");
        final int userUsedTime = fcmObject.optInt("user_userd_time");
        final boolean prohibition = fcmObject.optBoolean("underage_prohibition");
        final int userAge = fcmObject.optInt("user_age");
        final String reason = fcmObject.optString("prohibition_tip");
        // The server's ignore flag suppresses every notice for this run.
        if (ignore) {
          return;
        }
        // The ban check comes first, so a banned minor never receives the remaining-time reminder.
        if (prohibition && userAge > 0 && userAge < 18) {
          // 禁止游戏，提示预退出
          controller.showToast(reason + "，10秒后游戏将自动关闭");
          // Sleeping on the Timer thread keeps the toast on screen for 10 seconds before the
          // process ends.
          Thread.sleep(10 * 1000);
          System.exit(0);
          controller.stop();
          return;
        }
        // For example, total 90 and used 85 give 5, which shows "used 85, remaining 5". Used 86
        // gives 4, which shows nothing.
        final int residue = userTotalTime - userUsedTime;
        if (userUsedTime > 0 && userTotalTime > 0 && (residue == 30 || residue == 5 || residue == 1)
            && userAge > 0 && userAge < 18) {
          String notice = "温馨提示：\n您还未成年，今日已玩游戏时长  %d 分钟，今日剩余游戏时长  %d 分钟";
          notice = String.format(notice, userUsedTime, residue);
          controller.showToast(notice);
        } else if (userUsedTime > 0 && userTotalTime > 0 && userUsedTime >= userTotalTime
            && userAge > 0 && userAge < 18) {
          controller.showToast("温馨提示：\n您还未成年，今日游戏时长已达上限，10秒后游戏将自动关闭");
          Thread.sleep(10 * 1000);
          System.exit(0);
          controller.stop();
        }
      }
    } catch (final Exception e) {
      e.printStackTrace();
    }
  }
}
