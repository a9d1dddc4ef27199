// Stand-in for the WeChat SDK's WXTextObject: plain text content.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;
}
