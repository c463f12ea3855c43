/*
 * Serializable category record; the constructor fills -1 and empty strings so no field starts
 * null.
 */
package com.telvanex.radio.app.india.models;

import java.io.Serializable;

public class Category implements Serializable
{
    public int cid;
    public String category_name;
    public String category_image;
    public String radio_count;


    public Category()
    {
        cid = -1;
        category_name = "";
        category_image = "";
        radio_count = "";
    }
}
