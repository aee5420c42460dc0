/*
 * Fields of an app update check: code, msg, version flag and download options.
 */
package com.example.a9hifi.model;

public class AppBean {
    public int code;
    public String msg;
    //是否有新版本
    public int version;
    public String marketList;
    public String downloadUrl ;
    //应用内下载
    public int updateInApp;

    public String  updateOther;
}
