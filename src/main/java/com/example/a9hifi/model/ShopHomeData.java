/*
 * Response with code and msg, and a result holding TypeBean and ProductBean lists.
 */
package com.example.a9hifi.model;

import java.util.List;

public class ShopHomeData {

    public int code;
    public resultData result;
    public String msg;

    public static class resultData {
        public List<TypeBean> typelist;
        public List<ProductBean> product;
    }
}
