// Stand-in for the Yixin SDK's YXImageMessageData: an image given by its path.
package im.yixin.sdk.api;

public class YXImageMessageData implements YXMessage.YXMessageData {
	public String imagePath;
}
