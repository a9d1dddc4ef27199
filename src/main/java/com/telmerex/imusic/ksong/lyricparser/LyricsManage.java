package com.telmerex.imusic.ksong.lyricparser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the parsed lyrics of the songs already opened, by song id, so a song's lyrics are parsed
 * once. A file or text that cannot be parsed gives a parser with no lines.
 */
public class LyricsManage {
	private static final Map<String, KSongLyricsParserUtil> sParsers = new HashMap<String, KSongLyricsParserUtil>();

	public static synchronized KSongLyricsParserUtil getLyricsParser(String songId, File lrcFile) {
		KSongLyricsParserUtil parser = sParsers.get(songId);
		if (parser == null) {
			try {
				parser = new KSongLyricsParserUtil(lrcFile);
			} catch (Exception e) {
				e.printStackTrace();
				return empty();
			}
			sParsers.put(songId, parser);
		}
		return parser;
	}

	public static synchronized KSongLyricsParserUtil getLyricsParser(String songId, String lrcText) {
		KSongLyricsParserUtil parser = sParsers.get(songId);
		if (parser == null) {
			try {
				parser = new KSongLyricsParserUtil(lrcText);
			} catch (Exception e) {
				e.printStackTrace();
				return empty();
			}
			sParsers.put(songId, parser);
		}
		return parser;
	}

	private static KSongLyricsParserUtil empty() {
		try {
			return new KSongLyricsParserUtil("");
		} catch (Exception e) {
			return null;
		}
	}
}
