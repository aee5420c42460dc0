/*
 * Response with code, error, plsum, scsum and sc counts, and a result holding JlListBean and
 * MessageBean lists.
 */
package com.example.a9hifi.model;

import java.util.List;

public class MessageData {

    public int code;
    public String error;
    //消息总数
    public String plsum;
    public int scsum;
    public int sc;
    public ResultBean result;

    public static class ResultBean {
        public List<JlListBean> jlList;
        public List<MessageBean> messageList;
    }
}
