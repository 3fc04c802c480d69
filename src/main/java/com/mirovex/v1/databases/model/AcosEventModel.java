/*
 * DBFlow model holding one event JSON string and an integer _id, with accessors only for the id.
 */
package com.mirovex.v1.databases.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class AcosEventModel extends BaseModel {

    public String eventJson;
    private int _id;

    public AcosEventModel() {
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
