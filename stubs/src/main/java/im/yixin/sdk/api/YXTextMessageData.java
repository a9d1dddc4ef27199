// Stand-in for the Yixin SDK's YXTextMessageData: plain text.
package im.yixin.sdk.api;

public class YXTextMessageData implements YXMessage.YXMessageData {
	public String text;
}
