package com.talviren.ttzc.bean;

import java.util.List;

/**
 * One page of activities, in the same form as a news page.
 */
public class SportsBean {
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
         * Same fields as a news item; the subclass only gives activity items their own type.
         */
        public static class ListBean extends NewssBean.DataBean.ListBean {
        }
    }
}
