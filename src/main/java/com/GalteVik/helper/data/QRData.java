/*
 * Plain holder for one saved scan: its row id, title, content text in the field named conment, and
 * type string; the setters store values as given, with no checks.
 */
package com.GalteVik.helper.data;

/**
 * One row of the scan history, as DBHelper.getData reads it.
 */
public class QRData {

    private int id;
    private String title;
    private String conment;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConment() {
        return conment;
    }

    public void setConment(String conment) {
        this.conment = conment;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
