/*
 * Integer codes 1 to 4 for jtype: pic, video, pingxi and wenda.
 */
package com.example.a9hifi.model;

public class JlType {
    public static final int pic = 1;
    public static final int video = 2;
    public static final int pingxi = 3;
    public static final int wenda = 4;

}
