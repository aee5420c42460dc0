/*
 * Holds a total count and one list of SearchBean items.
 */
package com.example.a9hifi.model;

import java.util.List;

public class SearchLabelBean {

    /**
     * total : 7
     * item : [{"title":"普马0","sid":1},{"title":"普马1","sid":2}]
     */

    public int total;
    public List<SearchBean> item;
}
