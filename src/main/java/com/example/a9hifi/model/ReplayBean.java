/*
 * One serializable reply entry: user id, name, mark, date, content and image, all strings.
 */
package com.example.a9hifi.model;

import java.io.Serializable;

public class ReplayBean implements Serializable {

    public String repaly_uid;
    public String repaly_name;
    public String repaly_mark;
    public String replay_date;
    public String replay_content;
    public String replay_img;

}
