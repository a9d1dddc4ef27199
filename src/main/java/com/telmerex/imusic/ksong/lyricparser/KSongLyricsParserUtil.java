/*
 * Each constructor runs parse once, so a parser's lines are fixed when it is built. parse reads
 * the text a line at a time, gathers every time tag on the line and takes the text after the last
 * tag. It then sorts all the entries by start time and sets each entry's end time. The resulting
 * map is keyed by position 0, 1, ... in time order, not by time.
 */
package com.telmerex.imusic.ksong.lyricparser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses LRC lyrics ("[mm:ss.xx]text", a line may carry several time tags) into lines ordered by
 * start time. Each line ends where the next one starts; the last one lasts 5 seconds.
 */
public class KSongLyricsParserUtil {
	/**
	 * The tag is minutes (1 to 3 digits), a colon, seconds (1 or 2 digits), then an optional
	 * fraction after '.' or ':'. For example, "[01:02.50]" gives "01:02.50".
	 */
	private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,3}:\\d{1,2}(?:[.:]\\d{1,3})?)\\]");
	private static final int LAST_LINE_MS = 5000;

	private final TreeMap<Integer, LyricsLineInfo> mLines = new TreeMap<Integer, LyricsLineInfo>();

	public KSongLyricsParserUtil(File lrcFile) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(lrcFile), "UTF-8"));
		try {
			parse(reader);
		} finally {
			reader.close();
		}
	}

	public KSongLyricsParserUtil(String lrcText) throws IOException {
		parse(new BufferedReader(new StringReader(lrcText == null ? "" : lrcText)));
	}

	/** The lines by index (0, 1, ...) in time order. */
	public TreeMap<Integer, LyricsLineInfo> getDefLyricsLineTreeMap() {
		return mLines;
	}

	private void parse(BufferedReader reader) throws IOException {
		List<LyricsLineInfo> lines = new ArrayList<LyricsLineInfo>();
		String raw;
		while ((raw = reader.readLine()) != null) {
			Matcher m = TIME_TAG.matcher(raw);
			List<Integer> times = new ArrayList<Integer>();
			int textStart = 0;
			while (m.find()) {
				String tag = m.group(1);
				// A tag with one colon and no fraction, such as "01:02", becomes "01:02.0" before
				// TimeUtils.parseInteger reads it. A tag such as "01:02:50" has two colons and is
				// left as it is.
				if (tag.indexOf('.') < 0 && tag.lastIndexOf(':') == tag.indexOf(':')) {
					tag = tag + ".0";
				}
				times.add(TimeUtils.parseInteger(tag));
				// The text starts after the last tag matched. "[00:01.00][00:05.00]Hi" therefore
				// gives two entries, both with the text "Hi".
				textStart = m.end();
			}
			// A line with no tag that fits the pattern, including a bracket with letters, is
			// dropped.
			if (times.isEmpty()) {
				continue;
			}
			String text = raw.substring(textStart).trim();
			for (int time : times) {
				LyricsLineInfo info = new LyricsLineInfo();
				info.setStartTime(time);
				info.setLineLyrics(text);
				lines.add(info);
			}
		}
		Collections.sort(lines, new Comparator<LyricsLineInfo>() {
			@Override
			public int compare(LyricsLineInfo a, LyricsLineInfo b) {
				return a.getStartTime() - b.getStartTime();
			}
		});
		for (int i = 0; i < lines.size(); i++) {
			LyricsLineInfo info = lines.get(i);
			// For example, starts of 1000 and 4000 give end times of 4000 and 9000.
			info.setEndTime(i + 1 < lines.size() ? lines.get(i + 1).getStartTime() : info.getStartTime() + LAST_LINE_MS);
			mLines.put(i, info);
		}
	}
}
