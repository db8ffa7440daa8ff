/*
 * Gson model of an article detail; getData().getContent() gives the HTML body, or null if it is
 * absent.
 */
package com.talviren.ttzc.bean;

/**
 * An article's detail: {"data":{"content":"<html>"}}.
 */
public class NewsDeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
