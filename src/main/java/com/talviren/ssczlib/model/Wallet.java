/*
 * Holds an amount object whose numeric value is a double, each reached through getters.
 */
package com.talviren.ssczlib.model;

public class Wallet {
    private Amount amount;
    
    public Amount getAmount() {
        return amount;
    }

    public static class Amount {
        private double value;

        public double getValue() {
            return value;
        }
    }
}
