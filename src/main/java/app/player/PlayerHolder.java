package app.player;

import android.content.Context;
import android.view.LayoutInflater;

import com.example.a9hifi.R;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * One ExoPlayer with its own PlayerView and control bar (whose layout holds
 * the full-screen button full_play_img), shared by the video views of one tag (PlayerManager).
 * sourceUrl is the address last prepared on the player.
 */
public class PlayerHolder {
    public SimpleExoPlayer player;
    public PlayerView playerView;
    public PlayerControlView controlView;
    public String sourceUrl;

    PlayerHolder(Context context) {
        player = new SimpleExoPlayer.Builder(context).build();
        // Inflated with no parent, so the views can be added to whichever container shows the
        // video.
        playerView = (PlayerView) LayoutInflater.from(context).inflate(R.layout.layout_exo_player_view, null, false);
        controlView = (PlayerControlView) LayoutInflater.from(context).inflate(R.layout.layout_exo_control_view, null, false);
        // Only the control bar gets the player here; playerView is left without one.
        controlView.setPlayer(player);
    }

    /** Shows this player's picture on view (attach) or takes it off. */
    public void togglePlayerView(PlayerView view, boolean attach) {
        // Detaching only unhooks the view; the player keeps its state until release().
        view.setPlayer(attach ? player : null);
    }

    void release() {
        // The views let go of the player before it is released, so neither keeps a released
        // player.
        playerView.setPlayer(null);
        controlView.setPlayer(null);
        player.release();
    }
}
