/*
 * Keeps the locally remembered login accounts in the "user" table and maps rows to and from
 * UserInfo. A store opens one writable handle in its constructor and keeps it for its lifetime,
 * and create is the only way to get a store. Rows on the "welrilio" platform are keyed by
 * username, and rows on every other platform by open_id. saveUser and deleteUser apply the same
 * rule, so they reach the same row. Every read is ordered by last_login_time descending, so the
 * newest login comes first.
 */
package com.welrilio.sdk.account.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welrilio.sdk.user.UserInfo;

import java.util.LinkedList;

public final class AccountStore {

  /**
   * Writable handle obtained once at construction. Every method uses it directly, and none of them
   * closes it.
   */
  private SQLiteDatabase db;

  private AccountStore(final Context context) {
    AccountDbHelper dbHelper = new AccountDbHelper(context);
    db = dbHelper.getWritableDatabase();
  }

  public static AccountStore create(final Context context) {
    return new AccountStore(context);
  }

  /**
   * 读取最新登录的用户信息
   */
  public final UserInfo loadLastUser() {
    // The query fetches all rows newest first, but only the first row is read. An empty table
    // yields a freshly constructed UserInfo instead of null, so callers can call getters on the
    // result without a null check.
    final Cursor cursor =
        db.query("user", null, null, null, null, null, "last_login_time desc");

    final UserInfo userInfo;
    if (cursor.moveToFirst()) {
      userInfo = new UserInfo();
      userInfo.setUsername(cursor.getString(cursor.getColumnIndex("username")));
      userInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
      userInfo.setOpenId(
          cursor.getString(cursor.getColumnIndex("open_id"))
      );
      userInfo.setAccessToken(
          cursor.getString(cursor.getColumnIndex("access_token"))
      );
      userInfo.setRefreshToken(cursor.getString(cursor.getColumnIndex("refresh_token")));
      userInfo.setLastLoginTime(cursor.getLong(cursor.getColumnIndex("last_login_time")));
      userInfo.setPlatform(cursor.getString(cursor.getColumnIndex("platform")));
      cursor.close();
    } else {
      cursor.close();
      userInfo = new UserInfo();
    }
    return userInfo;
  }

  /**
   * 保存用户信息
   */
  public final void saveUser(final UserInfo userInfo) {
    String whereClause;
    String[] whereArgs;
    Cursor cursor;
    // The constant is the receiver of equals, so a null platform takes the open_id branch. For
    // example, a welrilio user "abc" who logs in again matches the existing "abc" row instead of
    // adding a second one.
    if ("welrilio".equals(userInfo.getPlatform())) {
      whereClause = "username=?";
      whereArgs = new String[]{userInfo.getUsername()};
      cursor = db.query("user", null, whereClause, whereArgs, null, null,
          "last_login_time desc");
    } else {
      whereClause = "open_id=?";
      whereArgs = new String[]{userInfo.getOpenId()};
      cursor = db.query("user", null, whereClause, whereArgs, null, null,
          "last_login_time desc");
    }
    // Only whether a row exists matters, so the cursor is closed at once. The update reuses the
    // same clause and args, so it changes exactly the rows just found, and it changes every one of
    // them if duplicates exist.
    final boolean isExist = cursor.moveToFirst();
    cursor.close();
    if (isExist) {
      // All seven columns are overwritten, so the stored row ends up mirroring the incoming
      // UserInfo in full.
      final ContentValues value = new ContentValues();
      value.put("username", userInfo.getUsername());
      value.put("password", userInfo.getPassword());
      value.put("open_id", userInfo.getOpenId());
      value.put("access_token", userInfo.getAccessToken());
      value.put("refresh_token", userInfo.getRefreshToken());
      value.put("last_login_time", userInfo.getLastLoginTime());
      value.put("platform", userInfo.getPlatform());

      if ("welrilio".equals(userInfo.getPlatform())) {
        db.update("user", value, whereClause, whereArgs);
      } else {
        db.update("user", value, whereClause, whereArgs);
      }
    } else {
      final ContentValues value = new ContentValues();
      value.put("username", userInfo.getUsername());
      value.put("password", userInfo.getPassword());
      value.put("open_id", userInfo.getOpenId());
      value.put("access_token", userInfo.getAccessToken());
      value.put("refresh_token", userInfo.getRefreshToken());
      value.put("last_login_time", userInfo.getLastLoginTime());
      value.put("platform", userInfo.getPlatform());

      // A new account becomes a new row, and its _id is assigned by autoincrement.
      db.insert("user", null, value);
    }
  }

  /**
   * 查询所有子斗账号
   */
  public final LinkedList<UserInfo> listWelrilioUsers() {
    // Returns only "welrilio" rows, newest first. LoginDialog keeps this list as accountList for
    // its account dropdown.
    final Cursor cursor =
        db.query("user", null, "platform=?", new String[]{"welrilio"}, null, null,
            "last_login_time desc");
    LinkedList<UserInfo> userInfoList = new LinkedList<UserInfo>();
    // moveToNext starts from before the first row, so the loop visits every row. An empty result
    // gives an empty list.
    while (cursor.moveToNext()) {
      UserInfo userInfo = new UserInfo();
      userInfo.setUsername(cursor.getString(cursor.getColumnIndex("username")));
      userInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
      userInfo.setOpenId(cursor.getString(cursor.getColumnIndex("open_id")));
      userInfo
          .setAccessToken(cursor.getString(cursor.getColumnIndex("access_token")));
      userInfo.setRefreshToken(
          cursor.getString(cursor.getColumnIndex("refresh_token")));
      userInfo.setLastLoginTime(cursor.getLong(cursor.getColumnIndex("last_login_time")));
      userInfo.setPlatform(cursor.getString(cursor.getColumnIndex("platform")));

      userInfoList.add(userInfo);
    }
    cursor.close();
    return userInfoList;
  }

  /**
   * 删除用户
   */
  public final void deleteUser(final UserInfo userInfo) {
    String whereClause;
    String[] whereArgs;

    // Uses the same key rule as saveUser, so this removes the row that saveUser would update,
    // along with every duplicate that has that key.
    if ("welrilio".equals(userInfo.getPlatform())) {
      whereClause = "username=?";
      whereArgs = new String[]{userInfo.getUsername()};
      db.delete("user", whereClause, whereArgs);
    } else {
      whereClause = "open_id=?";
      whereArgs = new String[]{userInfo.getOpenId()};
      db.delete("user", whereClause, whereArgs);
    }
  }
}
