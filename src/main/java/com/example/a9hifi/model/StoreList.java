/*
 * Response with code and msg, and a result holding a shoplist of ShopBean.
 */
package com.example.a9hifi.model;

import java.util.List;

public class StoreList {

    public int code;
    public resultData result;
    public String msg;

    public static class resultData {
        public List<ShopBean> shoplist;
    }
}
