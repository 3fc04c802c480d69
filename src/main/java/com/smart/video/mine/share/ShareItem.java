package com.smart.video.mine.share;

/**
 * One target on the share sheet: its title, icon and the code that becomes ShareBean.shareWay
 * (0 WeChat, 1 WeChat moments, 2 QQ, 3 QQ zone, 4 Weibo, 5 system share, 6 copy link,
 * 7 save the video, 9 report, 10 delete).
 */
public class ShareItem {
    public String title;
    public int iconResId;
    public int shareWay;

    public ShareItem(String title, int iconResId, int shareWay) {
        this.title = title;
        this.iconResId = iconResId;
        this.shareWay = shareWay;
    }
}
