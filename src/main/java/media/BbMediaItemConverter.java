package media;

import config.RemoteConfigManager;

public class BbMediaItemConverter {

    /** Whether media items carry the source tag of the link that opened them (server switch, on by default). */
    public static boolean isFeatureEnabled() {
        return RemoteConfigManager.getInstance().getInt("media.source.tag.switch", 1) == 1;
    }
}
