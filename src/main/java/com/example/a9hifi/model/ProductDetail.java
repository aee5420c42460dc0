/*
 * Product fields with int post, pnew, typeId and stypeId and a float price, where ProductBean uses
 * strings and an int.
 */
package com.example.a9hifi.model;

import java.util.List;

public class ProductDetail {
    public int id;
    public String title;
    public int post;
    public int pnew;
    public int typeId;
    public int stypeId;
    public String content;
    public float price;
    public List<JlPicBean> proImg;


}
