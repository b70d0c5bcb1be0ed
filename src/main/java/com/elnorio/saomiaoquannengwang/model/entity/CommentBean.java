/*
 * Testimonial row built locally by DataServer.getCommentBeans: a name, a job, the text and an
 * image resource id. The values are fixed in the constructor, since there are no setters.
 */
package com.elnorio.saomiaoquannengwang.model.entity;

public class CommentBean {
    private String name;
    private String job;
    private String content;
    private int resId;

    public CommentBean(String name, String job, String content, int resId) {
        this.name = name;
        this.job = job;
        this.content = content;
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public String getJob() {
        return job;
    }

    public String getContent() {
        return content;
    }

    public int getResId() {
        return resId;
    }
}
