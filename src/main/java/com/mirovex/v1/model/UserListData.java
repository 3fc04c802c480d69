package com.mirovex.v1.model;

import com.mirovex.v3.model.media.BbMediaUser;

import java.util.List;

/**
 * One page of a user list (the "data" of the server's answer): the users and the cursor of the
 * next page ("" at the end).
 */
public class UserListData {

    private List<BbMediaUser> users;
    private String nextPageToken;

    public List<BbMediaUser> getUsers() {
        return users;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }
}
