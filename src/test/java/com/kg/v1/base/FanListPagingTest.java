/*
 * Tests TTUserFanListFragment's paging rule with no UI. The test sets the fragment's page token
 * and load flags directly, then checks the page number buildParams sends and the next token
 * parseResult derives from a canned response. The canned response carries an empty nextPageToken,
 * so each token derived here shows the client counting pages itself.
 */
package com.kg.v1.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.kg.v1.friends.user.base.BaseUserDataPresenter.UserDataRequest;
import com.kg.v1.user.TTUserFanListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import tv.yixia.component.third.net.model.NetResponse;

/** The fan list's paging rule: pages counted from 1 by the client, 30 a page. */
@RunWith(RobolectricTestRunner.class)
public class FanListPagingTest {

    /**
     * One user and an empty nextPageToken; any non-empty token parsed from it was made by the
     * client.
     */
    private static final String PAGE = "{\"code\":0,\"msg\":\"\",\"data\":{\"users\":[{\"userId\":\"u2\",\"nickName\":\"Bob\"}],\"nextPageToken\":\"\"}}";

    private final BaseListFragment<?> fans = new TTUserFanListFragment();
    /**
     * The request is made once from the fragment's presenter. Later tests change the fragment's
     * fields and see buildParams follow, so the request reads them each time it builds.
     */
    private final UserDataRequest request = fans.onAttachListDataPresent().createRequest();

    private BaseListFragment.ListResult parse(String body) {
        return (BaseListFragment.ListResult) request.parseResult(new NetResponse<>(200, body));
    }

    @Test
    public void startsAtPageOneAndAsksForTheNextNumberWhateverTheServerSays() {
        // Neither load-more nor refresh is set, so the stored token 7 is ignored and the request
        // asks for page 1 of size 30.
        fans.mPageToken = "7";
        Map<String, Object> first = request.buildParams();
        assertEquals(1, first.get("page"));
        assertEquals(30, first.get("size"));
        // The next token is the requested page plus one: page 1 gives "2".
        assertEquals("2", parse(PAGE).nextPageToken);

        fans.mPageToken = "2";
        // With load-more set the stored token is used as the page number, so "2" asks for page 2
        // and the next token becomes "3".
        fans.mIsLoadMore = true;
        assertEquals(2, request.buildParams().get("page"));
        assertEquals("3", parse(PAGE).nextPageToken);
    }

    @Test
    public void aRefreshRestartsAtPageOne() {
        fans.mPageToken = "5";
        fans.mIsRefresh = true;
        // Refresh overrides the stored token 5 and starts again from page 1, so the next token is
        // "2".
        assertEquals(1, request.buildParams().get("page"));
        assertEquals("2", parse(PAGE).nextPageToken);
    }

    @Test
    public void emptyOrMissingUsersGiveAnEmptyPageAndARefusedAnswerNone() {
        fans.mPageToken = "1";
        // An empty users array and an absent one both give an empty list, not null.
        assertTrue(parse("{\"code\":0,\"data\":{\"users\":[]}}").dataList.isEmpty());
        assertTrue(parse("{\"code\":0,\"data\":{}}").dataList.isEmpty());
        // A non-zero code gives a null dataList, which callers can tell apart from an empty page.
        assertNull(parse("{\"code\":401,\"msg\":\"need login\"}").dataList);
    }
}
