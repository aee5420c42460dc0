package app.player;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.HashMap;
import java.util.Map;

import app.core.AppContext;
import app.media.MediaSourceProvider;

/**
 * The players of the app, one PlayerHolder per tag, made on first use and
 * released by releasePlayer; media sources come from the cached MediaSourceProvider.
 */
public class PlayerManager {
    /**
     * Holders live until releasePlayer. Each player is built on the application context, so it
     * outlives any activity.
     */
    private static final Map<String, PlayerHolder> players = new HashMap<>();

    public static PlayerHolder getPlayer(String tag) {
        PlayerHolder holder = players.get(tag);
        if (holder == null) {
            holder = new PlayerHolder(AppContext.getApplication());
            players.put(tag, holder);
        }
        return holder;
    }

    public static void releasePlayer(String tag) {
        // Removed before release, so a later getPlayer with this tag builds a new holder.
        PlayerHolder holder = players.remove(tag);
        if (holder != null) {
            holder.release();
        }
    }

    public static MediaSource createMediaSource(String url) {
        return MediaSourceProvider.createSource(url);
    }
}
