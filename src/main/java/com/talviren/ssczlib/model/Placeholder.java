package com.talviren.ssczlib.model;

/**
 * 占位元素
 */
public class Placeholder {}
