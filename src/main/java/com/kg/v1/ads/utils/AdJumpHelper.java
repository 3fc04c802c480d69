/*
 * Routes ad clicks and in-app links to the right screen. Ad beans open either the feed player or a
 * web page, while URLs are first parsed as app schemes, then checked as red-packet links, and
 * otherwise shown in a web page. parseSchemeJump does most of the work: it launches third-party
 * apps directly, and for whitelisted schemes on the bb.web authority it fills a SchemeJumpInfo
 * from the path and query. It then either navigates itself or, with jumpType TYPE_SCHEME, mostly
 * only reports what it found. Two static fields carry state between calls: the back-pending flag
 * set when a scheme jump opens the player, and a back URL captured during parsing and used once by
 * returnToBrowser.
 */
package com.kg.v1.ads.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.mirovex.ads.model.BbAdBean;
import com.kg.v1.eventbus.BackBrowserEvent;
import com.kg.v1.redpacket.RedPacketStatusHolder;
import com.kg.v1.webview.builder.WebPageBuilder;
import config.RemoteConfigManager;
import settings.SquareSettings;
import gamecenter.GameCenterManager;
import account.AccountManager;
import statistics.Analytics;
import media.BbMediaItemConverter;
import jump.ExternalJumpHandler;
import video.yixia.tv.bbfeedplayer.BBFeedPlayerManager;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonUtils;

/**
 * 内容:广告跳转相关功能类
 */
public class AdJumpHelper {

    /**
     * Jump source codes stored in SchemeJumpInfo.jumpType. TYPE_SCHEME makes parseSchemeJump parse
     * without navigating for most paths; openUrl passes TYPE_NONE, so its parse also performs the
     * jump.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_FEED = 1;
    public static final int TYPE_PLAYER = 2;
    public static final int TYPE_SCHEME = 3;
    public static final int TYPE_WEB = 4;

    public static final String PARAM_COMMENT_ID = "";
    public static final String PARAM_PAGE_NAME = "";
    public static final String PATH_ALBUM = "/album";
    public static final String PARAM_ID = "";
    public static final String PARAM_URL = "";
    public static final String PARAM_SOURCE = "";
    public static final String PARAM_CHANNEL = "";
    public static final String PARAM_TOPIC = "";
    public static final String PARAM_SHARE = "";
    public static final String PARAM_TYPE = "";
    public static final String PARAM_FROM = "";

    public static final String PATH_TRADE = "/trade";
    public static final String PATH_ACCOUNT = "/account";
    public static final String PATH_MINIPROG = "/miniprog";

    public static final String PARAM_TAG = "";
    public static final String PARAM_ALBUM_ID = "";

    /**
     * Both isWhitelistedUrl and parseSchemeJump require this exact, case-sensitive authority
     * together with a whitelisted scheme before any path is examined.
     */
    public static final String AUTHORITY_BB_WEB = "bb.web";

    // path rules
    private static String[] PATH_WHITELIST = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", ""
    };

    /**
     * Written only through setBackPending, which launchSchemePlayer calls with its home-page flag
     * on every launch, so a later non-home scheme jump clears it again.
     */
    private static boolean backPending = false;
    /**
     * Captured from the backurl query parameter while parsing a link from one source page, and
     * cleared by returnToBrowser after a single use.
     */
    private static String vivoBackUrl = null;

    /**
     * Non-Activity contexts are ignored silently, because openAd needs an Activity to start the
     * player or web page; the ad opens as a non-deep-link web page with ad model 0.
     */
    public static void jumpFromContext(Context context, BbAdBean bbAdBean) {
        if (context instanceof Activity) {
            AdJumpHelper.openAd((Activity) context, bbAdBean, 0, false, false);
        }
    }

    /**
     * 显式地打开广告
     *
     * @param bbAdBean 广告数据类
     */
    public static void openAd(Activity activity,
                              BbAdBean bbAdBean,
                              int adModel,
                              boolean isDeepLink,
                              boolean useBBPlayer) {
        // All three are required: a null bean, an empty view id or an empty landing URL makes the
        // call a no-op.
        if (bbAdBean == null || TextUtils.isEmpty(bbAdBean.getView_id()) || TextUtils.isEmpty(bbAdBean.getLanding_url())) {
            return;
        }

        if (useBBPlayer) {
            Bundle bundle = new Bundle();

            bundle.putBoolean("", true);
            bundle.putSerializable("paramsBoboAd", bbAdBean);
            bundle.putString("webUrl", bbAdBean.getLanding_url());
            // businessType is 1 for deep links and 2 otherwise; the web branch uses the same 1/2
            // split as its mode.
            bundle.putInt(
                    "businessType",
                    isDeepLink ? 1 : 2
            );

            BBFeedPlayerManager.getInstance().openPlayer(activity, bundle);
        } else {
            // Inside this branch useBBPlayer is false, so the web page is always swipeable.
            new WebPageBuilder(activity)
                    .setUrl(bbAdBean.getLanding_url())
                    .setAdBean(bbAdBean)
                    .setMode(isDeepLink ? 1 : 2)
                    .setSwipeable(!useBBPlayer)
                    .build()
                    .show();
        }
    }

    /**
     * 是否scheme跳转
     *
     * @return true,已由scheme处理
     */
    public static boolean isSchemeJumpHandled(Activity activity, String url, int jumpFrom) {
        // Runs the full parse, so with any jumpFrom other than TYPE_SCHEME this call has already
        // navigated by the time it returns; the boolean only tells the caller whether to stop.
        return parseSchemeJump(activity, url, jumpFrom).handled;
    }

    /**
     * 打开链接：优先按scheme处理，其次红包链接，否则打开网页
     *
     * @param openUrl  打开的链接地址
     * @param logParam 可选参数（from、openTitle、swipeable）
     */
    public static void openUrl(Activity activity, String openUrl, Bundle logParam) {
        if (TextUtils.isEmpty(openUrl)) {
            return;
        }
        //scheme
        if (isSchemeJumpHandled(activity, openUrl, TYPE_NONE)) {
            return;
        }

        // Reached only when the scheme parse did not claim the URL, for example a URL whose scheme
        // is neither third-party nor whitelisted. Without logParam the from value passed on is -1.
        if (RedPacketStatusHolder.getInstance().isRedPacketUrl(openUrl)) {
            //领红包处理
            RedPacketStatusHolder.getInstance().openRedPacket(activity, openUrl, null, logParam != null ? logParam.getInt("from") : -1);
        } else {
            // Mode 4 differs from the 1/2 used for ads. Without logParam the title is empty and
            // swiping stays on, but a logParam lacking the swipeable key yields false from
            // Bundle.getBoolean and disables swiping.
            new WebPageBuilder(activity)
                    .setUrl(openUrl)
                    .setMode(4)
                    .setTitle(logParam != null ? logParam.getString("openTitle") : "")
                    .setSwipeable(logParam == null || logParam.getBoolean("swipeable"))
                    .build()
                    .show();
        }
    }

    /**
     * Checks only and never navigates. Third-party schemes pass outright; otherwise the URL needs
     * a whitelisted scheme, the bb.web authority and a path exactly equal to a PATH_WHITELIST
     * entry. Null or empty input returns false.
     */
    public static boolean isWhitelistedUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (DebugLog.isDebug()) {
                DebugLog.d("intent", "url=" + url);
            }

            Uri schemed = Uri.parse(url);
            String scheme = schemed.getScheme();
            String authority = schemed.getAuthority();
            String path = schemed.getPath();

            if (ThirdPartyAppHelper.isThirdPartyScheme(scheme)) {
                return true;
            }

            if (!isSchemeWhitelisted(scheme) || !TextUtils.equals(AUTHORITY_BB_WEB, authority)) {
                return false;
            }

            for (String item : PATH_WHITELIST) {
                if (TextUtils.equals(item, path)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Result of parseSchemeJump: which target the URL named and whether the jump was taken. Fields
     * stay at their defaults unless a path branch sets them; autoPlay stays true unless play=0,
     * and tagId keeps "-1" only when the video branch is not taken, since that branch overwrites
     * it with the tagid parameter, possibly null.
     */
    public static class SchemeJumpInfo implements Serializable {
        public int jumpType;
        public boolean handled = false; // return whether if already handled by scheme or else
        public boolean isHomePage = false;
        public boolean isGameCenter = false;
        public boolean isTrade = false;
        public boolean autoPlay = true;
        public boolean showComments = false;
        public String schemeUrl = null;
        public String columnId = null;
        public String feedId = null;
        public String topicId = null;
        public String albumId = null;
        public String videoId = null;
        public String commentId = null;
        public String collectionId = null;
        public String channelId = null;
        public String fromPageName = null;
        public String localPath = null;
        public String miniProgramId = null;
        public String miniProgramPath = null;
        public String tagId = "-1";
        public String sourceTag = null;
    }

    public static SchemeJumpInfo parseSchemeJump(Activity activity, String url, int jumpFrom) {
        SchemeJumpInfo schemeJumpInfo = new SchemeJumpInfo();
        schemeJumpInfo.jumpType = jumpFrom;

        // A null activity or empty URL returns the info untouched, with handled false.
        if (!TextUtils.isEmpty(url) && activity != null) {
            // scheme://authority/path?query
            Uri schemed = Uri.parse(url);
            String scheme = schemed.getScheme();
            String authority = schemed.getAuthority();
            String path = schemed.getPath();
            String query = schemed.getQuery();

            if (DebugLog.isDebug()) {
                DebugLog.i("intent", "schemed = " + scheme);
                DebugLog.i("intent", "authority = " + authority);
                DebugLog.i("intent", "path = " + path);
                DebugLog.i("intent", "query = " + query);
            }

            // Third-party schemes are launched at once for every jumpType, TYPE_SCHEME included.
            if (ThirdPartyAppHelper.isThirdPartyScheme(scheme)) {
                if (DebugLog.isDebug()) {
                    DebugLog.i("AdJumpHelper", "拉起第三方应用scheme  = " + scheme);
                }
                ThirdPartyAppHelper.launchThirdPartyApp(activity, url);
                schemeJumpInfo.handled = true;
            } else {
                // Collects player options that individual paths add, such as the full-screen
                // flags; launchSchemePlayer merges them into the player bundle.
                Bundle args = new Bundle();

                // A scheme that is neither third-party nor whitelisted, or a different authority,
                // leaves handled false so callers can open the URL another way.
                if (isSchemeWhitelisted(scheme) &&
                        TextUtils.equals(AUTHORITY_BB_WEB, authority)) {
                    // 无query时直接打开首页
                    if (TextUtils.isEmpty(query) && TextUtils.equals("", path)) {
                        // A bare link with no query and the matching path opens the home page and
                        // returns before dispatch and analytics.
                        BBFeedPlayerManager.getInstance().openHomePage(activity);
                        schemeJumpInfo.handled = true;
                        return schemeJumpInfo;
                    }
                    // 区分uri中source的情况
                    if (query != null && query.toLowerCase().contains("pg=oppo")) {
                        schemeJumpInfo.fromPageName = "";
                    } else {
                        schemeJumpInfo.fromPageName = schemed.getQueryParameter(PARAM_PAGE_NAME);
                        // For this one source page the backurl parameter is kept in the static
                        // field so returnToBrowser can send the user back there later.
                        if ("vivo".equals(schemeJumpInfo.fromPageName)) {
                            vivoBackUrl = schemed.getQueryParameter("backurl");
                        }
                    }

                    if (DebugLog.isDebug()) {
                        DebugLog.i("intent", "schemeFromPageName = " + schemeJumpInfo.fromPageName);
                    }
                    // 黑名单来源不视为已处理
                    if (ThirdPartyAppHelper.isBlockedPage(schemeJumpInfo.fromPageName)) {
                        schemeJumpInfo.handled = false;
                    }

                    // Each branch records only the ids its path needs from the query and the first
                    // equal path wins. An unmatched path leaves every id null but still reaches
                    // the generic dispatch below.
                    if (TextUtils.equals("", path)) {
                        schemeJumpInfo.columnId = schemed.getQueryParameter(PARAM_ID);
                    } else if (TextUtils.equals("", path)) {
                        schemeJumpInfo.feedId = schemed.getQueryParameter(PARAM_ID);
                    } else if (TextUtils.equals("", path)) {
                        schemeJumpInfo.topicId = schemed.getQueryParameter(PARAM_ID);
                    } else if (TextUtils.equals(PATH_ALBUM, path)) {
                        schemeJumpInfo.albumId = schemed.getQueryParameter(PARAM_ID);
                    } else if (TextUtils.equals("", path)) {
                        schemeJumpInfo.videoId = schemed.getQueryParameter(PARAM_ID);
                        schemeJumpInfo.tagId = schemed.getQueryParameter("tagid");
                        String play = schemed.getQueryParameter("play");
                        // Only an explicit play=0 turns autoplay off; any other value, or no
                        // value, keeps it on.
                        if (!TextUtils.isEmpty(play) && "0".equals(play)) {
                            schemeJumpInfo.autoPlay = false;
                        }
                        if (DebugLog.isDebug()) {
                            DebugLog.i("intent", "isAutoPlay = " + schemeJumpInfo.autoPlay + " ,play = " + play);
                        }
                    } else if (TextUtils.equals("", path)) {
                        schemeJumpInfo.collectionId = schemed.getQueryParameter(PARAM_ID);
                    } else if (TextUtils.equals("", path)) {
                        schemeJumpInfo.channelId = schemed.getQueryParameter(PARAM_ID);
                    } else if (TextUtils.equals("", path)) {
                        schemeJumpInfo.isHomePage = true;
                    } else if (TextUtils.equals("", path)) {
                        schemeJumpInfo.videoId = schemed.getQueryParameter(PARAM_ID);
                        schemeJumpInfo.commentId = schemed.getQueryParameter("cmtid");
                        String play = schemed.getQueryParameter("play");
                        if (!TextUtils.isEmpty(play) && "0".equals(play)) {
                            schemeJumpInfo.autoPlay = false;
                        }
                        if (DebugLog.isDebug()) {
                            DebugLog.i("intent", "isAutoPlay = " + schemeJumpInfo.autoPlay + " ,play = " + play);
                        }
                        schemeJumpInfo.showComments = true;
                    } else if (TextUtils.equals("", path)) {
                        schemeJumpInfo.localPath = CommonUtils.decode(schemed.getQueryParameter("path"));
                        String fullScreen = schemed.getQueryParameter("fullScreen");
                        // Any non-empty fullScreen value disables swiping, while full-screen is
                        // true only for "1"; fullScreen=0 therefore gives fullScreen false and
                        // swipeable false.
                        if (!TextUtils.isEmpty(fullScreen)) {
                            args.putBoolean("fullScreen", TextUtils.equals(fullScreen, "1"));
                            args.putBoolean("swipeable", false);
                        }
                    } else if (TextUtils.equals("/game", path)) {
                        // The game path returns early, skipping ExternalJumpHandler and analytics;
                        // with TYPE_SCHEME it only records the URL in schemeUrl, yet still reports
                        // handled true.
                        schemeJumpInfo.isGameCenter = true;
                        schemeJumpInfo.schemeUrl = url;
                        if (schemeJumpInfo.jumpType == TYPE_SCHEME) {
                            schemeJumpInfo.handled = true;
                        } else {
                            GameCenterManager.getInstance().openGame(activity, schemed + "", false, null);
                            schemeJumpInfo.handled = true;
                        }
                        return schemeJumpInfo;
                    } else if (TextUtils.equals(PATH_TRADE, path) && SquareSettings.getInstance().isTradeEnabled()) { // trade
                        // TYPE_SCHEME only marks the info; other sources open the trade screen and
                        // pass along their jump type.
                        if (schemeJumpInfo.jumpType != TYPE_SCHEME) {
                            BBFeedPlayerManager.getInstance().openTrade(activity, schemeJumpInfo.jumpType);
                        }
                        schemeJumpInfo.isTrade = true;
                        schemeJumpInfo.handled = true;
                        return schemeJumpInfo;
                    } else if (TextUtils.equals(PATH_ACCOUNT, path)) {  // account
                        // Opens the account screen for every jumpType, TYPE_SCHEME included, and
                        // returns before analytics.
                        AccountManager.getInstance().openAccount(activity);
                        schemeJumpInfo.handled = true;
                        return schemeJumpInfo;
                    } else if (TextUtils.equals("", path)) {
                        // The tag is read only while the converter's source-tag switch is on;
                        // otherwise sourceTag stays null.
                        if (BbMediaItemConverter.isSourceTagEnabled()) {
                            schemeJumpInfo.sourceTag = schemed.getQueryParameter(PARAM_TAG);
                        }
                    } else if (TextUtils.equals(PATH_MINIPROG, path)) { // miniprog
                        // Id and path are only recorded here; the dispatch below hands the whole
                        // info to ExternalJumpHandler.
                        schemeJumpInfo.miniProgramId = schemed.getQueryParameter(PARAM_ID);
                        schemeJumpInfo.miniProgramPath = schemed.getQueryParameter("path");
                    }

                    // With TYPE_SCHEME nothing is opened here and handled stays false, so the
                    // caller must navigate using the returned fields.
                    if (schemeJumpInfo.jumpType != TYPE_SCHEME) {
                        // ExternalJumpHandler gets the first chance at the parsed info; the player
                        // opens only when it returns false.
                        boolean handled = ExternalJumpHandler.handle(activity, schemeJumpInfo);

                        if (!handled) {
                            launchSchemePlayer(
                                    activity,
                                    schemeJumpInfo.jumpType,
                                    args,
                                    schemeJumpInfo.videoId,
                                    schemeJumpInfo.commentId,
                                    schemeJumpInfo.autoPlay,
                                    schemeJumpInfo.showComments,
                                    schemeJumpInfo.collectionId,
                                    schemeJumpInfo.channelId,
                                    schemeJumpInfo.isHomePage,
                                    schemeJumpInfo.localPath,
                                    schemeJumpInfo.isGameCenter);
                        }

                        // Reported for every dispatched jump, whichever side opened it.
                        Analytics.getInstance().reportSchemeJump(schemed.toString());
                        // final result after jumping; a blocked source still does not count as handled
                        schemeJumpInfo.handled = !ThirdPartyAppHelper.isBlockedPage(schemeJumpInfo.fromPageName);
                    }
                }
            }
        }

        return schemeJumpInfo;
    }


    /**
     * Builds the player bundle from a copy of args, so path-specific flags such as fullScreen and
     * swipeable carry over, then opens the player. The back-pending flag becomes isToHome, so it
     * is true after a home-page jump and false after any other launch from here.
     */
    private static void launchSchemePlayer(Activity activity, int jumpFrom, Bundle args,
                                           String videoId, String commentId,
                                           boolean isAutoPlay,
                                           boolean isShowComments,
                                           String collectionId,
                                           String channelId, boolean isToHome,
                                           String path, boolean isToGamecenter) {

        AdJumpHelper.setBackPending(isToHome);

        Bundle bundle = new Bundle(args);
        bundle.putString(BBFeedPlayerManager.EXTRA_VIDEO_ID, videoId);
        bundle.putString("commentId", commentId);
        bundle.putBoolean("autoPlay", isAutoPlay);
        bundle.putBoolean("showComments", isShowComments);
        bundle.putString("localPath", path);
        bundle.putString("deep_link_channel_id", channelId);
        bundle.putBoolean("is_from_scheme_ad", true);
        bundle.putBoolean("is_to_gamecenter", isToGamecenter);

        BBFeedPlayerManager.getInstance().openPlayer(activity, bundle);
    }


    /**
     * Linear scan of the remote whitelist from SquareSettings. Comparison is exact and
     * case-sensitive, and a null scheme matches only a null entry.
     */
    public static boolean isSchemeWhitelisted(String scheme) {
        boolean whitelisted = false;
        String[] whitelist = SquareSettings.getInstance().getWhitelist();
        for (String item : whitelist) {
            if (TextUtils.equals(item, scheme)) {
                whitelisted = true;
                break;
            }
        }
        return whitelisted;
    }

    /** Whether a jump from a link is under way: the player it opened returns to the home page on back. */
    public static boolean isJumping() {
        return backPending;
    }

    /**
     * Reads the same flag as isJumping.
     */
    public static boolean isBackPending() {
        return backPending;
    }

    public static void setBackPending(boolean backPending) {
        AdJumpHelper.backPending = backPending;
    }

    /**
     * Returns false for every call, so callers that branch on it take the unsupported path.
     */
    public static boolean isSupported() {
        return false;
    }

    /**
     * Case-insensitive match against the two platform strings used for the browser return; null or
     * empty input gives false.
     */
    public static boolean isOppoOrVivo(String platform) {
        return !TextUtils.isEmpty(platform) &&
                ("oppo".equals(platform.toLowerCase()) ||
                        "vivo".equals(platform.toLowerCase()));
    }

    /**
     * Reads the platform's remote switch with a default of 1, so the back key counts as on unless
     * remote config sets another value. Unknown, null or empty platforms give false.
     */
    public static boolean isBackKeySwitchOn(String platform) {
        boolean backKeyOpened = false;
        if (!TextUtils.isEmpty(platform)) {
            if ("oppo".equals(platform.toLowerCase())) {
                backKeyOpened = RemoteConfigManager.getInstance().getInt("oppo.backkey.switch", 1) == 1;
            } else if ("vivo".equals(platform.toLowerCase())) {
                backKeyOpened = RemoteConfigManager.getInstance().getInt("bobo.vivo.backkey.switch", 1) == 1;
            }
        }
        return backKeyOpened;
    }

    /**
     * Maps the two platforms, case-insensitively, to "1" and "2", and anything else to an empty
     * string. The platform must be non-null because it is lowercased without a check.
     */
    public static String getBrowserCode(String platform) {
        String browserCode = "";
        if ("oppo".equals(platform.toLowerCase())) {
            browserCode = "1";
        } else if ("vivo".equals(platform.toLowerCase())) {
            browserCode = "2";
        }
        return browserCode;
    }

    /**
     * 返回到来源浏览器（oppo / vivo）
     *
     * @param showNext 是否发送 BackBrowserEvent
     */
    public static void returnToBrowser(final Activity activity, final String platform, boolean showNext) {
        // Any exception, such as ActivityNotFoundException when nothing handles the back URI, is
        // caught and reported with the platform's browser code.
        try {
            if (activity != null) {
                Uri backUri = null;
                boolean fromLink = false;
                // Platform matching here is exact and case-sensitive, unlike the helpers above.
                // The first platform always gets a resume URI carrying this app's package name;
                // the second needs a back URL stored earlier by parseSchemeJump.
                if ("oppo".equals(platform)) {
                    backUri = Uri.parse("oppobrowser://resume?from=" + activity.getPackageName());
                } else if ("vivo".equals(platform)) {
                    if (!TextUtils.isEmpty(vivoBackUrl)) {
                        backUri = Uri.parse(vivoBackUrl);
                        // Cleared before the intent starts, so the stored URL is used at most once
                        // even if the start throws; a second call for this platform then does
                        // nothing.
                        vivoBackUrl = null;
                        fromLink = true;
                    }
                }
                // Without a back URI nothing is started and the current activity stays open.
                if (backUri != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, backUri);
                    // The URI came from a link's query, so the intent is limited to activities
                    // that accept BROWSABLE and is resolved by action, data and category alone,
                    // with no explicit component or selector.
                    if (fromLink) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                    }
                    // The activity finishes only after startActivity returned without throwing;
                    // showNext then posts BackBrowserEvent on the default EventBus.
                    activity.startActivity(intent);
                    activity.finish();
                    if (showNext) {
                        EventBus.getDefault().post(new BackBrowserEvent());
                    }
                }
            }
        } catch (Exception e) {
            Analytics.getInstance().reportBackError(getBrowserCode(platform));
            e.printStackTrace();
        }
    }
}
