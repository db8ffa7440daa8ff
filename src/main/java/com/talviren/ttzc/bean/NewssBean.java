/*
 * Gson model of one page of news items. data.list holds each item's id, thumbnail image, title,
 * source and creation time, all as strings, with null for any field the answer lacks.
 */
package com.talviren.ttzc.bean;

import java.util.List;

/**
 * One page of a news channel: {"data":{"list":[{"id":..,"thumbImage":..,"title":..,"source":..,
 * "createTime":..}]}}.
 */
public class NewssBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * SportsBean's items extend this class, so these fields also describe activity pages.
         */
        public static class ListBean {
            private String id;
            private String thumbImage;
            private String title;
            private String source;
            private String createTime;

            public String getId() {
                return id;
            }

            public String getThumbImage() {
                return thumbImage;
            }

            public String getTitle() {
                return title;
            }

            public String getSource() {
                return source;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
