package com.example.a9hifi.model;

import java.io.Serializable;

/**
 * Shop summary passed between screens by Serializable; proNum is a string.
 */
public class ShopBean implements Serializable {
    /**
     * sid : 1
     * vip : 1
     * stitle : 店铺
     * snum : 2000
     * sort : 2
     * headImg :
     * uid :
     */

    public int sid;
    public int uid;
    public int sort;
    public String vip;
    public String stitle;
    public String snum;
    public String headImg;
    public String proNum;
}
