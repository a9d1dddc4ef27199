// Stand-in for the Yixin SDK's SendMessageToYX: a share request (scene 0 chat, 1 timeline) and its answer.
package im.yixin.sdk.api;

public final class SendMessageToYX {
	public static final int TYPE = 1;

	public static class Req extends BaseReq {
		public YXMessage message;
		public int scene;

		@Override
		public int getType() {
			return TYPE;
		}
	}

	public static class Resp extends BaseResp {
		@Override
		public int getType() {
			return TYPE;
		}
	}
}
