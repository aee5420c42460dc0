package com.example.a9hifi.model;

/**
 * A video picked from the gallery (path, size, thumbnail path).
 */
public class LocalVideoBean {
    private String path;
    private long size;
    private String thumbPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
