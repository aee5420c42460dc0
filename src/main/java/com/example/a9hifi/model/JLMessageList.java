/*
 * Response wrapping a code, an error and a result list of JLMessage entries.
 */
package com.example.a9hifi.model;

import java.util.List;

public class JLMessageList {

    public int code;
    public String error;
    public ResultBean result;

    public static class ResultBean {
        public List<JLMessage> message;
    }
}
