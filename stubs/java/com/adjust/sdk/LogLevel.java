// Stand-in for the Adjust SDK: LogLevel, how much the SDK logs.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, SUPPRESS
}
