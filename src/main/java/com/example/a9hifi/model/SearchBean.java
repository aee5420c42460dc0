package com.example.a9hifi.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "search")
public class SearchBean implements Serializable {
    @PrimaryKey(autoGenerate = true)
    public int sid;

    //1  store
    public int type;

    public String stitle;
}
