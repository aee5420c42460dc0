/*
 * One video attachment: an image path, a video path and pixel width and height, matching the JSON
 * sample at the end.
 */
package com.example.a9hifi.model;

import java.io.Serializable;

public class JlVideoBean implements Serializable {

    public String img;
    public String video;
    public int width;
    public int height;

    /**
     * "video": [
     * {
     * "img": "/upload/201812/02/c0c1c7fec8c1ae7ed3608fc52c20cfe5.jpg",
     * "video": "/upload/201812/02/c0c1c7fec8c1ae7ed3608fc52c20cfe5.mp4",
     * "width": 960,
     * "height": 540
     * }
     * ]
     */
}
