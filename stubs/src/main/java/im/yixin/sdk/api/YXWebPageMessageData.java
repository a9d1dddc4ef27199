// Stand-in for the Yixin SDK's YXWebPageMessageData: a link.
package im.yixin.sdk.api;

public class YXWebPageMessageData implements YXMessage.YXMessageData {
	public String webPageUrl;
}
