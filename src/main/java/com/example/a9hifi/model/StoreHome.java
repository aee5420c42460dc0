/*
 * Store home response: code, msg and a result with the product count, categories, new and top
 * shops, and products.
 */
package com.example.a9hifi.model;

import java.util.List;

public class StoreHome {

    /**
     * code : 200
     * error : ''
     * result : {"typelist":[{"id":1,"title":"普马1","sort":0},{"id":2,"title":"普马2","sort":0}],"newshop":[{"sid":2,"vip":1,"stitle":"水果店","snum":0,"sort":0,"headImg":"","proNum":1}],"topshop":[{"sid":1,"vip":2,"stitle":"水果店","snum":2,"sort":1,"headImg":"","proNum":1}],"product":{"id":2,"title":"我是新产品1","pnew":1,"content":"我是内容","post":1,"price":230,"proImg":[{"img":"/upload/banner/1.png"}],"upDate":"12-13"}}
     */

    public int code;
    public String msg;
    public resultData result;

    public static class resultData {
        //total product
        public int proNum;

        /**
         * TypeBean keeps the id, title and sort shown in each typelist sample object; shopFragment
         * filters by that id.
         */
        public List<TypeBean> typelist;
        /**
         * Both shop lists parse into ShopBean, the same type that shopFragment.newInstance
         * receives.
         */
        public List<ShopBean> newshop;
        public List<ShopBean> topshop;
        public List<ProductBean> product;
    }
}
