package com.teltetro.cleanboost.whatsCleanner;

/**
 * One gallery file: its position, name, path, formatted size, last-modified time as epoch
 * milliseconds text, and a tag.
 */
public class MediaData {

    private int key_id;
    private String name;
    private String path;
    private String fileSize;
    private String date;
    private String tag;

    public void setKey_id(int key_id) {
        this.key_id = key_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
