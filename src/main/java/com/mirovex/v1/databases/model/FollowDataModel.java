/*
 * Stores category data per userId and cateId, ordered by a cacheIndex. save loads the matching
 * rows sorted by ascending cacheIndex, shifts indexes or adds a row, sorts the list by descending
 * cacheIndex and writes each entry in a KGDatabase batch, updating rows that have an _id and
 * saving the rest. clearCache deletes all rows for a userId.
 */
package com.mirovex.v1.databases.model;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.w_2;
import com.raizlabs.android.dbflow.sql.language.x_2;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import database.KGDatabase;
import video.yixia.tv.lab.logger.DebugLog;

public class FollowDataModel extends BaseModel {

    private static final String TAG = "FollowDataModel";
    private int _id;

    private int cacheIndex;

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    private String cateId;

    public String getCateData() {
        return cateData;
    }

    public void setCateData(String cateData) {
        this.cateData = cateData;
    }

    private String cateData;

    public int getCacheIndex() {
        return cacheIndex;
    }

    public void setCacheIndex(int cacheIndex) {
        this.cacheIndex = cacheIndex;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String userId;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public static void clearCache(String userId) {
        try {
            // Any Throwable is swallowed, so a failed delete leaves rows in place without notice.
            x_2.c(FollowDataModel.class).a(new w_2[]{FollowDataModel_Table.userId.b(userId)}).o();
        } catch (Throwable e) {
        }
    }

    public static void save(final String cateId, final String newCateData, final boolean isCate, final String userId) {
        // Only stored when no matching row exists; otherwise it is discarded.
        final FollowDataModel model = new FollowDataModel();
        model.setCateData(newCateData);
        model.setCateId(cateId);
        model.setUserId(userId);
        List<FollowDataModel> list = x_2.a(new gb.a_2[0]).a(FollowDataModel.class)
                .a(FollowDataModel_Table.cateId.a(model.getCateId()),
                        FollowDataModel_Table.userId.a(model.getUserId()))
                .a(FollowDataModel_Table.cacheIndex, true) //升序排列
                .d();
        // With isCate, existing indexes shift up by one and the lowest one takes the new data at
        // index 1. Example: indexes [1, 2] become [2, 3], then the first becomes 1, giving [1, 3].
        if (isCate) {
            //将原本的所有index+1
            for (FollowDataModel dataModel : list) {
                dataModel.setCacheIndex(dataModel.getCacheIndex() + 1);
            }
            if (list.size() < 1) {
                model.setCacheIndex(1);
                list.add(model);
            } else {
                // Reuses the row that sat lowest before the shift, replacing its data and
                // resetting its index to 1 instead of inserting a new row.
                FollowDataModel lastModel = list.get(0);
                lastModel.setCateId(cateId);
                lastModel.setCateData(newCateData);
                lastModel.setCacheIndex(1);
            }
        } else {
            // Without isCate, existing rows keep their data and index but are still rewritten
            // below; a new row gets index 1 because the list is empty.
            if (list.size() < 1) {
                model.setCacheIndex(list.size() + 1);
                list.add(model);
            }
        }
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareCacheIndex((FollowDataModel) lhs, (FollowDataModel) rhs);
            }

            public int compareCacheIndex(FollowDataModel followDataModel1, FollowDataModel followDataModel2) {
                // Subtracting the first index from the second sorts descending, e.g. 3 before 1.
                return (followDataModel2.getCacheIndex() - followDataModel1.getCacheIndex());
            }
        });
        FlowManager.c(KGDatabase.class)
                .a(new gh.h_2.a_2(
                        new gh.h_2.c_2<FollowDataModel>() {
                            @Override
                            public void a(FollowDataModel model, gg.i_2 database) {
                                // A positive _id marks a row already stored, which is updated; the
                                // new model still has _id 0 and is saved.
                                if (model.get_id() > 0)
                                    model.update();
                                else
                                    model.save();
                                if (DebugLog.isDebug()) {
                                    DebugLog.d("MineFollowHomeUI", "###save/update:" + model);
                                }
                            }
                        }).a(list).a()).a().h();
    }

    @Override
    public String toString() {
        // Leaves out _id, so log lines from save do not show whether a row was new.
        return "FollowDataModel{" +
                "cateId='" + cateId + '\'' +
                ", cacheIndex=" + cacheIndex +
                ", userId='" + userId + '\'' +
                ", cateData='" + cateData + '\'' +
                '}';
    }
}
