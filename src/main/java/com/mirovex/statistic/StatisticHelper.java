package com.mirovex.statistic;

/**
 * Statistics upload stand-in: the events stay in statistics.Analytics (kept in memory and logged),
 * so there is nothing to send.
 */
public class StatisticHelper {

    /** Sends the events collected so far. */
    public static void flush() {
    }
}
