package parser;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardType;
import com.mirovex.ads.model.BbAdBean;
import com.mirovex.v1.model.UserListData;
import com.mirovex.v3.model.BbUserInfoWrapper;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the server's answers into models and builds the cards of the lists from them.
 */
public class CardDataFactory {

    private static final Gson GSON = new Gson();

    /**
     * The data of an answer {"code":0,"msg":"","data":{...}}; null when the server refused the
     * request or the body is not such an answer.
     */
    private static JsonElement data(String body) {
        try {
            JsonElement json = JsonParser.parseString(body);
            if (!json.isJsonObject()) {
                return null;
            }
            JsonObject answer = json.getAsJsonObject();
            return answer.has("code") && answer.get("code").getAsInt() == 0 ? answer.get("data") : null;
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            return null;
        }
    }

    /** A page of users: data {"users":[user...],"nextPageToken":"..."}; null when unreadable. */
    public static UserListData parseUserList(String body) {
        JsonElement data = data(body);
        try {
            return data == null || !data.isJsonObject() ? null : GSON.fromJson(data, UserListData.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * A user's page info: data {"user":{"details":{...},"stats":{...}},"extra":{...}}; null when
     * unreadable.
     */
    public static BbUserInfoWrapper createUserInfo(String body) {
        JsonElement data = data(body);
        try {
            return data == null || !data.isJsonObject() ? null : GSON.fromJson(data, BbUserInfoWrapper.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** One card per user, for the list cardSource names (5 followed users, 6 fans); null gives none. */
    public static List<CardDataItemForMain> buildUserCardList(List<BbMediaUser> users, int cardSource) {
        List<CardDataItemForMain> cards = new ArrayList<>();
        if (users != null) {
            for (BbMediaUser user : users) {
                CardDataItemForMain card = new CardDataItemForMain(user);
                card.setFollowState(user.isFollowed());
                card.setSource(cardSource);
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * A page of search results: data {"users":[user...],"videos":[video...]} gives a user card per
     * user, then a video card per video (its author in "user"); null when unreadable.
     */
    public static List<CardDataItemForMain> parseSearchResult(String body) {
        JsonElement data = data(body);
        if (data == null || !data.isJsonObject()) {
            return null;
        }
        try {
            JsonObject page = data.getAsJsonObject();
            List<BbMediaUser> users = GSON.fromJson(array(page, "users"), new TypeToken<List<BbMediaUser>>() {
            }.getType());
            // The list sets the cards' source (CardSourceUtils).
            List<CardDataItemForMain> cards = buildUserCardList(users, 0);
            for (JsonElement video : array(page, "videos")) {
                BbMediaItem item = GSON.fromJson(video, BbMediaItem.class);
                CardDataItemForMain card = new CardDataItemForMain(CardType.Video, item);
                card.setFollowState(item.getUser() != null && item.getUser().isFollowed());
                cards.add(card);
            }
            return cards;
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    /** The type of a card a feed builds itself: 51 an upload being published, else a video. */
    public static int getCardType(int type, BbMediaItem item) {
        return type == CardType.Upload ? CardType.Upload : CardType.Video;
    }

    private static JsonArray array(JsonObject object, String name) {
        return object.has(name) && object.get(name).isJsonArray() ? object.getAsJsonArray(name) : new JsonArray();
    }

    /** The videos of an answer: data {"videos":[video...]}; null when unreadable. */
    public static List<BbMediaItem> parseMediaItems(String body) {
        JsonElement data = data(body);
        if (data == null || !data.isJsonObject()) {
            return null;
        }
        try {
            return GSON.fromJson(array(data.getAsJsonObject(), "videos"), new TypeToken<List<BbMediaItem>>() {
            }.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** The card type of an ad: the player's ads are videos, shown as video cards. */
    public static int getCardType(BbAdBean adBean) {
        return CardType.Video;
    }
}
