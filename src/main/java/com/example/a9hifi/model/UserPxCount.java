/*
 * Holds the four fb_ string fields that User and LoginResultBean also carry.
 */
package com.example.a9hifi.model;

public class UserPxCount {
    public String fb_video;
    public String fb_wd;
    public String fb_pic;
    public String fb_evaluating;
}
