/*
 * Plays a video inline by borrowing one shared player. PlayerManager.getPlayer(playerTag) returns
 * a holder with the player, its PlayerView and its control bar. startPlay moves those two views
 * into this frame, loads the url only when the holder holds a different one, and listens to the
 * player. pause and stopPlay show the play button again. The holder's sourceUrl is the shared
 * state that tells each view whether the loaded video is its own.
 */
package com.example.a9hifi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.a9hifi.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import app.player.PlayerHolder;
import app.player.PlayerManager;
import app.util.DisplayUtils2;

/**
 * An inline video view. setUp(tag, url, width, height) names the shared
 * player (PlayerManager) and the video; startPlay()/resume() put that player's picture and control
 * bar into this view and play, pause() pauses it, the play button toggles it, and the control bar's
 * full-screen button (full_play_img) calls FullPlayListener. Its layout holds the play button, the
 * buffering indicator and close_iv (shown by FullScreenPlayerView).
 */
public class VideoPlayView extends FrameLayout implements Player.EventListener, PlayerControlView.VisibilityListener {
    public String playerTag;
    public String videoUrl;
    public ImageView fullPlayImage;
    public ImageView playButton;
    public ProgressBar bufferView;
    public FullPlayListener fullPlayListener;

    public VideoPlayView(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_video_play_view, this, true);
        playButton = findViewById(R.id.play_btn);
        bufferView = findViewById(R.id.buffer_view);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button pauses only when this view's video is the one loaded and playing; in
                // every other case, including another view's video in the shared player, it starts
                // this one.
                PlayerHolder holder = PlayerManager.getPlayer(playerTag);
                if (TextUtils.equals(holder.sourceUrl, videoUrl) && holder.player.getPlayWhenReady()) {
                    pause();
                } else {
                    startPlay();
                }
            }
        });
    }

    public void setUp(String tag, String url, int width, int height) {
        playerTag = tag;
        videoUrl = url;
        setVideoSize(width, height);
    }

    /** Full width, the height from the video's ratio; unknown sizes keep the layout's size. */
    public void setVideoSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = DisplayUtils2.getScreenWidth();
        // The division is on integers: on a 1080-pixel-wide screen, a 1920 by 1080 video gets 1080
        // * 1080 / 1920 = 607 pixels of height.
        layoutParams.height = layoutParams.width * height / width;
        setLayoutParams(layoutParams);
    }

    public void setmFullPlay(FullPlayListener listener) {
        this.fullPlayListener = listener;
    }

    public void startPlay() {
        PlayerHolder holder = PlayerManager.getPlayer(playerTag);
        PlayerView playerView = holder.playerView;
        PlayerControlView controlView = holder.controlView;
        holder.togglePlayerView(playerView, true);
        // The picture goes in at index 0, under the layout's play button and buffering indicator;
        // the control bar is appended with index -1, so it sits on top along the bottom edge.
        moveInto(playerView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        moveInto(controlView, -1, params);

        // The full-screen button belongs to the shared control bar, so its click listener is set
        // again on each start to reach this view's listener.
        fullPlayImage = controlView.findViewById(R.id.full_play_img);
        fullPlayImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullPlayListener != null) {
                    fullPlayListener.onFullPlay();
                }
            }
        });
        // When the shared player already holds this url, no state event will follow, so the
        // buttons are set as if it were ready. Otherwise the new source is prepared and recorded
        // in sourceUrl.
        if (TextUtils.equals(holder.sourceUrl, videoUrl)) {
            onPlayerStateChanged(true, Player.STATE_READY);
        } else {
            holder.player.prepare(PlayerManager.createMediaSource(videoUrl));
            holder.sourceUrl = videoUrl;
        }
        controlView.show();
        controlView.addVisibilityListener(this);
        holder.player.addListener(this);
        holder.player.setPlayWhenReady(true);
    }

    public void stopPlay() {
        PlayerHolder holder = PlayerManager.getPlayer(playerTag);
        // Besides pausing, stopPlay stops listening and hides the player view through the holder,
        // so later events from the shared player no longer change this view.
        holder.player.setPlayWhenReady(false);
        holder.player.removeListener(this);
        holder.controlView.removeVisibilityListener(this);
        holder.togglePlayerView(holder.playerView, false);
        playButton.setVisibility(VISIBLE);
    }

    public void pause() {
        PlayerManager.getPlayer(playerTag).player.setPlayWhenReady(false);
        playButton.setVisibility(VISIBLE);
    }

    public void resume() {
        startPlay();
    }

    private void moveInto(View view, int index, LayoutParams params) {
        ViewParent parent = view.getParent();
        // A view can have only one parent, so the shared view is removed from its previous frame
        // before it is added here; a view already in this frame is left in place.
        if (parent != this) {
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            addView(view, index, params);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The indicator shows only while buffering, and the play button hides only when the player
        // is playing and ready.
        bufferView.setVisibility(playbackState == Player.STATE_BUFFERING ? VISIBLE : GONE);
        playButton.setVisibility(playWhenReady && playbackState == Player.STATE_READY ? GONE : VISIBLE);
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // The play button appears and disappears with the control bar.
        playButton.setVisibility(visibility);
    }

    public interface FullPlayListener {
        void onFullPlay();
    }
}
