/*
 * Runs a step-count reward screen: it sends the user's step count, loads level data and claims
 * task rewards through tagged network requests, and all their results come back to onSuccess,
 * which branches on the tag. Watching a reward video is handed to a WatchVideoPresenter, and its
 * success callback claims the reward for the task id saved when the video was opened. A claimed
 * reward reloads the levels, posts a RewardTaskStatusEvent and shows a reward dialog. Each request
 * method calls cancelRequest with its own tag before startRequest.
 */
package com.kg.v1.step_reward

import adsdk.BbAdSdkController
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import api.ApiUrls
import com.acos.player.R
import com.mirovex.mvp.AbsManagePresenter
import com.mirovex.v3.model.common.ICommonVideoAdBean
import com.kg.v1.eventbus.RewardTaskStatusEvent
import com.kg.v1.model.RewardVideoAdNode
import com.kg.v1.presenter.WatchVideoContract
import com.kg.v1.presenter.WatchVideoPresenter
import com.kg.v1.redpacket.RedPacketRewardNewDialog
import com.kg.v1.step_reward.model.StepLevelsModel
import com.kg.v1.step_reward.model.StepRewardModel
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import toast.ToastUtils
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse

class StepRewardPresenter(context: Context?, baseView: StepRewardContract) :
    AbsManagePresenter<StepRewardContract>(context, baseView), WatchVideoContract {

    /**
     * The !! throws at construction if the context passed in is null.
     */
    private val mPresenter = WatchVideoPresenter(context!!, this)

    /**
     * onSuccess compares the three tags with taskName to route each response to its handling.
     */
    private var tagStepLevels = "TAG_requestStepLevels"

    private var tagStepUpdate = "TAG_requestStepUpdate"

    private var tagStepReward = "TAG_requestStepReward"

    /**
     * openRewardVideo sets this and onWatchSucess reads it, so no reward is requested unless a
     * video was opened first.
     */
    private var mTaskId: String? = null

    fun requestStepLevels() {
        cancelRequest(tagStepLevels)
        startRequest(
            tagStepLevels,
            ApiUrls.Step.LEVELS_URL,
            null,
            null,
            200
        )
    }

    fun requestStepReward(taskId: String) {
        view.showLoading()
        cancelRequest(tagStepReward)
        val map = mapOf("taskId" to taskId)
        startRequest(
            tagStepReward,
            ApiUrls.Step.REWARD_URL,
            map,
            null,
            200
        )
    }

    fun openRewardVideo(from: Int, taskId: String) {
        mTaskId = taskId
        // When no reward video ad is returned, nothing is shown and no toast appears, though
        // mTaskId is already stored.
        val bean = BbAdSdkController.getInstance().getRewardVideoAd()
        if (bean != null) {
            mPresenter.taskBean = RedPacketRewardNewDialog.AdAdapterBean(bean.getAdData(), bean.getAdConfig()) as ICommonVideoAdBean
            mPresenter.showAdRewardVideo(6)
            ToastUtils.showToast(R.string.step_reward_watch_video_msg)
        }
    }

    fun requestStepUpdate(stepNum: Int) {
        cancelRequest(tagStepUpdate)
        val map: Map<String, Int> = mapOf("stepNum" to stepNum)
        startRequest(
            tagStepUpdate,
            ApiUrls.Step.UPDATE_URL,
            map,
            null,
            200
        )
    }

    /***********需要接入的监听api****************************/

    override fun onSuccess(taskName: String, response: NetResponse<String>, extraData: Any?) {
        // An empty body shows no message but still hides the loading indicator.
        if (!TextUtils.isEmpty(response.body)) {
            val obj = JSONObject(response.body)
            // optInt gives 0 when "code" is missing, so such a response counts as success if
            // "data" is present.
            view.activity.runOnUiThread {
                val code = obj.optInt("code")
                val msg = obj.optString("msg")
                val data = obj.optJSONObject("data")

                // a step update only reloads the levels, whatever the result
                if(tagStepUpdate == taskName) {
                    // The return skips hideLoading here, so the loading state is settled by the
                    // levels response or its failure.
                    requestStepLevels()
                    return@runOnUiThread
                }

                if (code == 0 && data != null) {
                    if (tagStepLevels == taskName) {
                        val levels = StepLevelsModel.parseLevels(data.toString())
                        if(levels != null) {
                            view.showStepLevels(levels)
                        }
                    } else if (tagStepReward == taskName) {
                        view.showLoading()
                        requestStepLevels()
                        // parseReward may return null; showRewardDialog uses safe calls, so the
                        // dialog still opens with null reward values.
                        val rewardModel = StepRewardModel.parseReward(data.toString())
                        showRewardDialog(rewardModel)
                    }
                    view.hideLoading()
                } else {
                    onFailureMessage(msg)
                }
            }
        } else {
            onFailureMessage(null)
        }
    }

    private fun showRewardDialog(bean: StepRewardModel?) {
        // The event is posted before the dialog opens, so subscribers learn of the task change
        // even if the dialog is dismissed at once.
        EventBus.getDefault().post(RewardTaskStatusEvent())
        val node = RewardVideoAdNode()
        node.setRewardValue(bean?.rewardValue())
        node.setRewardText(bean?.rewardText())
        val argsBundle = Bundle()
        argsBundle.putParcelable("data", node)
        RedPacketRewardNewDialog.showDialog(context, argsBundle, "for_watch_vieo")
    }

    override fun statisticShow() {
    }

    override fun onWatchFailure(exception: NetException) {
        ToastUtils.showToast(R.string.step_reward_failure_msg)
    }

    /**
     * A finished video leads to a reward request, whose response is routed through the
     * tagStepReward branch of onSuccess.
     */
    override fun onWatchSucess(node: RewardVideoAdNode, fromSource: Int, pageFromSource: Int) {
        mTaskId?.let {
            requestStepReward(it)
        }
    }

    override fun onFailure(taskName: String, exception: NetException, extraData: Any?) {
        onFailureMessage(exception.message)
    }

    /**
     * A null message shows no toast, but the loading indicator is still hidden.
     */
    private fun onFailureMessage(msg: String?) {
        msg?.let {
            ToastUtils.showToastText(it)
        }
        view.hideLoading()
    }
}
