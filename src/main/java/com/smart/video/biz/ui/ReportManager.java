/*
 * Lets the user report a comment: showReport lists reasons from a string-array resource in a
 * dialog, and a tap on one sends the report, whose result shows as a toast. The shared instance
 * holds no state, so getInstance can be called from any page.
 */
package com.smart.video.biz.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smart.video.R;
import com.smart.video.v1.global.Global;
import com.thirdlib.v1.net.NetConfig;

import java.util.HashMap;
import java.util.Map;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * Reports a comment: the user picks a reason from the string array named by the extra
 * "repoet_item_array_id", and the report goes to the server with the video ("report_id") and the
 * comment ("comment_id").
 */
public class ReportManager {

    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void showReport(Context context, final int from, final Bundle extras) {
        // extras must carry an int resource id under "repoet_item_array_id"; getInt gives 0 when
        // the key is absent.
        final String[] reasons = context.getResources().getStringArray(extras.getInt("repoet_item_array_id"));
        new AlertDialog.Builder(context)
                .setTitle(R.string.kk_report_title)
                .setItems(reasons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The server gets the text of the tapped reason, not its position in the
                        // list.
                        report(from, extras, reasons[which]);
                    }
                })
                .show();
    }

    private void report(int from, Bundle extras, String reason) {
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", extras.getString("report_id"));
        params.put("cmtId", extras.getString("comment_id"));
        params.put("reason", reason);
        // from is put as an Integer, which is why the map is Map<String, Object> and is sent with
        // addObjectParams.
        params.put("from", from);
        NetGo.post(NetConfig.ApiUrls.COMMENT_REPORT).addObjectParams(params).enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                // A code of 0 in the JSON body means accepted and shows the app's success text;
                // any other code shows the server's own msg field.
                JsonObject json = JsonParser.parseString(response.getBody()).getAsJsonObject();
                // The callback holds no reference to the context that opened the dialog, so it
                // takes the global one.
                Context context = Global.getGlobalContext();
                ToastManager.getInstance().show(context, json.get("code").getAsInt() == 0
                        ? context.getString(R.string.kk_report_success) : json.get("msg").getAsString());
            }

            @Override
            public void onFailure(NetException exception) {
                Context context = Global.getGlobalContext();
                ToastManager.getInstance().show(context, context.getString(R.string.kk_player_module_opt_fail));
            }
        });
    }
}
