/*
 * Holds one statistics record as a database row: a type code from the constants below, its data
 * string, and a row id.
 */
package com.mirovex.v1.databases.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StatisticsDeliverModel extends BaseModel {
    /**
     * Type codes stored in the type field, numbered 1 to 9; DeliverEventType is a source-only
     * annotation that lists no values.
     */
    public static final int History=1;
    public static final int Play=2;
    public static final int AppEnter=3;
    public static final int AppExit=4;
    public static final int Download=5;
    public static final int Preload=6;
    public static final int BoBoAd=7;
    public static final int BoBoAd_Other=8;
    public static final int Ad_THIRD_Other=9;
    // 统计数据的类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeliverEventType {
    }
    private int _id;
    /**
     * Payload of the record, stored as a plain string.
     */
    private String data;
    private int type;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
