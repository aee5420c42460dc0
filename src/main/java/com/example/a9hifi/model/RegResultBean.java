/*
 * Five String fields returned together: uid, uname, msg, pwd and tel.
 */
package com.example.a9hifi.model;

public class RegResultBean {
    public String uid;
    public String uname;
    public String msg;
    public String pwd;
    public String tel;
}
