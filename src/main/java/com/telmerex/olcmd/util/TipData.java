package com.telmerex.olcmd.util;

/**
 * What a server tip dialog shows (title, message, button texts) and what its OK button runs (the
 * command class and content), with the data logged back to the server.
 */
public class TipData {
    public String tipname = "提示";
    public String message;
    public String action = "确定";
    public String cancel = "取消";
    /** Notification id of the task; 0 for none. */
    public int reqCode;
    /** Task JSON sent back with the log record. */
    public String backParameter;
    /** Class name of the CmdBase that runs the task. */
    public String strCmdClass;
    /** Task JSON handed to that class. */
    public String strCmdContent;

    public TipData(String message) {
        this.message = message;
    }
}
