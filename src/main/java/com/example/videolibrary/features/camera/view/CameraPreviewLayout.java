package com.example.videolibrary.features.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The camera cell of the video picker layout (video_select_layout). The app
 * starts no video picker of this module; the cell is a plain frame.
 */
public class CameraPreviewLayout extends FrameLayout {
    public CameraPreviewLayout(Context context) {
        super(context);
    }

    /**
     * Used when inflated from XML. The attributes go to FrameLayout.
     */
    public CameraPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
