/*
 * Carries a single int uid, the same type that User uses.
 */
package com.example.a9hifi.model;

public class UserBean {
    //用户id
    public int uid;

}
