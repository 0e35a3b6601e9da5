/*
 * Keeps upload requests in one SQLite table. Each row has the request id as primary key, the
 * params as JSON text, a status string, a type and an insert timestamp. A record is added with
 * insert, moved to "S" by markSuccess and read back by getFailedList while still "F"; isUploaded
 * tells whether an id already reached "S". clearOld trims rows by age whatever their status. Every
 * caller shares the single instance from getInstance, built on the application context.
 */
package com.lorbetra.newgg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 上报记录库：每条请求先存为失败，成功后标记，失败的留待下次重发
 */
public final class UploadDbHelper extends SQLiteOpenHelper {

    /**
     * Seven days in milliseconds: 7*24*60*60 = 604,800, times 1000L gives 604,800,000 as a long.
     */
    private static final long KEEP_TIME = 7 * 24 * 60 * 60 * 1000L;

    /**
     * Shared instance, created under the class lock in getInstance.
     */
    private static UploadDbHelper sInstance;

    private UploadDbHelper(final Context context) {
        super(context, "newgg_upload.db", null, 1);
    }

    /**
     * synchronized, so two threads cannot both see null and build two helpers; the application
     * context is stored, so a passed Activity is not held by the static field.
     */
    public static synchronized UploadDbHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UploadDbHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        // id is the primary key, so inserting an id that already exists is rejected for that row
        // instead of adding a duplicate.
        db.execSQL("create table upload(id text primary key, params text, status text, type text, create_time integer)");
    }

    /**
     * The database version is 1 and nothing is migrated here; a higher version in the constructor
     * would reach this method with the old table unchanged.
     */
    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

    }

    public final void insert(UploadRecord record) {
        ContentValues value = new ContentValues();
        value.put("id", record.getId());
        // The map is written as one JSON object, so query can rebuild it key by key with
        // optString.
        value.put("params", new JSONObject(record.getParams()).toString());
        value.put("status", record.getStatus());
        value.put("type", record.getType());
        // create_time comes from the clock at insert, not from the record, so the ordering in
        // query and the age cut in clearOld both use insertion time.
        value.put("create_time", System.currentTimeMillis());
        getWritableDatabase().insert("upload", null, value);
    }

    public final boolean isUploaded(String id) {
        // True only when the id exists and its status is exactly "S"; an unknown id and an "F" row
        // both give false.
        Cursor cursor = getReadableDatabase().query("upload", null, "id=? and status=?", new String[]{id, "S"}, null, null, null);
        boolean uploaded = cursor.moveToFirst();
        cursor.close();
        return uploaded;
    }

    public final void markSuccess(String id) {
        ContentValues value = new ContentValues();
        value.put("status", "S");
        // Updates by id only; an unknown id changes no rows and raises nothing.
        getWritableDatabase().update("upload", value, "id=?", new String[]{id});
    }

    /**
     * 删除保存超过7天的记录
     */
    public final void clearOld() {
        // The cut-off is now minus KEEP_TIME. For example, at now = 1,000,000,000 ms, any row with
        // create_time below 395,200,000 is deleted, failed rows included.
        getWritableDatabase().delete("upload", "create_time<?", new String[]{String.valueOf(System.currentTimeMillis() - KEEP_TIME)});
    }

    public final ArrayList<UploadRecord> getRequestList() {
        return query(null, null);
    }

    public final ArrayList<UploadRecord> getFailedList() {
        // Only rows whose status is exactly "F"; rows already marked "S" are left out.
        return query("status=?", new String[]{"F"});
    }

    private ArrayList<UploadRecord> query(String selection, String[] selectionArgs) {
        ArrayList<UploadRecord> records = new ArrayList<>();
        // Ordered by create_time ascending, so the oldest request comes first; a null selection
        // returns every row.
        Cursor cursor = getReadableDatabase().query("upload", null, selection, selectionArgs, null, null, "create_time");
        while (cursor.moveToNext()) {
            UploadRecord record = new UploadRecord();
            record.setId(cursor.getString(cursor.getColumnIndex("id")));
            record.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            record.setType(cursor.getString(cursor.getColumnIndex("type")));
            HashMap<String, String> params = new HashMap<>();
            try {
                // A row whose params text is not valid JSON is still returned with an empty map,
                // because the exception is caught inside the per-row loop.
                JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndex("params")));
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, json.optString(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            record.setParams(params);
            records.add(record);
        }
        cursor.close();
        return records;
    }
}
