/*
 * Value object whose two public counts are set by its only constructor and can still be changed
 * afterwards.
 */
package com.kg.v1.eventbus;

/**
 * 更新卡片小红点统计
 */
public class RetDotEvent {

    //消息条数
    public int messageCount = 0;
    //热议条数
    public int gossipCount = 0;

    public RetDotEvent(int messageCount, int gossipCount) {
        this.messageCount = messageCount;
        this.gossipCount = gossipCount;
    }
}
