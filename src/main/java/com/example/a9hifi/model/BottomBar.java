package com.example.a9hifi.model;

import java.util.List;

/**
 * "bottomBar": {
 *
 *     "activeColor": "#000000",
 *     "inActiveColor": "#000000",
 *     "selectTab": 0,
 *     "tabs": [
 *       {
 *         "index": 0,
 *         "enable": true,
 *         "pageUrl": "fragment/HomeFragment",
 *         "size": 24,
 *         "tintColor": "#000000",
 *         "title": "首页"
 *       },
 *       {
 *         "index": 1,
 *         "enable": true,
 *         "pageUrl": "fragment/DetailsFragment",
 *         "size": 24,
 *         "tintColor": "#000000",
 *         "title": "详情"
 *       }
 *     ]
 *   },
 */

public class BottomBar {

    public String activeColor;
    public String inActiveColor;
    public int selectTab;

    public List<Tab> tabs;


    public static class Tab {
        public int index;
        public boolean enable;
        public String pageUrl;
        public int size;
        public String tintColor;
        public String title;
    }
}
