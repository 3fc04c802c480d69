/*
 * Shows rewarded-video ads for a page and turns a finished ad into a reward from the server. An
 * instance maps its page source to an ad source code in showAdRewardVideo, fills the ad unit ids
 * from taskBean and asks BbAdManager to play the ad. It then waits on EventBus for a matching
 * completion event and either reports straight to the view or posts a reward request. The
 * companion routes reward verification by source number to one of three endpoints, and each
 * endpoint has a callback that parses the reply, updates the cached treasure node in
 * RedPacketConfiguration and posts EventBus events. fromSource and pageFromSource are shared
 * state: showAdRewardVideo or recordFromDialog sets them, and the completion handler later reads
 * them.
 */
package com.kg.v1.presenter

import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.text.TextUtils
import api.ApiConfig.HttpInterfaceUrl
import app.GlobalApp
import com.mirovex.event.ParentPageRewardEvent
import com.mirovex.event.RewardVideoEvent
import com.mirovex.mvp.AbsManagePresenter
import com.mirovex.v1.model.ServerDataResult
import com.mirovex.v3.model.common.ICommonVideoAdBean
import com.pelteno.prompt.PromptHelper
import com.google.gson.reflect.TypeToken
import com.kg.v1.ads.sdk.outer.BbAdParamsObj
import com.kg.v1.eventbus.BbSdkAdCallBackEvent
import com.kg.v1.eventbus.RedPacketConfigUpdateEvent
import com.kg.v1.eventbus.RewardTaskStatusEvent
import com.kg.v1.model.BbRewardGoldNode
import com.kg.v1.model.RewardVideoAdNode
import com.kg.v1.model.TreasureNodeWithTask
import com.kg.v1.redpacket.RedPacketConfiguration
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.yixia.component.third.net.NetGo
import tv.yixia.component.third.net.callback.JavaBeanCallback
import tv.yixia.component.third.net.callback.StringCallback
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse
import tv.yixia.component.third.net.utils.GsonWrapper
import video.yixia.tv.bbfeedplayer.BbAdManager
import video.yixia.tv.lab.logger.DebugLog

/**
 * Presenter bound to a WatchVideoContract view; showAdRewardVideo and getHash read the view with
 * !!, so a view must be attached when they run.
 */
class WatchVideoPresenter(context: Context, contract: WatchVideoContract?) :
    AbsManagePresenter<WatchVideoContract>(context, contract) {

    /**
     * -100 is not among the codes that showAdRewardVideo or recordFromDialog assign, so until one
     * of them runs, only an event carrying -100 would pass the source check.
     */
    private var fromSource = -100
    /**
     * -1 matches no from_ constant, so until it is set, a matching completion takes the
     * requestVideoAdReward branch.
     */
    private var pageFromSource = -1

    /**
     * Supplies both the ad unit ids and the task id; while it is null, showAdRewardVideo plays
     * nothing and requestVideoAdReward sends nothing.
     */
    var taskBean: ICommonVideoAdBean? = null

    // 父页面Hash
    var parentPageHash = 0

    init {
        // Registering in init lets onWatchAdVideoResult receive events from construction onward;
        // only unregister removes it, because onDestroy just delegates.
        EventBus.getDefault().register(this)
    }

    // 触发视频的来源
    @Retention(AnnotationRetention.SOURCE)
    annotation class VideoFromSource

    /**
     * These members use no instance state; everything they need arrives through source and
     * paramsObj, or is read from the RedPacketConfiguration singleton.
     */
    companion object {
        const val TAG = "WatchVideoPresenter"

        const val from_Sign_List = 1
        const val from_Sign_List_Dialog = 2
        const val from_Sign_Watch_video_Btn = 3
        const val from_normal_Video_ad = 4
        const val from_open_home_treasure = 5
        const val from_open_task_treasure = 6
        const val from_step_reward = 7

        /**
         * Routes by source number: 243 goes to the task commit, 125 and 134 go to the box
         * endpoint, and every other value goes to requestReward, which picks its own endpoint for
         * 136 and 241. The context is not passed on the 243 path.
         */
        fun onRewardVerify(source: Int, paramsObj: BbAdParamsObj, context: Context) {
            when (source) {
                243 -> requestRewardForTask(
                    source,
                    paramsObj
                )
                125,
                134 -> {
                    requestRewardForBoxAndReward(
                        source,
                        paramsObj,
                        context
                    )
                }
                else
                -> {
                    requestReward(
                        source,
                        paramsObj,
                        context
                    )
                }
            }
        }

        // 请求task奖励
        fun requestRewardForTask(source: Int, paramsObj: BbAdParamsObj) {
            // Sends paramsObj's task id with the rewardAdPlay flag as JSON; the id is not checked
            // here, and a non-positive id is dropped later in the BbRewardGoldNode
            // onRewardSuccess.
            NetGo.post(HttpInterfaceUrl.BB_HTTP_REQUEST_TASK_REWARD_COMMIT)
                .addParams("taskId", paramsObj.getTaskId())
                .addParams("rewardAdPlay", "1")
                .requestType(200)
                .submitType("application/json; charset=utf-8")
                .enqueue(TaskRewardCallback(source, paramsObj))
        }

        // 请求宝箱奖励
        fun requestRewardForBoxAndReward(
            source: Int,
            paramsObj: BbAdParamsObj,
            context: Context
        ) {
            // The weak reference keeps a pending request from holding the context alive; the
            // callback passes contextRef.get(), which can be null by the time the reply arrives.
            val contextRef = WeakReference(context)
            var taskId = 0

            // Default task id per source, used only when paramsObj has none. Example: source 134
            // with taskId 0 becomes 53, source 125 becomes 26, and an existing taskId of 10 is
            // kept.
            when (source) {
                134 -> taskId = 53
                125 -> taskId = 26
            }
            // The id is written back into paramsObj because the TreasureNodeWithTask
            // onRewardSuccess reads paramsObj.taskId to set fromSource 134 or 125.
            if (paramsObj.getTaskId() <= 0) {
                paramsObj.setTaskId(taskId)
            }

            // Falls back to 1 when no treasure node is cached; otherwise the cached node's type is
            // sent.
            var type = 1
            if (RedPacketConfiguration.getInstance()
                    .treasureNode != null
            ) {
                type = RedPacketConfiguration.getInstance()
                    .treasureNode.type
            }
            NetGo.post(HttpInterfaceUrl.BB_HTTP_REQUEST_BOX_GET_REWARD)
                .addParams("type", type)
                .addParams("isAdsReward", "1")
                .addParams("taskId", paramsObj.getTaskId())
                .requestType(200)
                .submitType("application/json; charset=utf-8")
                .enqueue(BoxRewardCallback(paramsObj, source, contextRef))
        }

        // 请求视频奖励接口
        fun requestReward(
            source: Int,
            paramsObj: BbAdParamsObj,
            context: Context
        ) {
            // The default endpoint is used with taskId 0 for every source except 136 and 241.
            var url = HttpInterfaceUrl.BB_REQUEST_REWARD_URL
            val contextRef = WeakReference(context)

            var taskId = 0
            when (source) {
                // Source 136 uses the fixed task id 77 and switches to the video task endpoint.
                136 -> {
                    taskId = 77
                    url = HttpInterfaceUrl.BB_REQUEST_VIDEO_TASK_REWARD_URL
                }
                // Source 241 takes its task id from the task-finish dialog config and returns
                // without sending anything if the configuration, the dialog config or the id is
                // missing or empty.
                241 -> {
                    if (RedPacketConfiguration.getInstance() == null) {
                        return
                    }
                    if (RedPacketConfiguration.getInstance().taskFinishDialogConfig == null) {
                        return
                    }
                    if (TextUtils.isEmpty(RedPacketConfiguration.getInstance()
                            .taskFinishDialogConfig.taskId)
                    ) {
                        return
                    }
                    val taskIdStr =
                        RedPacketConfiguration.getInstance()
                            .taskFinishDialogConfig.taskId
                    taskId =
                        Integer.parseInt(taskIdStr)
                    url = HttpInterfaceUrl.BB_REQUEST_VIDEO_TASK_REWARD_URL
                }
            }

            // videoType is "1" only for source 131 and "0" otherwise; this request is
            // form-encoded, unlike the JSON bodies of the other two endpoints.
            NetGo.post(url)
                .addParams("videoType", if (source == 131) "1" else "0")
                .addParams("taskId", taskId)
                .requestType(200)
                .submitType("application/x-www-form-urlencoded")
                .enqueue(RequestRewardCallback(taskId, source, paramsObj, contextRef))
        }

        /**
         * Handles the default and video-task endpoints. For 131 and 134 it copies treasure status
         * and countdown into the cached treasure node. For every other source it posts a
         * RewardVideoEvent with code 0 and then stores the reward amount. bean must not be null;
         * RequestRewardCallback only calls this with a non-null node.
         */
        fun onRewardSuccess(
            source: Int,
            bean: RewardVideoAdNode?,
            paramsObj: BbAdParamsObj,
            context: Context?
        ) {
            when (source) {
                131, 134 -> {
                    RedPacketConfiguration.getInstance()
                        .treasureNode.setTreasureStatus(bean!!.getTreasureStatus())
                    RedPacketConfiguration.getInstance()
                        .treasureNode.setTreasureCountdown(bean.getTreasureCountdown())
                }
                else -> {
                    // The event is posted before the reward amount is stored in the cached
                    // treasure node.
                    val rewardVideoEvent = RewardVideoEvent(bean, 0)
                    EventBus.getDefault().post(rewardVideoEvent)
                    RedPacketConfiguration.getInstance().treasureNode.setTreasureReward(bean!!.getTreasureReward())
                }
            }
        }

        /**
         * Handles the box endpoint. Example: source 134 with no preset id gives paramsObj taskId
         * 53, the string "53" sets fromSource 134 on the gold node, and then the gold is
         * dispatched and a RewardTaskStatusEvent with status 2 is posted. Ids other than "53" and
         * "26" keep the node's own fromSource.
         */
        fun onRewardSuccess(
            source: Int,
            taskRewardNode: TreasureNodeWithTask,
            paramsObj: BbAdParamsObj,
            context: Context?
        ) {
            val rewardGoldNode = taskRewardNode.rewardGoldNode
            val taskId = paramsObj.taskId.toString()
            rewardGoldNode.setTaskId(taskId)
            if (TextUtils.equals(taskId, "53")) {
                rewardGoldNode.setFromSource(134)
            } else if (TextUtils.equals(taskId, "26")) {
                rewardGoldNode.setFromSource(125)
            }
            BbAdManager.getInstance().dispatchRewardGold(rewardGoldNode)

            val rewardTaskStatusEvent = RewardTaskStatusEvent(taskId, 2, rewardGoldNode, 0)
            // The status event asks to be shown only while the app is in the foreground.
            rewardTaskStatusEvent.setOnlyShowIfInForeground(true)
            EventBus.getDefault().post(rewardTaskStatusEvent)
        }

        // task奖励成功后通知
        fun onRewardSuccess(
            source: Int,
            node: BbRewardGoldNode,
            paramsObj: BbAdParamsObj
        ) {
            // Only source 243 with a positive task id goes on; every other call returns without
            // dispatching gold or posting an event.
            if (source != 243 || paramsObj.taskId <= 0) {
                return
            }
            BbAdManager.getInstance().dispatchRewardGold(node)
            val rewardTaskStatusEvent = RewardTaskStatusEvent(paramsObj.taskId.toString(), 2, node, 0)
            rewardTaskStatusEvent.setOnlyShowIfInForeground(true)
            EventBus.getDefault().post(rewardTaskStatusEvent)
        }

        // 奖励请求回调
        private class RequestRewardCallback(
            private val taskId: Int,
            private val adType: Int,
            private val paramsObj: BbAdParamsObj,
            private val contextRef: WeakReference<Context>
        ) : StringCallback() {
            /**
             * Parses the raw string body with Gson and a TypeToken. Code "0" with data stamps the
             * task id and calls onRewardSuccess; any other reply shows the server message. A null
             * response returns silently, and a parse exception is only printed, so no prompt
             * appears.
             */
            override fun onSuccess(response: NetResponse<String>?) {
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "onSuccess : $response")
                }
                if (response == null || response.body == null) {
                    return
                }

                try {
                    val type: Type = object : TypeToken<ServerDataResult<RewardVideoAdNode?>?>() {}.type
                    val result =
                        GsonWrapper.buildGson().fromJson<ServerDataResult<RewardVideoAdNode>>(
                            response.body,
                            type
                        )
                    if (TextUtils.equals(result.code, "0")) {

                        val node = result.data
                        if (node != null) {
                            // The task id chosen in requestReward is stamped on the node here,
                            // because the node comes fresh from the server reply.
                            node.setTaskId(taskId.toString())
                            onRewardSuccess(adType, node, paramsObj, contextRef.get())
                        } else {
                            PromptHelper.getInstance().show(GlobalApp.getAppContext(), result.msg)
                        }
                    } else {
                        PromptHelper.getInstance().show(GlobalApp.getAppContext(), result.msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            /**
             * Every network failure shows the same fixed prompt and notifies no listener.
             */
            override fun onFailure(exception: NetException) {
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "onFailure : $exception")
                }
                PromptHelper.getInstance()
                    .show(GlobalApp.getAppContext(), "观看奖励发放异常")
            }
        }

        // 宝箱奖励回调
        private class BoxRewardCallback(
            private val paramsObj: BbAdParamsObj,
            private val adType: Int,
            private val contextRef: WeakReference<Context>
        ) : JavaBeanCallback<ServerDataResult<TreasureNodeWithTask>>() {

            /**
             * Succeeds only when code is "0", data is non-null and data.isSuccess is true. In that
             * case the server's treasure node replaces the cached one, a
             * RedPacketConfigUpdateEvent(6) is posted and onRewardSuccess runs. Every other case
             * falls through to a prompt with the server message, or a fixed text if the message is
             * empty.
             */
            override fun onSuccess(data: NetResponse<ServerDataResult<TreasureNodeWithTask>>) {
                val result = data.body
                if (TextUtils.equals(result.code, "0") && result.data != null) {
                    if (result.data.isSuccess) {
                        val taskRewardNode = result.data
                        val treasure = taskRewardNode.treasureNode
                        // The auto-open flag is read from the node cached before this reply, so it
                        // must be read before setTreasureNode replaces that node; the reply's own
                        // value is overwritten with 1 or 0.
                        val isAutoOpenBox =
                            RedPacketConfiguration.getInstance()
                                .treasureNode != null && RedPacketConfiguration.getInstance()
                                .treasureNode.isAutoOpenBox
                        treasure.setAutoOpenBox(if (isAutoOpenBox) 1 else 0)
                        RedPacketConfiguration.getInstance()
                            .setTreasureNode(treasure)
                        val event = RedPacketConfigUpdateEvent(6)
                        event.setNeedAutoOpenBox(false)
                        // The parent hash from paramsObj lets receivers tell which page started
                        // the ad.
                        event.setParentHash(paramsObj.getFromHashCode())
                        EventBus.getDefault().post(event)
                        onRewardSuccess(adType, result.data, paramsObj, contextRef.get())
                        return
                    }
                }
                val message =
                    if (TextUtils.isEmpty(result.msg)) "观看奖励发放异常" else result.msg
                PromptHelper.getInstance().show(GlobalApp.getAppContext(), message)
            }

            override fun onFailure(exception: NetException) {
                PromptHelper.getInstance()
                    .show(GlobalApp.getAppContext(), "观看奖励发放异常")
            }
        }

        // task奖励回调
        private class TaskRewardCallback(
            private val adType: Int,
            private val paramsObj: BbAdParamsObj
        ) : JavaBeanCallback<ServerDataResult<BbRewardGoldNode>>() {

            /**
             * Code "0" hands result.data to the task variant of onRewardSuccess, which filters on
             * source 243 and a positive task id; any other code shows the server message or the
             * fixed fallback.
             */
            override fun onSuccess(data: NetResponse<ServerDataResult<BbRewardGoldNode>>) {
                val result = data.body
                if (TextUtils.equals(result.code, "0")) {
                    onRewardSuccess(adType, result.data, paramsObj)
                } else {
                    val message =
                        if (TextUtils.isEmpty(result.msg)) "观看奖励发放异常" else result.msg
                    PromptHelper.getInstance().show(GlobalApp.getAppContext(), message)
                }
            }

            override fun onFailure(exception: NetException) {
                PromptHelper.getInstance()
                    .show(GlobalApp.getAppContext(), "观看奖励发放异常")
            }
        }

    }

    /**
     * The presenter-level network hooks do nothing; every request in this class uses its own
     * callback.
     */
    override fun onSuccess(
        requestTaskName: String,
        response: NetResponse<String>,
        extraData: Any?
    ) {
    }

    override fun onFailure(
        requestTaskName: String,
        exception: NetException,
        extraData: Any?
    ) {
    }

    /**
     * Only delegates; the EventBus registration made in init stays until unregister is called.
     */
    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
    }

    // 只处理来源和页面Hash都与本Presenter一致的视频奖励回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWatchAdVideoResult(bbSdkAdCallBackEvent: BbSdkAdCallBackEvent) {
        if (DebugLog.isDebug()) DebugLog.d(
            "sign", "BbSdkAdCallBackEvent : code = "
                    + bbSdkAdCallBackEvent.getCode() + ", fromsource = " + bbSdkAdCallBackEvent
                .getFromSource() + " ：：" + "TaskSignViewImplB"
        )
        // All four checks must pass: matching fromSource, an attached view, an event hash equal to
        // this view's hash (compared as strings), and code 200. The hash check keeps two
        // presenters that share a source from both reacting.
        if (bbSdkAdCallBackEvent.getFromSource() == fromSource
            && isViewAttached()
            && TextUtils.equals(
                bbSdkAdCallBackEvent.getFromHashCode().toString(),
                getHash().toString()
            )
            && bbSdkAdCallBackEvent.getCode() == 200
        ) {
            view!!.onAdVideoComplete()
            // Example: page source from_open_task_treasure (6) sets fromSource 241; its completion
            // reports an empty RewardVideoAdNode to the view and sends no reward request from
            // here.
            if (pageFromSource == from_open_task_treasure) {
                view!!.onVideoAdReward(RewardVideoAdNode(), pageFromSource, fromSource)
            } else {
                requestVideoAdReward()
            }
        }
    }

    /**
     * 按页面来源确定广告来源，并展示激励视频
     */
    fun showAdRewardVideo(pageFromSource: Int) {
        // The page source is stored even when it is unknown; an unknown value leaves bbAdParamsObj
        // null and fromSource unchanged, so nothing plays.
        this.pageFromSource = pageFromSource
        var bbAdParamsObj: BbAdParamsObj? = null
        when (pageFromSource) {
            // Mapping: 1 and 3 give 132, 2 gives 142, 4 gives 125, 5 gives 134, 6 gives 241 and 7
            // gives 136, each passed with 1000.
            from_Sign_List -> {
                fromSource = 132
                bbAdParamsObj = BbAdParamsObj(fromSource, 1000)
            }
            from_Sign_List_Dialog -> {
                fromSource = 142
                bbAdParamsObj = BbAdParamsObj(fromSource, 1000)
            }
            from_Sign_Watch_video_Btn -> {
                fromSource = 132
                bbAdParamsObj = BbAdParamsObj(fromSource, 1000)
            }
            from_normal_Video_ad -> {
                fromSource = 125
                bbAdParamsObj = BbAdParamsObj(fromSource, 1000)
            }
            from_open_home_treasure -> {
                fromSource = 134
                bbAdParamsObj = BbAdParamsObj(fromSource, 1000)
            }
            from_open_task_treasure -> {
                fromSource = 241
                bbAdParamsObj = BbAdParamsObj(fromSource, 1000)
            }
            from_step_reward -> {
                fromSource = 136
                bbAdParamsObj = BbAdParamsObj(fromSource, 1000)
            }
        }
        val commonVideoAdBean = taskBean
        if (bbAdParamsObj != null && commonVideoAdBean != null) {
            // The view's hash rides along with the ad so the completion event can be matched
            // against getHash in onWatchAdVideoResult.
            bbAdParamsObj.setFromHashCode(view!!.hashCode())
            bbAdParamsObj.setGdtPid(commonVideoAdBean.getGdtPid())
            bbAdParamsObj.setTtPid(commonVideoAdBean.getTtPid())
            bbAdParamsObj.setSigmobPid(commonVideoAdBean.getLysPid())
            bbAdParamsObj.setBaiduPid(commonVideoAdBean.getBaiduPid())
            // The d-prefixed setters take the second set of ids, from the getters ending in 2.
            bbAdParamsObj.setdGdtPid(commonVideoAdBean.getGdtPid2())
            bbAdParamsObj.setdTtPid(commonVideoAdBean.getTtPid2())
            bbAdParamsObj.setdSigmobPid(commonVideoAdBean.getLysPid2())
            bbAdParamsObj.setdBaiduPid(commonVideoAdBean.getBaiduPid2())
            BbAdManager.getInstance().showRewardVideoAd(context, bbAdParamsObj)
        }
    }

    /**
     * Sets the same state as from_Sign_Watch_video_Btn without playing an ad, so a later
     * completion with source 132 and this view's hash is handled here.
     */
    fun recordFromDialog() {
        pageFromSource = from_Sign_Watch_video_Btn
        fromSource = 132
    }

    /**
     * Used to compare against the hash stored by setFromHashCode when the ad was shown.
     */
    private fun getHash(): Int {
        return view!!.hashCode()
    }

    /**
     * 请求视频奖励接口
     */
    private fun requestVideoAdReward() {
        // Sends only when taskBean has a non-empty task id, posting it as JSON to the video task
        // endpoint. On code "0" with data and an attached view it reports to the view, and if the
        // view is detached the reward is dropped without a prompt.
        val commonVideoAdBean = taskBean
        if (commonVideoAdBean != null && !TextUtils.isEmpty(commonVideoAdBean.getTaskId())) {
            val taskId = commonVideoAdBean.getTaskId()
            NetGo.post(HttpInterfaceUrl.BB_REQUEST_VIDEO_TASK_REWARD_URL)
                .requestType(200)
                .addParams("taskId", taskId)
                .submitType("application/json; charset=utf-8")
                .enqueue(object : StringCallback() {
                    override fun onSuccess(response: NetResponse<String>?) {
                        if (response == null || response.body == null) {
                            return
                        }
                        try {
                            val type: Type =
                                object : TypeToken<ServerDataResult<RewardVideoAdNode?>?>() {}.type
                            val result =
                                GsonWrapper.buildGson().fromJson<ServerDataResult<RewardVideoAdNode>>(
                                    response.body,
                                    type
                                )
                            if (TextUtils.equals(result.code, "0")) {
                                val node = result.data
                                if (node != null && isViewAttached()) {
                                    view!!.onVideoAdReward(node, pageFromSource, fromSource)
                                    // parentPageHash left at its default of 0 disables this event;
                                    // when positive, the event carries fromSource, 1, the parent
                                    // hash and the node.
                                    if (parentPageHash > 0) EventBus.getDefault()
                                        .post(
                                            ParentPageRewardEvent(
                                                fromSource,
                                                1,
                                                parentPageHash,
                                                node
                                            )
                                        )
                                }
                                // A "0" reply without data shows the server message.
                                if (node == null) {
                                    PromptHelper.getInstance()
                                        .show(GlobalApp.getAppContext(), result.msg)
                                }
                            } else {
                                PromptHelper.getInstance()
                                    .show(GlobalApp.getAppContext(), result.msg)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Always shows a prompt, and tells the view only if it is still attached.
                    override fun onFailure(exception: NetException) {
                        PromptHelper.getInstance()
                            .show(GlobalApp.getAppContext(), "观看奖励异常")
                        if (isViewAttached()) {
                            view!!.onVideoAdRewardFailure(exception)
                        }
                    }
                })
        }
    }

    // 取消EventBus注册
    fun unregister() {
        // The isRegistered check lets unregister be called more than once without asking EventBus
        // to remove a subscriber it does not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
