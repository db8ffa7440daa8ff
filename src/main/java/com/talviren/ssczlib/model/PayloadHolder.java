/*
 * Stores a config object and a key passed to its constructor.
 */
package com.talviren.ssczlib.model;

public class PayloadHolder {
    private Config info;
    private String key;

    public PayloadHolder(Config info, String key, String orderId) {
        this.info = info;
        this.key = key;
    }
}
