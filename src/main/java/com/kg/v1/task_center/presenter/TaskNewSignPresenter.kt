/*
 * Sends the daily sign-in request and reduces the reply to one success flag for the view. The
 * request is tagged with SIGN_TASK_NAME, and onSuccess and onFailure act only on callbacks
 * carrying that tag. On success the body is parsed, any sign text is cached, and the view gets
 * true only when the server code is "0".
 */
package com.kg.v1.task_center.presenter

import android.content.Context

import com.mirovex.mvp.AbsManagePresenter
import com.mirovex.mvp.BaseView
import com.mirovex.v1.model.ServerDataResult
import com.google.gson.reflect.TypeToken
import com.kg.v1.model.BbUserDailySignBean

import contract.TaskNewSignContract

import sign.SignTextCache

import java.lang.reflect.Type
import java.util.LinkedHashMap

import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import tv.yixia.component.third.net.utils.GsonUtils

class TaskNewSignPresenter(context: Context?, contract: TaskNewSignContract) :
    AbsManagePresenter<TaskNewSignContract>(context, contract as BaseView) {


    fun executeCheckIn(taskId: String?) {
        val params: MutableMap<String, Any> = LinkedHashMap()
        // A null taskId is sent as an empty string, so the map never holds a null value.
        params["taskId"] = taskId ?: ""
        params["isAdsReward"] = 1
        request(SIGN_TASK_NAME, api.Urls.Task.SIGN_V2, params, 200)
    }

    override fun onSuccess(taskName: String, response: NetResponse<String>, extraData: Any?) {
        if (SIGN_TASK_NAME == taskName) {
            val type: Type = object : TypeToken<ServerDataResult<BbUserDailySignBean>>() {}.type
            val signBean: ServerDataResult<BbUserDailySignBean>? =
                GsonUtils.fromJson(response.body, type) as ServerDataResult<BbUserDailySignBean>?

            val result = signBean != null && "0" == signBean.getCode()
            signBean?.getData()?.let {
                // The sign text is cached whenever the data carries one, including when the code
                // marks a failure.
                it.signText?.let { signText -> SignTextCache.Companion.getInstance().save(signText) }
            }
            view.onCheckInResult(result)
        }
    }

    override fun onFailure(taskName: String, exception: NetException, extraData: Any?) {
        if (SIGN_TASK_NAME == taskName) {
            view.onCheckInResult(false)
        }
    }

    companion object {
        private const val SIGN_TASK_NAME = "taskId_sign_v2"
    }
}
