/*
 * Chooses whether deserialize parses the log directly or its nested record.
 */
package com.torvarex.logdeserializer;

public enum Flag {
    /**
     * 0，采集点
     */
    COMMON,
    /**
     * 1，作业流
     */
    BUZ

}
