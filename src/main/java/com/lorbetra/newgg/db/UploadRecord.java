/*
 * A plain mutable holder that UploadDbHelper fills from the upload table and reads when inserting.
 * The params map is kept and returned by reference, so later changes to a map passed to setParams
 * show through getParams.
 */
package com.lorbetra.newgg.db;

import java.util.HashMap;

/**
 * 一条上报记录，status为"F"（失败/待发）或"S"（成功）
 */
public class UploadRecord {

    /**
     * Primary key of the upload table; isUploaded and markSuccess look rows up by it.
     */
    private String mId;
    private HashMap<String, String> mParams;
    private String mStatus;
    private String mType;

    public String getId() {
        return mId;
    }

    public HashMap<String, String> getParams() {
        return mParams;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getType() {
        return mType;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setParams(HashMap<String, String> params) {
        mParams = params;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public String toString() {
        return "UploadRecord{" +
                "mId='" + mId + '\'' +
                ", mType='" + mType + '\'' +
                ", mStatus='" + mStatus + '\'' +
                ", mParams=" + mParams +
                '}';
    }
}
