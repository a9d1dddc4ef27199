/*
 * Parses LRC-format lyric text, optionally paired with a second translated LRC text, into a
 * time-ordered map from start time in milliseconds to line text, and answers playback-time queries
 * against it. The File overloads pick a charset with getCharset, read the whole file into one
 * string with a "\n" after each line, and hand it to the String parsers. The String parsers refill
 * lyricLines and timeTags, point currentLines at lyricLines and read the file offset. splitLrc can
 * afterwards replace currentLines with a wrapped copy. Every time query adds fileOffset and
 * userOffset to the playback time, then scans the currentLines keys in order for the last start at
 * or before it.
 */
package com.telmerex.imusic.controller.playerpage.lrc;

import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import com.telmerex.imusic.controller.playerpage.lrcview.LrcRow;
import com.telmerex.net.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LyricParser {
    /**
     * Taken from an [offset:N] tag. The pattern accepts digits only, so this is never negative. A
     * parse without such a tag sets it back to 0.
     */
    private int fileOffset = 0;
    /**
     * Set only by setOffset and added to fileOffset in every time query. Unlike fileOffset, it is
     * a plain int and may be negative.
     */
    private int userOffset = 0;

    /**
     * Matches a tag such as "[offset:500]"; a leading minus sign is not part of the digit group,
     * so negative offsets are not captured.
     */
    public static final Pattern PATTERN_OFFSET = Pattern.compile("\\[offset:(\\d+)]");
    /**
     * Group 1 is a run of one or more time tags such as "[00:10.00][01:10.00]", and group 3 is the
     * text after it up to the next '[' or line break. A '[' inside the text therefore ends the
     * line there.
     */
    public static final Pattern PATTERN_PARSER_LYRIC = Pattern.compile("((\\[\\d+:\\d+\\.?\\d*])+)([^\\[\\r\\n]*)");
    /**
     * Same expression as PATTERN_PARSER_LYRIC; it is applied to the translated text so its tag
     * runs can be compared with the original's.
     */
    public static final Pattern PATTERN_PARSER_LYRIC2 = Pattern.compile("((\\[\\d+:\\d+\\.?\\d*])+)([^\\[\\r\\n]*)");
    /**
     * Groups are minutes, seconds and optional fraction digits; the dot is optional, so "[1:2]"
     * matches with an empty fraction.
     */
    public static final Pattern PATTERN_PARSER_TIME = Pattern.compile("(\\d+):(\\d+)\\.?(\\d*)");


    private String originalText;
    private String translatedText;

    /**
     * Keyed by start time in ms, and a TreeMap keeps iteration in ascending time order. Two tags
     * with the same time keep the text put last.
     */
    private final Map<Long, String> lyricLines = new TreeMap<>();

    /**
     * Same keys as lyricLines, holding the minutes and seconds as written, joined by ':' without
     * the fraction, e.g. "01:02" for [01:02.340].
     */
    private final Map<Long, String> timeTags = new TreeMap<>();

    /**
     * The map that every query reads. After a parse it is the same object as lyricLines; after
     * splitLrc it is a separate map.
     */
    private Map<Long, String> currentLines = new TreeMap<>();

    /**
     * Values come out in ascending start-time order.
     */
    public List<String> getAllLyric() {
        return new ArrayList<>(currentLines.values());
    }
    /**
     * Pairs each entry of currentLines with the timeTags entry of the same key. A wrapped part
     * without its own tag takes the tag of the line before it.
     */
    public List<LrcRow> getAllLyricRow() {
        List<LrcRow> rows = null;
        if(currentLines != null && timeTags != null){
            rows = new ArrayList<>();

            List<Map.Entry<Long, String>> lineList = new ArrayList<Map.Entry<Long, String>>(currentLines.entrySet());
            // Starts empty, so a first entry with no timeTags entry gets an empty tag.
            String timeTag = "";
            for (int i = 0, len = lineList.size(); i < len; i++) {
                String tag = timeTags.get(lineList.get(i).getKey());
                if (tag != null) {
                    timeTag = tag;
                }
                rows.add(new LrcRow(timeTag,lineList.get(i).getKey(), lineList.get(i).getValue()));
            }
        }
        return rows;
    }

    /**
     * Fills only songLines, in time order; title, artist and album stay null. Returns null when
     * there are no lines.
     */
    public LyricInfo getLyricInfo() {
        LyricInfo lyricInfo = null;
        if (currentLines != null && timeTags != null && !currentLines.isEmpty()) {
            List<Map.Entry<Long, String>> lineList = new ArrayList<Map.Entry<Long, String>>(currentLines.entrySet());
            lyricInfo = new LyricInfo();
            lyricInfo.songLines = new ArrayList<LineInfo>();
            LineInfo lineInfo;
            for (int i = 0, len = lineList.size(); i < len; i++) {
                lineInfo = new LineInfo();
                lineInfo.content = lineList.get(i).getValue();
                lineInfo.start = lineList.get(i).getKey().longValue();
                lyricInfo.songLines.add(lineInfo);
            }
        }

        return lyricInfo;
    }

    /**
     * Picks the line whose start is at or before the adjusted time and whose successor starts
     * after it, so the last line stays current past its start. With keys 1000 and 5000 and no
     * offsets, time 4000 gives the line at 1000, and 500 gives "".
     */
    public String getCurrentLyric(long time) {
        long mills = time + fileOffset + userOffset;
        if (!currentLines.isEmpty()) {
            List<Map.Entry<Long, String>> lineList = new ArrayList<Map.Entry<Long, String>>(currentLines.entrySet());
            for (int i = 0, len = lineList.size(); i < len; i++) {
                if ((lineList.get(i).getKey() <= mills && (i + 1 >= len || lineList.get(i + 1).getKey() > mills))) {
                    return lineList.get(i).getValue();
                }
            }
        }

        return "";
    }

    /**
     * Same match as getCurrentLyric, returning the position. Both the first line and the case of
     * no match give 0.
     */
    public int getCurrentLyricIndex(long time) {
        long mills = time + fileOffset + userOffset;
        if (!currentLines.isEmpty()) {
            List<Map.Entry<Long, String>> lineList = new ArrayList<Map.Entry<Long, String>>(currentLines.entrySet());
            for (int i = 0, len = lineList.size(); i < len; i++) {
                if ((lineList.get(i).getKey() <= mills && (i + 1 >= len || lineList.get(i + 1).getKey() > mills))) {
                    return i;
                }
            }
        }

        return 0;
    }

    public int getOffset() {
        return userOffset + fileOffset;
    }

    /**
     * After a parse currentLines and lyricLines are one map, so this clears it once; after
     * splitLrc both maps are cleared. timeTags and both offsets are kept.
     */
    public void clear() {
        if (lyricLines != null) {
            lyricLines.clear();
        }
        if (currentLines != null) {
            currentLines.clear();
        }
    }

    /**
     * Any failure while reading or parsing only prints a stack trace, leaving the previously
     * parsed lines in place.
     */
    public void parser(File file, TextPaint tp, int maxWidth) {
        StringBuilder builder = new StringBuilder();
        BufferedReader br = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            String charset = getCharset(file);
            is = new FileInputStream(file);
            bis = new BufferedInputStream(is);
            br = new BufferedReader(new InputStreamReader(bis, charset));
            String line = null;
            while ((line = br.readLine()) != null) {
                builder.append(line).append("\n");
            }
            parser(builder.toString(), tp, maxWidth);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (is != null) {
                    is.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each file gets its own charset. The translated file is read inside the first try, so if it
     * fails, nothing is parsed and the old lines remain.
     */
    public void parser(File file, File translatedFile, TextPaint tp, int maxWidth) {
        StringBuilder builder = new StringBuilder();
        BufferedReader br = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            String charset = getCharset(file);
            is = new FileInputStream(file);
            bis = new BufferedInputStream(is);
            br = new BufferedReader(new InputStreamReader(bis, charset));
            String line = null;
            while ((line = br.readLine()) != null) {
                builder.append(line).append("\n");
            }

            StringBuilder builder2 = new StringBuilder();
            InputStream is2 = null;
            BufferedInputStream bis2 = null;
            BufferedReader br2 = null;
            try {
                String charset2 = getCharset(translatedFile);
                is2 = new FileInputStream(translatedFile);
                bis2 = new BufferedInputStream(is2);
                br2 = new BufferedReader(new InputStreamReader(bis2, charset2));
                String line2 = null;
                while ((line2 = br2.readLine()) != null) {
                    builder2.append(line2).append("\n");
                }
                parser(builder.toString(), builder2.toString(), tp, maxWidth);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (br2 != null) {
                        br2.close();
                    }
                    if (is2 != null) {
                        is2.close();
                    }
                    if (bis2 != null) {
                        bis2.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (is != null) {
                    is.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The original is given as text and only the translation is read from a file, using the same
     * read-all-lines approach.
     */
    public void parser(String text, File file, TextPaint tp, int maxWidth) {
        try {
            StringBuilder builder = new StringBuilder();
            BufferedReader br = null;
            InputStream is = null;
            BufferedInputStream bis = null;
            try {
                String charset = getCharset(file);
                is = new FileInputStream(file);
                bis = new BufferedInputStream(is);
                br = new BufferedReader(new InputStreamReader(bis, charset));
                String line = null;
                while ((line = br.readLine()) != null) {
                    builder.append(line).append("\n");
                }
                parser(text, builder.toString(), tp, maxWidth);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (br != null) {
                        br.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                    if (bis != null) {
                        bis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parser(String orig, String translate, TextPaint tp, int maxWidth) {
        try{
            // Both texts must contain non-blank characters; otherwise the call changes nothing and
            // earlier lyrics stay.
            if (null != orig && orig.trim().length() > 0 && null != translate && translate.trim().length() > 0) {
                originalText = getGBKString(orig);
                translatedText = getGBKString(translate);
                lyricLines.clear();
                timeTags.clear();
                Log.d("parser", "开始解析带翻译歌词");
                Matcher matcher = PATTERN_PARSER_LYRIC.matcher(orig);
                int translatedCount = 0;
                // Start times come from the original text only; the translation is used solely for
                // the text attached to matching lines.
                while (matcher.find()) {
                    String timeTagRun = matcher.group(1);
                    String original = matcher.group(3);
                    String translatedLine = "";
                    try {
                        // The whole translation is rescanned for each original line, so work grows
                        // with the product of the two line counts.
                        Matcher translationMatcher = PATTERN_PARSER_LYRIC2.matcher(translate);
                        String translated = "";
                        try {
                            // keeps the last translation whose time tags match the original line
                            while (translationMatcher.find()) {
                                String translatedTagRun = translationMatcher.group(1);
                                // Tag runs must be equal as strings, so "[00:12.50]" does not pair
                                // with "[00:12.5]" even though both mean 12500 ms.
                                if (timeTagRun.equals(translatedTagRun)) {
                                    // Removes the two-character sequence backslash-n, not real
                                    // line breaks.
                                    translated = (translationMatcher.group(3)).replace("\\n", "");
                                }
                            }
                        } finally {
                            // Runs even if the scan throws, so translatedLine gets whatever was
                            // found before the failure.
                            translatedLine = translated;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Each tag in a run yields its own entry with the same text;
                    // "[00:10.00][01:10.00]chorus" gives keys 10000 and 70000.
                    Matcher lineMatcher = PATTERN_PARSER_TIME.matcher(timeTagRun);
                    while (lineMatcher.find()) {
                        int min = Integer.parseInt(lineMatcher.group(1));
                        int sec = Integer.parseInt(lineMatcher.group(2));
                        String fraction = lineMatcher.group(3);
                        // For example, [01:02.340] gives 60000 + 2000 + 340 = 62340 ms. The
                        // fraction is read as thousandths, so ".50" adds 500 ms.
                        long mil = sec * 1000 + min * 60 * 1000;
                        if (fraction.trim().length() > 0) {
                            // The fraction is padded and cut to three digits: "5" becomes "500"
                            // and "123456" becomes "123".
                            mil += Integer.parseInt((fraction + "00").substring(0, 3));
                        }
                        // TextUtils.isEmpty is true only for null or zero length, so a tag with no
                        // text adds nothing, while text of only spaces is kept.
                        if (!TextUtils.isEmpty(original)) {
                            if (!TextUtils.isEmpty(translatedLine)) {
                                // Original and translation are joined with a real newline into one
                                // entry under the same time.
                                lyricLines.put(mil, original + "\n" + translatedLine);
                                timeTags.put(mil, lineMatcher.group(1) + ":" + lineMatcher.group(2));
                                translatedCount++;
                            } else {
                                lyricLines.put(mil, original);
                                timeTags.put(mil, lineMatcher.group(1) + ":" + lineMatcher.group(2));
                            }
                        }
                    }
                }
                // Points currentLines back at the freshly filled map, dropping any earlier
                // splitLrc result.
                currentLines = lyricLines;
                // Only the first [offset:N] in the original text is used; the translation's tags
                // are ignored.
                Matcher offsetMatcher = PATTERN_OFFSET.matcher(orig);
                if (offsetMatcher.find()) {
                    fileOffset = Integer.parseInt(offsetMatcher.group(1));
                } else {
                    fileOffset = 0;
                }
                Log.d("parser", "结束解析带翻译歌词");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void parser(String lrc, TextPaint tp, int maxWidth) {
        try{
            if (null != lrc && lrc.trim().length() > 0) {
                originalText = getGBKString(lrc);
                lyricLines.clear();
                timeTags.clear();
                Matcher matcher = PATTERN_PARSER_LYRIC.matcher(lrc);
                while (matcher.find()) {
                    String timeTagRun = matcher.group(1);
                    String original = matcher.group(3);
                    // Strips the literal two-character backslash-n sequence from each line's text.
                    original = original.replace("\\n","");
                    Matcher lineMatcher = PATTERN_PARSER_TIME.matcher(timeTagRun);
                    while (lineMatcher.find()) {
                        int min = Integer.parseInt(lineMatcher.group(1));
                        int sec = Integer.parseInt(lineMatcher.group(2));
                        String fraction = lineMatcher.group(3);
                        long mil = sec * 1000 + min * 60 * 1000;
                        if (fraction.trim().length() > 0) {
                            mil += Integer.parseInt((fraction + "00").substring(0, 3));
                        }

                        if (!TextUtils.isEmpty(original)) {
                            lyricLines.put(mil, original);
                            timeTags.put(mil, lineMatcher.group(1) + ":" + lineMatcher.group(2));
                        }
                    }
                }
                currentLines = lyricLines;
                Matcher offsetMatcher = PATTERN_OFFSET.matcher(lrc);
                if (offsetMatcher.find()) {
                    fileOffset = Integer.parseInt(offsetMatcher.group(1));
                } else {
                    fileOffset = 0;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * These four overloads delegate with no paint and a width of 0.
     */
    public void parser(String lrc) {
        parser(lrc, null, 0);
    }

    public void parser(String lrc, String translatedLrc) {
        parser(lrc, translatedLrc, null, 0);
    }

    public void parser(File file) {
        parser(file, null, 0);
    }

    public void parser(File file, File translatedFile) {
        parser(file, translatedFile, null, 0);
    }

    /**
     * Lines wider than maxWidth are split into parts, and the line's time span is spread over them
     * by character count. For example, a 12-character line at 10000 with the next line at 16000
     * gives 6000 / 12 = 500 ms per character. Parts of 8 and 4 characters then start at 10000 and
     * 14000. The last line has no next start, so it is kept whole.
     */
    public void splitLrc(TextPaint tp, int maxWidth) {
        // Reads lyricLines rather than currentLines, so calling again re-wraps the unsplit lines
        // instead of splitting earlier parts.
        Map<Long, String> longLrc = new TreeMap<Long, String>();
        for (Map.Entry<Long, String> entry : lyricLines.entrySet()) {
            // A single returned part is treated as a line that fits and is kept under its own key.
            String[] res = StringUtil.splitString(tp, entry.getValue(), maxWidth);
            // The cast is needed for higherKey and holds because lyricLines is created as a
            // TreeMap.
            Long nextTime = ((TreeMap<Long, String>) lyricLines).higherKey(entry.getKey());
            if (res.length == 1 || nextTime == null) {
                longLrc.put(entry.getKey(), entry.getValue());
            } else {
                // spread the line's duration over the wrapped parts by character count
                long startTime = entry.getKey();
                long endTime = nextTime;
                // Integer division, so the remainder is dropped and the parts end slightly before
                // the next line starts.
                long sTime = (endTime - startTime) / entry.getValue().length();
                for (String str : res) {
                    longLrc.put(startTime, str);
                    startTime += str.length() * sTime;
                }
            }
        }

        currentLines = longLrc;
    }

    /**
     * Returns the key of the current line in file time, without taking the offsets back out. It
     * returns 0 when there are no lines or the adjusted time is before the first line.
     */
    public long getBeginTime(long mills) {
        long mill = mills + fileOffset + userOffset;
        if (!currentLines.isEmpty()) {
            List<Long> timeList = new ArrayList<Long>(currentLines.keySet());
            for (int i = 0, len = timeList.size(); i < len; i++) {
                if ((timeList.get(i) <= mill && ((i + 1 == len) || timeList.get(i + 1) > mill))) {
                    return timeList.get(i);
                }
            }
        }

        return 0;
    }

    /**
     * With keys 1000 and 5000 and no offsets, time 2000 gives 5000, time 6000 gives -1 because the
     * last line has no end, and time 500 gives 0.
     */
    public long getEndTime(long mills) {
        long mill = mills + fileOffset + userOffset;
        if (!currentLines.isEmpty()) {
            List<Long> timeList = new ArrayList<Long>(currentLines.keySet());
            for (int i = 0, len = timeList.size(); i < len; i++) {
                if ((timeList.get(i) <= mill && ((i + 1 == len) || timeList.get(i + 1) > mill))) {
                    return i + 1 == len ? -1 : timeList.get(i + 1);
                }
            }
        }

        return 0;
    }

    /**
     * Replaces the user offset rather than adding to it. A positive value moves the query time
     * forward, so each line shows earlier.
     */
    public void setOffset(int offset) {
        userOffset = offset;
    }

    /**
     * A non-static inner class, so an instance can only be created through a LyricParser object,
     * as getLyricInfo does.
     */
    public class LyricInfo {
        public String songTitle;
        public String songArtist;
        public String songAlbum;
        public List<LineInfo> songLines;
    }

    public class LineInfo {
        /**
         * Start time in ms as parsed from the file, without any offset.
         */
        public long start;
        public String content;
    }

    // Checks for a byte order mark first, otherwise scans for a UTF-8 multi-byte sequence; defaults to GBK.
    public static String getCharset(File file) {
        // Stays GBK unless a byte order mark or a three-byte UTF-8 sequence is found.
        String charset = "GBK";
        byte[] first3Bytes = new byte[3];
        BufferedInputStream bis = null;
        try {
            boolean checked = false;
            bis = new BufferedInputStream(new FileInputStream(file));
            // Marking before the three-byte read lets reset rewind to the start for the byte scan.
            bis.mark(4);
            int read = bis.read(first3Bytes);
            if (read != -1) {
                if (first3Bytes[0] == (byte) 0xFF && first3Bytes[1] == (byte) 0xFE) {
                    charset = "UTF-16LE";
                    checked = true;
                } else if (first3Bytes[0] == (byte) 0xFE && first3Bytes[1] == (byte) 0xFF) {
                    charset = "UTF-16BE";
                    checked = true;
                } else if (first3Bytes[0] == (byte) 0xEF && first3Bytes[1] == (byte) 0xBB && first3Bytes[2] == (byte) 0xBF) {
                    charset = "UTF-8";
                    checked = true;
                }
                // Rewinds to the first byte, so the scan also covers the first three bytes.
                bis.reset();
                if (!checked) {

                    // The scan stops at the first byte of 0xF0 or above or at a stray continuation
                    // byte, steps over valid two-byte sequences, and chooses UTF-8 only for a lead
                    // byte E0–EF followed by two bytes in 80–BF. Text that is pure ASCII or holds
                    // only two-byte sequences stays GBK; E4 B8 AD gives UTF-8.
                    while ((read = bis.read()) != -1) {
                        if (read >= 0xF0)
                            break;
                        if (0x80 <= read && read <= 0xBF) {
                            break;
                        }
                        if (0xC0 <= read && read <= 0xDF) {
                            read = bis.read();
                            if (0x80 <= read && read <= 0xBF) {
                                continue;
                            } else {
                                break;
                            }
                        } else if (0xE0 <= read && read <= 0xEF) {
                            read = bis.read();
                            if (0x80 <= read && read <= 0xBF) {
                                read = bis.read();
                                if (0x80 <= read && read <= 0xBF) {
                                    charset = "UTF-8";
                                    break;
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                }
                bis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return charset;
    }

    /**
     * Unless getEncoding reports UTF-8, the string is encoded in the reported charset and its
     * bytes are decoded as GBK. Pure ASCII reports GB2312 and comes back unchanged. If getEncoding
     * returns "", getBytes throws, which is caught, and the input is returned as is.
     */
    public static String getGBKString(String str) {
        String strGBK = str;
        if (str != null && !getEncoding(str).equals("UTF-8")) {

            try {
                strGBK = new String(str.getBytes(getEncoding(str)), "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return strGBK;
    }

    /**
     * Returns the first charset, in the order GB2312, ISO-8859-1, UTF-8, GBK, that encodes and
     * decodes the string back to an equal string, or "" if none does. Because GB2312 is tried
     * first, any ASCII-only string reports GB2312.
     */
    public static String getEncoding(String str) {
        String encode;
        encode = "GB2312";
        try {
            if (str.equals(new String(str.getBytes(encode), encode))) {
                return encode;
            }
        } catch (Exception exception) {
        }
        encode = "ISO-8859-1";
        try {
            if (str.equals(new String(str.getBytes(encode), encode))) {
                return encode;
            }
        } catch (Exception exception) {
        }
        encode = "UTF-8";
        try {
            if (str.equals(new String(str.getBytes(encode), encode))) {
                return encode;
            }

        } catch (Exception exception) {
        }
        encode = "GBK";
        try {
            if (str.equals(new String(str.getBytes(encode), encode))) {
                return encode;

            }
        } catch (Exception exception) {
        }
        return "";
    }

}
