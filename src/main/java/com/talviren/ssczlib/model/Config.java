/*
 * An empty class with no fields or methods.
 */
package com.talviren.ssczlib.model;

public class Config {
}
