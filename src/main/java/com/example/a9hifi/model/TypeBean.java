/*
 * Serializable category with id, title and sort; shopFragment filters products by its id.
 */
package com.example.a9hifi.model;

import java.io.Serializable;

public class TypeBean implements Serializable {
    public int id;
    public String title;
    public int sort;
}
