// Stand-in for the Yixin SDK's YXMusicMessageData: a page URL and a stream URL of a song.
package im.yixin.sdk.api;

public class YXMusicMessageData implements YXMessage.YXMessageData {
	public String musicUrl;
	public String musicDataUrl;
}
