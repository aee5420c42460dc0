package com.example.a9hifi.model;

import java.io.Serializable;

/**
 * 首页巡展avd [   {"id":        1,"link":"abc","pic":"https://abc","type":1},
 * {"id":2,"link":"/pages/demo3/page1"}      ]
 */
public class BannerBean implements Serializable {
       //1 img link   2 jlListBean
       public int type;
       public int id;
       public String link;
       public String pic;
}
