/*
 * Serializable list item with title, content, times, hit count, member fields, pictures and
 * videos; its equal method compares only a chosen subset of those fields.
 */
package com.example.a9hifi.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class JlListBean implements Serializable {
    public int jid;
    public String jtitle;
    public String jaddtime;
    public String jcontent;
    public int hit;

    public String member_name;
    public int uid;
    public String vip;
    //1 图片 2 视频 3 评析 4 问答
    public int jtype;
    //更新时间
    public String jupdatetime;
    // for message
    public String jedittime;
    //多少组图
    public int jpicnum;
    // 数量
    public int sj;
    public String jsname;
    public String headImg;
    public String jlabel;
    public List<JlPicBean> jpic;
    public List<JlVideoBean> jvideo;
    public String jwebdata;

    /**
     * Only jedittime, hit, headImg, jupdatetime and member_name are compared; jid, jtitle and
     * jcontent are not. headImg, jupdatetime and member_name must be non-null on this object, or
     * equals throws NullPointerException.
     */
    public boolean equal(JlListBean sec) {
        if (!TextUtils.isEmpty(jedittime)) {
            return !TextUtils.isEmpty(sec.jedittime) &&
                    jedittime.equals(sec.jedittime) &&
                    hit == sec.hit &&
                    headImg.equals(sec.headImg) &&
                    jupdatetime.equals(sec.jupdatetime) &&
                    member_name.equals(sec.member_name);
        }

        // Reached only when this jedittime is empty, so the other item's must be empty too; for
        // example, this null and sec "x" gives false.
        return TextUtils.isEmpty(jedittime) &&
                TextUtils.isEmpty(sec.jedittime) &&
                hit == sec.hit &&
                headImg.equals(sec.headImg) &&
                jupdatetime.equals(sec.jupdatetime) &&
                member_name.equals(sec.member_name);
    }

}
