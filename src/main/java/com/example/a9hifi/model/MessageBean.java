/*
 * Serializable message entry: ids, jl title, member name and head image, add time, content and a
 * list of ReplayBean replies.
 */
package com.example.a9hifi.model;

import java.io.Serializable;
import java.util.List;

public class MessageBean  implements  Serializable{

    public String message_id;
    public String jl_id;
    public String jl_title;
    public String member_id;
    public String member_name;
    public String headImg;
    public String addTime;
    public String content;
    public List<ReplayBean> replay;

 }
