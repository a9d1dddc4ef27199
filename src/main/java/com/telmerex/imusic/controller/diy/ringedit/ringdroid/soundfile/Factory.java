package com.telmerex.imusic.controller.diy.ringedit.ringdroid.soundfile;

/**
 * Makes the CheapSoundFile reader of one audio format and names the file extensions it reads.
 */
public interface Factory {
	CheapSoundFile create();

	String[] getSupportedExtensions();

	String[] getSupportedAudios();

	String[] getSupportedVideos();
}
