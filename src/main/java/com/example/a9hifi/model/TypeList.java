/*
 * Response with code and msg, and a result of type and sjtype TypeBean lists plus ProductDetail
 * pros.
 */
package com.example.a9hifi.model;

import java.util.List;

public class TypeList {

    public int code;
    public String msg;
    public ListBean result;


    public static class ListBean {
        public List<TypeBean> type;
        public List<ProductDetail> pros;
        public List<TypeBean> sjtype;
    }
}
