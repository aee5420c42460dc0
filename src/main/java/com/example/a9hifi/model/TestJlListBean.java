/*
 * Pairs a total count with a list of JlListBean items.
 */
package com.example.a9hifi.model;

import java.util.List;

public class TestJlListBean {

    public int total;
    public List<JlListBean> item;


}
