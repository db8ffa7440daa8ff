/*
 * Read-only holder for a list of items, each carrying a text label exposed by a getter.
 */
package com.talviren.ssczlib.model;

import java.util.List;

public class Catalog {
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        private String label;

        public String getLabel() {
            return label;
        }
    }

}
