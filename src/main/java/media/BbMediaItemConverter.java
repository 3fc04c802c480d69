package media;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mirovex.v3.model.media.BbMediaItem;
import com.yixia.upload.entities.VSUploadEntity;

import account.UserManager;
import config.RemoteConfigManager;

public class BbMediaItemConverter {

    /** Whether media items carry the source tag of the link that opened them (server switch, on by default). */
    public static boolean isSourceTagEnabled() {
        return RemoteConfigManager.getInstance().getInt("media.source.tag.switch", 1) == 1;
    }

    /**
     * The video of an upload, by the signed-in user: its id is "file://" + the upload's file until
     * the server's video replaces it.
     */
    public static BbMediaItem convert(VSUploadEntity upload) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", UserManager.getInstance().getUserId());
        user.addProperty("nickName", UserManager.getInstance().getNickname());
        user.addProperty("avatar", UserManager.getInstance().getAvatarUrl());
        JsonObject item = new JsonObject();
        item.addProperty("videoId", "file://" + upload.getFilePath());
        item.addProperty("title", upload.getTitle());
        item.add("user", user);
        return new Gson().fromJson(item, BbMediaItem.class);
    }
}
