package com.talvalia.myphototranslates.note;

/**
 * 一条保存的文档
 */
public class Note {
    private long id;
    private String content;
    private String time;
    private String title;
    private int tag;

    public Note() {
    }

    public Note(String content, String time, String title, int tag) {
        this.content = content;
        this.time = time;
        this.title = title;
        this.tag = tag;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getTag() {
        return tag;
    }
}
