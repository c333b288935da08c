package com.fensatec.data;

/**
 * An error the game reports to the plugins.
 */
public class FNErrorData {
    public int code;
    public String message;
}
