/*
 * Pairs a user's profile with their counts; either part stays null until its setter runs, so
 * callers check each one before reading through it.
 */
package com.mirovex.v3.model.media;

/**
 * A user's profile (details) and counts (stats).
 */
public class BbMediaUserWrapper {

    private BbMediaUserDetails details;
    private BbMediaUserStats stats;

    public BbMediaUserDetails getDetails() {
        return details;
    }

    public void setDetails(BbMediaUserDetails details) {
        this.details = details;
    }

    public BbMediaUserStats getStats() {
        return stats;
    }

    public void setStats(BbMediaUserStats stats) {
        this.stats = stats;
    }
}
