package com.example.a9hifi.model;

import java.io.Serializable;
import java.util.List;

/**
 * Product in lists; proImg holds its pictures and vip its member state.
 */
public class ProductBean  implements Serializable {
    /**
     * id;
     * title;
     * pnew
     * content;
     * date;
     * post;
     * headImg;
     * uname;
     * uid;
     * tname;
     * price;
     * proImg:[
     * {
     * img
     * }
     * ]
     */

    public int  id;
    public String title;
    public String pnew;
    public String content;
    public String upDate;
    public String post;
    public String headImg;
    public String  uname;
    public  int uid;
    public String tname;
    public int price;
    public List<JlPicBean> proImg;
    //会员 状态
    public String vip;
    // 想要买家数
    public String wishDate;
    //商品数量
    public int sj;
}
