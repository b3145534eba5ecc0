/*
 * Holds one quote entry with English and Chinese text, its author, an id and whether it is
 * selected; the accessors only read or replace fields.
 */
package com.mibetro.sport.core.api.model;

public class WatchFamousCelebrities {
    private String english;
    private String chinese;
    private String author;
    private long id;
    /**
     * Selection flag, false until setChoose is called; the accessor pair is isChoose and
     * setChoose.
     */
    private boolean isChoose;

    public String getAuthor() {
        return author;
    }

    public String getChinese() {
        return chinese;
    }

    public String getEnglish() {
        return english;
    }

    public long getId() {
        return id;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public void setId(long id) {
        this.id = id;
    }
}
