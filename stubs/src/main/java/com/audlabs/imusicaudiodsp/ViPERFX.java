// Stand-in for the ViPER sound-effect DSP's ViPERFX: no DSP here, so there is no effect state to reset.
package com.audlabs.imusicaudiodsp;

public class ViPERFX {
	public static void resetEffx() {
	}
}
