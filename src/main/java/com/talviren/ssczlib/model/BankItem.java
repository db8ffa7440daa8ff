/*
 * A bank's display name and code, fixed at construction with no setters.
 */
package com.talviren.ssczlib.model;

public class BankItem {
    private String name;
    private String code;

    public BankItem(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
