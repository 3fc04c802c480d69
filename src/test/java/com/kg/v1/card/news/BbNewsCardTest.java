/*
 * Robolectric tests of the three-line news card's binding. Each case builds a BbMediaItem from
 * JSON with Gson, wraps it as a Video card item, binds it through updateView and checks the card's
 * views. The same card is bound several times within a test, so each bind must undo what the last
 * one set. The account is cleared after each test because one case signs in as the video's author.
 */
package com.kg.v1.card.news;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.acos.player.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardType;
import com.mirovex.v3.model.media.BbMediaItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.UserManager;

@RunWith(RobolectricTestRunner.class)
public class BbNewsCardTest {

    private final BbNewsRightCoverThreeCardViewImpl card = new BbNewsRightCoverThreeCardViewImpl(RuntimeEnvironment.getApplication());

    @After
    public void signOut() {
        UserManager.getInstance().setAccount(null, null);
    }

    /** Binds a video by u2 with these extra fields (JSON members). */
    private void bind(String fields) {
        // The extra fields are spliced in just before the closing brace, so they must start with a
        // comma or be empty.
        BbMediaItem item = new Gson().fromJson("{\"videoId\":\"v1\",\"title\":\"T\",\"user\":{\"userId\":\"u2\",\"nickName\":\"Bob\"}"
                + fields + "}", BbMediaItem.class);
        card.updateView(6, new CardDataItemForMain(CardType.Video, item));
    }

    private int visibility(int id) {
        return card.findViewById(id).getVisibility();
    }

    @Test
    public void theCommentCountShowsOnlyWhenItIsAPositiveNumber() {
        // Zero, negative, non-numeric and null counts must all hide the count. Each value is the
        // assertion message, which shows which one failed.
        for (String count : new String[]{"\"0\"", "\"-3\"", "\"many\"", "null"}) {
            bind(",\"commentCount\":" + count);
            assertEquals(count, View.GONE, visibility(R.id.news_comment_num_three_line_tx));
        }
        bind(",\"commentCount\":\"1234\"");
        assertEquals(View.VISIBLE, visibility(R.id.news_comment_num_three_line_tx));
        // 1234 is shown shortened to one decimal with a k suffix.
        assertEquals("1.2k", ((TextView) card.findViewById(R.id.news_comment_num_three_line_tx)).getText().toString());
        // The author's nickname from the nested user object fills the name view.
        assertEquals("Bob", ((TextView) card.findViewById(R.id.news_user_name_three_line_tx)).getText().toString());
    }

    @Test
    public void theLabelRowShowsItsTextAndLabelTypeOneOrAnOwnVideoHidesTheDislikeButton() {
        bind(",\"labelInfo\":{\"labelType\":1,\"labelText\":\"Hot\"}");
        assertEquals(View.VISIBLE, visibility(R.id.tip_label_lr));
        assertEquals("Hot", ((TextView) card.findViewById(R.id.view_tip_label)).getText().toString());
        // Label type 1 hides the dislike button even though the video belongs to someone else.
        assertEquals(View.GONE, visibility(R.id.news_dislike_three_line_img));

        // Type 2 with empty text hides the label row and brings back the dislike button the
        // previous bind hid.
        bind(",\"labelInfo\":{\"labelType\":2,\"labelText\":\"\"}");
        assertEquals(View.GONE, visibility(R.id.tip_label_lr));
        assertEquals(View.VISIBLE, visibility(R.id.news_dislike_three_line_img));

        JsonObject me = new JsonObject();
        me.addProperty("userId", "u2");
        // Signing in as u2, the video's author, makes the bound video the user's own.
        UserManager.getInstance().setAccount("token", me);
        // An empty fields string binds no label, so only ownership can hide the dislike button
        // here.
        bind("");
        assertEquals(View.GONE, visibility(R.id.news_dislike_three_line_img));
    }
}
