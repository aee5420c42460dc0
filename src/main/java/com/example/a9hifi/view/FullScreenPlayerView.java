/*
 * Full-screen variant of VideoPlayView. It moves the shared player surface and control bar from
 * the PlayerManager holder keyed by playerTag into this layout. startPlay re-parents both views
 * and wires the full-screen button and close icon to the listener. It then either resumes the
 * source the holder already loaded or prepares a new one before playing. stopPlay detaches the
 * surface again. Portrait videos are sized to the whole screen instead of using the base sizing.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.a9hifi.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import app.player.PlayerHolder;
import app.player.PlayerManager;
import app.util.DisplayUtils2;

public class FullScreenPlayerView extends VideoPlayView {
    public PlayerView playerView;

    public ImageView closeIcon;

    /**
     * Receives taps from both the full-screen button and the close icon. It must be set before
     * startPlay, or neither click is wired.
     */
    public OnFullScreenListener smallPlayListener;
    public boolean syncVisibility = false;      //是否同步内部控制栏显示与隐藏


    public FullScreenPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public FullScreenPlayerView(@NonNull Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    public FullScreenPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        // Inflated without a parent and attached later in startPlay. The same instance is reused
        // on every call.
        playerView = (PlayerView) LayoutInflater.from(context)
                .inflate(R.layout.test_video_full_play, null, false);

        closeIcon = (ImageView) this.findViewById(R.id.close_iv);
    }

    @Override
    public void setVideoSize(int width, int height) {

        // Landscape or square sizes, for example 1920x1080 or 500x500, keep the base sizing. Only
        // height greater than width reaches the full-screen branch.
        if(width >= height) {
            super.setVideoSize(width, height);
            return;
        }

        // Portrait video: fill the whole screen
        int maxWidth = DisplayUtils2.getScreenWidth();
        int maxHeight = DisplayUtils2.getScreenHeight();
        // Needs existing layout params, which this view has once it is attached to a parent.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = maxWidth;
        layoutParams.height = maxHeight;
        setLayoutParams(layoutParams);
    }


    @Override
    public void stopPlay() {
        super.stopPlay();

        // Looks up the same holder startPlay used, so the surface is unbound from the player it
        // was bound to.
        PlayerHolder holder = PlayerManager.getPlayer(playerTag);
        holder.togglePlayerView(playerView, false);
    }

    @Override
    public void startPlay() {
        PlayerHolder holder =  PlayerManager.getPlayer(playerTag);
        PlayerView playerView = this.playerView;

        // Fixed-width mode scales the video to the view's width and lets the height follow the
        // aspect ratio.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);

        PlayerControlView playerControlView = holder.controlView;
        // Overwrites the inherited fullPlayImage with the button inside the shared control view,
        // which the click listeners below then refer to.
        fullPlayImage = playerControlView.findViewById(R.id.full_play_img);    //全屏播放按钮

        closeIcon.setVisibility(VISIBLE);

        // Both listeners reset the button icon and call the same callback.
        if(fullPlayImage != null && smallPlayListener != null) {
            fullPlayImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    fullPlayImage.setImageResource(R.drawable.video_full);
                    smallPlayListener.onFullScreen();
                }
            });

            closeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    fullPlayImage.setImageResource(R.drawable.video_full);
                    smallPlayListener.onFullScreen();
                }
            });


        }

        SimpleExoPlayer player = holder.player;

        if (playerView == null) {
            return;
        }

        // Binds the player to this surface before the surface is moved into this layout.
        holder.togglePlayerView(playerView, true);


        ViewParent parent = playerView.getParent();
        // A view can have only one parent, so it is first removed from wherever it was last
        // placed. Index 0 puts the video beneath the close icon and the controls.
        if (parent != this) {
            if (parent != null) {
                ((ViewGroup)parent).removeView(playerView);
            }
            addView(playerView, 0);
        }

        parent = playerControlView.getParent();

        if (parent != this) {
            if (parent != null) {
                ((ViewGroup)parent).removeView(playerControlView);
            }
            // The control bar spans the full width and sits at the bottom. It is added last, so it
            // draws above the video.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            addView(playerControlView, params);
        }

        // When the holder already has this URL, prepare is skipped and a ready state is reported,
        // so the UI updates without a reload. Otherwise the new source is prepared and recorded in
        // the holder.
        if (TextUtils.equals(holder.sourceUrl, videoUrl)) {
            // This video has already been loaded.
            onPlayerStateChanged(true, Player.STATE_READY);
        } else {
            player.prepare(PlayerManager.createMediaSource(videoUrl));
            holder.sourceUrl = videoUrl;
        }

        playerControlView.show();

        // Routes control-bar visibility changes to onVisibilityChange and player events to the
        // inherited handlers.
        playerControlView.addVisibilityListener(this);
        player.addListener(this);
        player.setPlayWhenReady(true);
    }

    @Override
    public void onVisibilityChange(int visibility) {
        super.onVisibilityChange(visibility);
        if(syncVisibility) {
            closeIcon.setVisibility(visibility);
        }
    }

    public void setmSmallPlay(OnFullScreenListener mSmallPlay) {
        this.smallPlayListener = mSmallPlay;
    }

    public interface OnFullScreenListener {
        public void onFullScreen();
    }

}
