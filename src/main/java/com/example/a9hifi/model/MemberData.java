/*
 * Response with code, error, freeTimes and times counts, and a result holding JlListBean and
 * ProductBean lists.
 */
package com.example.a9hifi.model;

import java.util.List;

public class MemberData {
    public int code;
    public String error;
    public int freeTimes;
    public int times;


     public ResultBean result;


    public static class ResultBean {
        public List<JlListBean> jlList;
        public List<ProductBean> proList;
    }

}
