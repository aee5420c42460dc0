/*
 * Carries an action name together with uid, jid, message and reply user ids, all as strings.
 */
package com.example.a9hifi.model;

public class MessageAction {
    public String action;
    public String uid;
    public String jid;
    public String message_user_id;
    public String message_id;
    public String replay_user_id;
}
