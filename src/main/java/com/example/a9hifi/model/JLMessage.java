/*
 * One message record: id, user name, head image, content, reply content, two date strings and a
 * state.
 */
package com.example.a9hifi.model;

public class JLMessage {
    public int message_id;
    public String userName;
    public String headImg;
    public String content;
    public String replayContent;
    public String date;
    public String date2;
    public int state;

}
