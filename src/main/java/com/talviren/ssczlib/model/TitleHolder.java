/*
 * Holds a single name string, exposed through a read-only getter.
 */
package com.talviren.ssczlib.model;

public class TitleHolder {
    private String name;

    public String getName() {
        return name;
    }
}
