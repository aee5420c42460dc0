/*
 * Wraps a banner response: a code, an error string and the BannerBean list in result.
 */
package com.example.a9hifi.model;

import java.util.List;

/**
 * 首页巡展avd [   {"id":        1,"link":"abc","pic":"https://abc","type":1},
 * {"id":2,"link":"/pages/demo3/page1"}      ]
 */
public class BannerData {
    public int code;
    public String error;
    public List<BannerBean> result;
}
