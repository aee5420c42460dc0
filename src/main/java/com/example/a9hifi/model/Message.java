/*
 * Room entity for one message, keyed by a non-null String id, with Converters turning createAt
 * into a Long column. status takes the STATUS_ constants (0 done, 1 created, 2 failed) and type
 * takes TYPE_STR through TYPE_AUDIO (1 to 4).
 */
package com.example.a9hifi.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Date;

@Entity
@TypeConverters(Converters.class)
public class Message {

    //正在传输
    @Ignore
    public static final int STATUS_CREATED = 1;
    @Ignore
    public static final int STATUS_FAILED = 2;
    //传输完毕
    @Ignore
    public static final int STATUS_DONE = 0;
    @Ignore
    public static final int TYPE_STR = 1;
    @Ignore
    public static final int TYPE_PIC = 2;
    @Ignore
    public static final int TYPE_FILE = 3;
    @Ignore
    public static final int TYPE_AUDIO = 4;

    @Ignore
    public static final int RECEIVER_TYPE_NONE = 1;

    /**
     * As the primary key, id must be set to a non-null value before the row is inserted; Room does
     * not generate it.
     */
    @NonNull
    @PrimaryKey
    public String id;

/**
 * 0 ： 传输成功
 * 1 ： 正在传输
 * 2  ：传输失败
 */
    public int status;

    public Date createAt;

    /**
     * 1 -str
     * 2 -pic
     * 3 -file
     * 4 -audio
     */
    public int type;

    public String content;

    //附件，语音 文件地址
    public String attach;

    //接收者 room or userId
    public String receiverId;

    public String senderId;

    public int proid;
}
