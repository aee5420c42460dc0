/*
 * Response for the home screen: a code, an error and a result holding SearchBean, BannerBean and
 * JlListBean lists.
 */
package com.example.a9hifi.model;

import java.util.List;

/**
 * 主页雷达聚焦 推荐
 */
public class HomeData {

    public int code;
    public String error;
    public ResultBean result;


    public static class ResultBean {
        public List<SearchBean> search;
        public List<BannerBean> banner;
        public List<JlListBean> jlList;
    }
}
