package com.example.a9hifi.model;

import java.io.Serializable;

/**
 * Picture entry, also used by the photo viewer.
 */
public class JlPicBean implements Serializable {
    //正版 img[0] 大图 有值
    //        img[1] 小图 无值
    public String img;


}
