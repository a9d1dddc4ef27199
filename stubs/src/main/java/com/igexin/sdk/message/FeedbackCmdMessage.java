// Stand-in for the Getui push SDK's FeedbackCmdMessage: the result of a feedback report.
package com.igexin.sdk.message;

public class FeedbackCmdMessage extends GTCmdMessage {
	protected String taskId;
	protected String actionId;
	protected String result;
	protected long timeStamp;

	public String getTaskId() {
		return taskId;
	}

	public String getActionId() {
		return actionId;
	}

	public String getResult() {
		return result;
	}

	public long getTimeStamp() {
		return timeStamp;
	}
}
