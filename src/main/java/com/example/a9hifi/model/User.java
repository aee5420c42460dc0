/*
 * Serializable user holding every LoginResultBean field under the same names and types, plus the
 * fb_sc, pro_sc, wantBuy, proFbZT and pxFbZT strings. uid is an int here, while RegResultBean
 * holds it as a String.
 */
package com.example.a9hifi.model;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {
    public String token;
    public String headerImg;
    public String msg;
    public int messageCount;
    //昵称
    public String uName;
    public int uid;
    public String vip;
    public int sj;
    public String sjname;
    public int video;
    public int proNum;
    public String fb_video;
    public String fb_wd;
    public String fb_pic;
    public String fb_evaluating;

    public int proNum2;
    public int proNum3;
    public List<BannerBean> advert;
    public String fb_sc;
    public String pro_sc;
    public String wantBuy;
    public String proFbZT;
    public String pxFbZT;

}
