/*
 * Opens the SQLite database file that AccountStore reads and writes, and creates its single "user"
 * table the first time the file is opened. The helper reports schema version 1, and onUpgrade
 * leaves existing tables as they are.
 */
package com.welrilio.sdk.account.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AccountDbHelper extends SQLiteOpenHelper {

  public AccountDbHelper(final Context context) {
    super(context, "welrilio_user.db", null, 1);
  }

  @Override
  public final void onCreate(final SQLiteDatabase db) {
    // Every column except _id is declared without a type, so SQLite keeps each value in the form
    // it was given: text for the strings and an integer for last_login_time.
    db.execSQL(
        String.format(
            "create table %s(_id integer primary key autoincrement, %s, %s, %s, %s, %s, %s, %s)",
            "user",
            "username",
            "password",
            "open_id",
            "access_token",
            "refresh_token",
            "last_login_time",
            "platform"
        )
    );
  }

  @Override
  public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

  }
}
