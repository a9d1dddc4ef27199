/*
 * Event object whose constructor stores the province code and name for subscribers to read.
 */
package com.telmerex.iting.musiclib.radio;

/**
 * 选择了某个省份(code为省份编码，-1为全国)时发出的EventBus事件
 */
public class GrobalRadioEvent {
    public long code;
    public String name;

    public GrobalRadioEvent(long code, String name) {
        this.code = code;
        this.name = name;
    }
}
