package parser;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.kg.v1.card.CardDataItemForMain;
import com.mirovex.v1.model.UserListData;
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
}
