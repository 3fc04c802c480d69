/*
 * Caches one serialized data string per user uid and cache type, where type 1 holds followed users
 * and 2 recommended users. save deletes every existing row for the model's uid and type in a batch
 * on KGDatabase before saving the new model, so while it is the only writer each pair has at most
 * one row. query reads that row back, and clear deletes all rows for a uid across both types.
 */
package com.mirovex.v1.databases.model;

import android.support.annotation.NonNull;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.w_2;
import com.raizlabs.android.dbflow.sql.language.x_2;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

import database.KGDatabase;

/**
 * 关注缓存
 */

public class FollowCacheModel extends BaseModel {


    public static final int CACHE_TYPE_FOLLOW_USER = 1;    //关注用户缓存
    public static final int CACHE_TYPE_REC_FOLLOW_USER = 2;    //推荐用户缓存

    /**
     * 数据库id
     */
    private int _id;

    private String uid;
    private String cacheData;
    private int cacheType;


    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCacheData() {
        return cacheData;
    }

    public void setCacheData(String cacheData) {
        this.cacheData = cacheData;
    }

    public int getCacheType() {
        return cacheType;
    }

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    /**
     * Returns the first row of the list ordered on _id with the false flag, or null when nothing
     * matches or the list is null.
     */
    public static FollowCacheModel query(int cacheType, String uid) {
        List<FollowCacheModel> list = x_2.a(new gb.a_2[0]).a(FollowCacheModel.class)
                .a(FollowCacheModel_Table.uid.b(uid),
                        FollowCacheModel_Table.cacheType.b(cacheType))
                .a(FollowCacheModel_Table._id, false).d();
        if (list != null && list.size() > 0)
            return list.get(0);
        return null;
    }

    public static void save(@NonNull FollowCacheModel model) {
        List<FollowCacheModel> list = x_2.a(new gb.a_2[0]).a(FollowCacheModel.class)
                .a(FollowCacheModel_Table.uid.b(model.uid),
                        FollowCacheModel_Table.cacheType.b(model.cacheType))
                .d();

        // Old rows are removed first so the following save leaves one row for this uid and type;
        // with no old rows the batch is skipped.
        if (list != null && list.size() > 0) {
            FlowManager.c(KGDatabase.class)
                    .a(new gh.h_2.a_2(new gh.h_2.c_2<FollowCacheModel>() {
                        @Override
                        public void a(FollowCacheModel model, gg.i_2 database) {
                            // The callback's model parameter shadows the outer one, so this
                            // deletes each listed row, not the model being saved.
                            model.delete();
                        }
                    }).a(list).a()).a().h();
        }
        FlowManager.l(FollowCacheModel.class).save(model);
    }

    public static void clear(String uid) {
        List<FollowCacheModel> modelList = x_2.a(new gb.a_2[0]).a(FollowCacheModel.class)
                .a(new w_2[]{FollowCacheModel_Table.uid.b(uid)}).d();
        if (modelList != null && modelList.size() > 0) {
            // Covers every cacheType for uid, not just one.
            FlowManager.c(KGDatabase.class)
                    .a(new gh.h_2.a_2(new gh.h_2.c_2<FollowCacheModel>() {
                        @Override
                        public void a(FollowCacheModel model, gg.i_2 database) {
                            model.delete();
                        }
                    }).a(modelList).a()).a().h();
        }
    }
}
