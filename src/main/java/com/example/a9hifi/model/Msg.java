package com.example.a9hifi.model;

/**
 * {"code":1001,"msg":"参数错误"}
 * <p>
 * <p>
 * {"code":1000,"error":"登录失败","result":{}}
 */

public class Msg {
    public int code;
    public String msg;
 }
