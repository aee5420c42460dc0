package com.example.a9hifi.model;

/**
 * Verification code send result.
 */
public class YzmBean {
    //返回 0 登录或注册手机不存在
    //注册手机存在
    //返回正整数 1-n
    //发送条数
    public String num;
}
