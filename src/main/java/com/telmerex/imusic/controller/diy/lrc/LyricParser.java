/*
 * Parses LRC-style timed lyrics into a time-sorted map and answers which lyric line is showing at
 * a playback position. The parser overloads fill lyricMap from text, or from a file whose charset
 * is sniffed by getCharset, read the [offset:] tag, and point targetMap at that same map. splitLrc
 * can then replace targetMap with a copy whose long lines are wrapped to a pixel width. All
 * lookups read targetMap and shift the position by the tag offset plus the user offset from
 * setOffset. Each patched method first asks PatchProxy whether changeQuickRedirect redirects it,
 * and if so returns the dispatched result instead of running its body.
 */
package com.telmerex.imusic.controller.diy.lrc;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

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
     * Shared by all instances; each PatchProxy.isSupport call below receives it to decide whether
     * the method body is bypassed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only unsigned digits match, so a tag like [offset:-200] is not found and the offset falls
     * back to zero.
     */
    private final static Pattern PATTERN_OFFSET = Pattern.compile("\\[offset:(\\d+)]");
    /**
     * Group 1 is one or more stacked time tags such as [01:02.50][02:10], and group 3 is the text
     * after them, up to the next '[' or the end of the line.
     */
    private final static Pattern PATTERN_PARSER_LYRIC = Pattern.compile("((\\[\\d+:\\d+\\.?\\d*])+)(([^\\[\\r\\n]*)|([^\\[\\n]*))");
    /**
     * Groups are minutes, seconds and the optional fraction digits; group 3 is empty when a tag
     * has no fraction, as in [01:02].
     */
    private final static Pattern PATTERN_PARSER_TIME = Pattern.compile("(\\d+):(\\d+)\\.?(\\d*)");

    //第二行歌词解析正则
    public final static Pattern PATTERN_PARSER_LYRIC2 = Pattern.compile("((\\[\\d+:\\d+\\.?\\d*])+)([^\\[\\r\\n]*)");

    /**
     * Parsed lines keyed by milliseconds. The TreeMap keeps keys ascending, which the index-based
     * lookups and higherKey in splitLrc rely on; a repeated time keeps the last text put.
     */
    private final Map<Long, String> lyricMap = new TreeMap<>();

    /**
     * What the lookups read: after parsing it is the very same object as lyricMap, and after
     * splitLrc it is a separate wrapped copy.
     */
    private Map<Long, String> targetMap = new TreeMap<>();

    private String lyricStr;
    /**
     * offset comes from the [offset:] tag and is reset on each parse; offsetUser is only changed
     * by setOffset and survives reparsing. Both are added to the playback position in
     * milliseconds, the same unit as the keys.
     */
    private int offset = 0, offsetUser = 0;

    public List<String> getAllLyric() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15943, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15943, new Class[0], List.class);
        }
        // Values come in ascending time order, so list index i matches the index returned by
        // getCurrentLyricIndex.
        return new ArrayList<>(this.targetMap.values());
    }

    public String getCurrentLyric(long curPosition) {
        if (PatchProxy.isSupport(new Object[]{new Long(curPosition)}, this, changeQuickRedirect, false, 15944, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(curPosition)}, this, changeQuickRedirect, false, 15944, new Class[]{Long.TYPE}, String.class);
        }
        // Example: with tag offset 500 and user offset -200, position 6000 is looked up at 6300.
        long shiftedPosition = (curPosition + this.offset) + this.offsetUser;
        if (!this.targetMap.isEmpty()) {
            List<Map.Entry<Long, String>> entryList = new ArrayList<>(this.targetMap.entrySet());
            int size = entryList.size();
            for (int i = 0; i < size; i++) {
                // Finds the last key not after the position: key i qualifies when it is at or
                // before the position and the next key is later or there is none. Keys 0, 5000 and
                // 9000 with position 6300 pick 5000, and any position from 9000 on picks the last
                // line.
                if (entryList.get(i).getKey().longValue() <= shiftedPosition && (i + 1 >= size || entryList.get(i + 1).getKey().longValue() > shiftedPosition)) {
                    return entryList.get(i).getValue();
                }
            }
        }
        // Reached with no lyrics, or when the position is before the first key.
        return "";
    }

    public int getCurrentLyricIndex(long curPosition) {
        if (PatchProxy.isSupport(new Object[]{new Long(curPosition)}, this, changeQuickRedirect, false, 15945, new Class[]{Long.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(curPosition)}, this, changeQuickRedirect, false, 15945, new Class[]{Long.TYPE}, Integer.TYPE)).intValue();
        }
        long shiftedPosition = (curPosition + this.offset) + this.offsetUser;
        if (!this.targetMap.isEmpty()) {
            List<Map.Entry<Long, String>> entryList = new ArrayList<>(this.targetMap.entrySet());
            int size = entryList.size();
            for (int i = 0; i < size; i++) {
                if (entryList.get(i).getKey().longValue() <= shiftedPosition && (i + 1 >= size || entryList.get(i + 1).getKey().longValue() > shiftedPosition)) {
                    return i;
                }
            }
        }
        // Before the first line, or with no lyrics, index 0 is returned, the same as for the first
        // line, so callers cannot tell these cases apart.
        return 0;
    }

    public int getOffset() {
        return this.offsetUser + this.offset;
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15946, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15946, new Class[0], Void.TYPE);
            return;
        }
        // targetMap is often the same object as lyricMap, so clearing one can empty both; the
        // offsets are left unchanged.
        if (this.lyricMap != null) {
            this.lyricMap.clear();
        }
        if (this.targetMap != null) {
            this.targetMap.clear();
        }
    }

    public void parser(File lyricFile, TextPaint textPaint, int showWidth) {
        String currentLine;
        if (PatchProxy.isSupport(new Object[]{lyricFile, textPaint, new Integer(showWidth)}, this, changeQuickRedirect, false, 15947, new Class[]{File.class, TextPaint.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lyricFile, textPaint, new Integer(showWidth)}, this, changeQuickRedirect, false, 15947, new Class[]{File.class, TextPaint.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        StringBuilder strRet = new StringBuilder();
        InputStreamReader stream = null;
        BufferedInputStream in = null;
        BufferedReader br = null;
        InputStream inputStream = null;
        try {
            // The charset is sniffed before the text stream opens, because getCharset opens and
            // reads the file on its own.
            String encode = getCharset(lyricFile);
            inputStream = new FileInputStream(lyricFile);
            in = new BufferedInputStream(inputStream);
            stream = new InputStreamReader(in, encode);
            br = new BufferedReader(stream);
            while ((currentLine = br.readLine()) != null) {
                // readLine strips \r\n and \r endings, so rejoining with \n hands the string
                // parser one uniform line ending.
                strRet.append(currentLine).append("\n");
            }
            // Any failure, including an unsupported charset name, is printed, and the maps stay as
            // they were if it happens before this call.
            parser(strRet.toString(), textPaint, showWidth);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing br closes the whole chain it wraps; the other closes cover an exception
            // thrown before br existed.
            try {
                if (br != null) {
                    br.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void parser(String lyric, TextPaint textPaint, int showWidth) {
        if (PatchProxy.isSupport(new Object[]{lyric, textPaint, new Integer(showWidth)}, this, changeQuickRedirect, false, 15948, new Class[]{String.class, TextPaint.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lyric, textPaint, new Integer(showWidth)}, this, changeQuickRedirect, false, 15948, new Class[]{String.class, TextPaint.class, Integer.TYPE}, Void.TYPE);
        } else if (lyric != null && lyric.trim().length() > 0) {
            // lyricStr keeps a re-decoded copy, while the matching below still runs on the
            // original lyric.
            this.lyricStr = getGBKString(lyric);
            // Clearing first makes each parse replace the previous lyrics rather than merge with
            // them. Null or blank input skips this branch and keeps the old lyrics and offset.
            this.lyricMap.clear();
            Matcher m = PATTERN_PARSER_LYRIC.matcher(lyric);
            while (m.find()) {
                // group(1) holds all the stacked tags of one line, so each tag below gets the same
                // text: [00:10.00][01:20.00]Hi stores Hi at 10000 and at 80000.
                Matcher timeM = PATTERN_PARSER_TIME.matcher(m.group(1));
                // group(3) may be empty; a tag with no text still becomes a key, and that key ends
                // the previous line's span.
                String lyricText = m.group(3);
                while (timeM.find()) {
                    // Minutes and seconds become milliseconds, and the digits after the dot are
                    // read as a fraction of a second. For example, [01:02.50] and [01:02.5] both
                    // give 60000 + 2000 + 500 = 62500.
                    long time = (((long) (Integer.parseInt(timeM.group(1)) * 60 * 1000)) + ((long) (Integer.parseInt(timeM.group(2)) * 1000))) + (timeM.group(3).trim().length() > 0 ? fractionToMillis(timeM.group(3)) : 0);
                    this.lyricMap.put(Long.valueOf(time), lyricText);
                }
            }
            // This aliases the map rather than copying it, so a wrapped layout from an earlier
            // splitLrc is dropped and splitLrc must be called again.
            this.targetMap = this.lyricMap;
            Matcher matcher = PATTERN_OFFSET.matcher(lyric);
            if (matcher.find()) {
                this.offset = Integer.parseInt(matcher.group(1));
            } else {
                // Without an [offset:] tag, the offset is zero.
                this.offset = 0;
            }
        }
    }

    public void parser(String lyric, String twoLyrics, TextPaint textPaint, int showWidth) {
        if (PatchProxy.isSupport(new Object[]{lyric, twoLyrics, textPaint, new Integer(showWidth)}, this, changeQuickRedirect, false, 15949, new Class[]{String.class, String.class, TextPaint.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lyric, twoLyrics, textPaint, new Integer(showWidth)}, this, changeQuickRedirect, false, 15949, new Class[]{String.class, String.class, TextPaint.class, Integer.TYPE}, Void.TYPE);
        } else if (lyric != null && lyric.trim().length() > 0) {
            this.lyricStr = getGBKString(lyric);
            this.lyricMap.clear();
            Matcher m = PATTERN_PARSER_LYRIC.matcher(lyric);
            while (m.find()) {
                String timeTags = m.group(1);
                String lyricText = m.group(3);
                Matcher timeM = PATTERN_PARSER_TIME.matcher(timeTags);
                String twoLyric = "";
                try {
                    // The whole secondary text is rescanned for every main line. Pairing needs the
                    // tag string to match exactly, so [00:10.00] does not pair with [00:10.0], and
                    // if several entries match, the last one wins. A null twoLyrics makes matcher
                    // throw, and the catch leaves twoLyric empty, so only main lines are stored.
                    Matcher twoMatcher = PATTERN_PARSER_LYRIC2.matcher(twoLyrics);
                    while (twoMatcher.find()) {
                        String twoTimeTags = twoMatcher.group(1);
                        if (timeTags.equals(twoTimeTags)) {
                            // Removes literal backslash-n pairs from the text, not newline
                            // characters.
                            twoLyric = twoMatcher.group(3).replace("\\n", "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                while (timeM.find()) {
                    long time = (((long) (Integer.parseInt(timeM.group(1)) * 60 * 1000)) + ((long) (Integer.parseInt(timeM.group(2)) * 1000))) + (timeM.group(3).trim().length() > 0 ? fractionToMillis(timeM.group(3)) : 0);
                    // Lines with empty main text are skipped here, unlike in the single-text
                    // parser, so no empty key ends the previous span.
                    if (!TextUtils.isEmpty(lyricText)) {
                        if (!TextUtils.isEmpty(twoLyric)) {
                            this.lyricMap.put(Long.valueOf(time), lyricText);
                            // The second text sits one millisecond after its main line, so it
                            // sorts right after it and counts as a line of its own in the index
                            // lookups. Example: a main line at 10000 puts its translation at
                            // 10001.
                            this.lyricMap.put(Long.valueOf(time + 1), twoLyric);
                        } else {
                            this.lyricMap.put(Long.valueOf(time), lyricText);
                        }
                    }
                }
            }
            this.targetMap = this.lyricMap;
            Matcher matcher = PATTERN_OFFSET.matcher(lyric);
            if (matcher.find()) {
                this.offset = Integer.parseInt(matcher.group(1));
            } else {
                this.offset = 0;
            }
        }
    }

    public void parser(String lyric) {
        if (PatchProxy.isSupport(new Object[]{lyric}, this, changeQuickRedirect, false, 15950, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lyric}, this, changeQuickRedirect, false, 15950, new Class[]{String.class}, Void.TYPE);
        } else {
            // No paint or width is passed: these overloads only parse, and wrapping needs splitLrc
            // with a real paint.
            parser(lyric, null, 0);
        }
    }

    public void parser(File lyricFile) {
        if (PatchProxy.isSupport(new Object[]{lyricFile}, this, changeQuickRedirect, false, 15951, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lyricFile}, this, changeQuickRedirect, false, 15951, new Class[]{File.class}, Void.TYPE);
        } else {
            parser(lyricFile, null, 0);
        }
    }

    public void splitLrc(TextPaint textPaint, int showWidth) {
        if (PatchProxy.isSupport(new Object[]{textPaint, new Integer(showWidth)}, this, changeQuickRedirect, false, 15952, new Class[]{TextPaint.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textPaint, new Integer(showWidth)}, this, changeQuickRedirect, false, 15952, new Class[]{TextPaint.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A fresh map is built, so lyricMap keeps the unwrapped lines and splitLrc can be run
        // again with a new width.
        Map<Long, String> tmp = new TreeMap<>();
        for (Map.Entry<Long, String> lineEntry : this.lyricMap.entrySet()) {
            String[] wraps = splitString(textPaint, lineEntry.getValue(), showWidth);
            // A single layout line means the text fits, and it is copied unchanged.
            if (wraps.length == 1) {
                tmp.put(lineEntry.getKey(), lineEntry.getValue());
            } else {
                // The bounds are the line's own key and the next key in lyricMap. The last line has
                // no next key, so it is kept whole.
                long nextEgde = lineEntry.getKey().longValue();
                Long endEdge = ((TreeMap<Long, String>) this.lyricMap).higherKey(lineEntry.getKey());
                if (endEdge == null) {
                    tmp.put(lineEntry.getKey(), lineEntry.getValue());
                    continue;
                }
                // The line's time span is shared out by character count. For example, a line at
                // 10000 with the next at 16000 and 12 characters gives 500 per character, so wraps
                // of 8 and 4 characters start at 10000 and 14000.
                long timewidth = (endEdge.longValue() - nextEgde) / lineEntry.getValue().length();
                for (String wrap : wraps) {
                    tmp.put(Long.valueOf(nextEgde), wrap);
                    // Advances by this wrap's share of the span. Integer division can leave a few
                    // milliseconds unassigned before the next key.
                    nextEgde += wrap.length() * timewidth;
                }
            }
        }
        // Lookups now see wrapped lines, so indices from getCurrentLyricIndex count wraps, not
        // source lines.
        this.targetMap = tmp;
    }

    private String[] splitString(TextPaint textPaint, String src, int viewSize) {
        if (PatchProxy.isSupport(new Object[]{textPaint, src, new Integer(viewSize)}, this, changeQuickRedirect, false, 15953, new Class[]{TextPaint.class, String.class, Integer.TYPE}, String[].class)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{textPaint, src, new Integer(viewSize)}, this, changeQuickRedirect, false, 15953, new Class[]{TextPaint.class, String.class, Integer.TYPE}, String[].class);
        }
        List<String> lines = new ArrayList<>();
        // Only the line breaks of this layout are used, so the alignment and spacing arguments do
        // not change the result; viewSize is the wrap width in pixels.
        StaticLayout measure = new StaticLayout(src, textPaint, viewSize, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
        int lineCount = measure.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            // Each substring is one layout line's character range. Together they cover src in
            // order, and any trailing space stays on the line where the layout broke.
            lines.add(src.substring(measure.getLineStart(i), measure.getLineEnd(i)));
        }
        return lines.toArray(new String[lines.size()]);
    }

    private static long fractionToMillis(String digits) {
        // Pads to at least three digits and keeps the first three, so the digits read as a
        // fraction of a second: 5 gives 500, 50 gives 500, 123 gives 123, and 1234 gives 123.
        return Long.parseLong((digits.trim() + "000").substring(0, 3));
    }

    public long getBeginTime(long curPosition) {
        if (PatchProxy.isSupport(new Object[]{new Long(curPosition)}, this, changeQuickRedirect, false, 15954, new Class[]{Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Long(curPosition)}, this, changeQuickRedirect, false, 15954, new Class[]{Long.TYPE}, Long.TYPE)).longValue();
        }
        long shiftedPosition = (curPosition + this.offset) + this.offsetUser;
        if (!this.targetMap.isEmpty()) {
            List<Long> keyList = new ArrayList<>(this.targetMap.keySet());
            int size = keyList.size();
            for (int i = 0; i < size; i++) {
                // Uses the same last-key-not-after rule as getCurrentLyric and returns the start
                // of the line showing, or 0 before the first key or with no lyrics.
                if (keyList.get(i).longValue() <= shiftedPosition && (i + 1 == size || keyList.get(i + 1).longValue() > shiftedPosition)) {
                    return keyList.get(i).longValue();
                }
            }
        }
        return 0;
    }

    public long getEndTime(long curPosition) {
        if (PatchProxy.isSupport(new Object[]{new Long(curPosition)}, this, changeQuickRedirect, false, 15955, new Class[]{Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Long(curPosition)}, this, changeQuickRedirect, false, 15955, new Class[]{Long.TYPE}, Long.TYPE)).longValue();
        }
        long shiftedPosition = (curPosition + this.offset) + this.offsetUser;
        if (!this.targetMap.isEmpty()) {
            List<Long> keyList = new ArrayList<>(this.targetMap.keySet());
            int size = keyList.size();
            for (int i = 0; i < size; i++) {
                if (keyList.get(i).longValue() <= shiftedPosition && (i + 1 == size || keyList.get(i + 1).longValue() > shiftedPosition)) {
                    // The start of the following line ends this one, and the last line has no end,
                    // so it gets -1. Keys 0, 5000 and 9000 with position 6000 give 9000.
                    return i + 1 == size ? -1 : keyList.get(i + 1).longValue();
                }
            }
        }
        return 0;
    }

    public void setOffset(int offsetUser) {
        // Replaces any earlier user offset rather than adding to it; positive values look up later
        // lines.
        this.offsetUser = offsetUser;
    }

    public static String getCharset(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, 15956, new Class[]{File.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, 15956, new Class[]{File.class}, String.class);
        }
        // Kept when no byte-order mark or UTF-8 sequence is found, including for empty or
        // unreadable files.
        String charset = "GBK";
        byte[] first3Bytes = new byte[3];
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            boolean checked = false;
            // Marks the start, so reset can rewind after the three-byte peek and the scan below
            // starts again from the first byte.
            bis.mark(4);
            int read = bis.read(first3Bytes);
            if (read != -1) {
                // Java bytes are signed, so the byte-order marks are compared as negative values.
                // In a file shorter than three bytes, the unread array slots stay zero and cannot
                // complete the three-byte check.
                if (first3Bytes[0] == -1 && first3Bytes[1] == -2) {
                    charset = "UTF-16LE";
                    checked = true;
                } else if (first3Bytes[0] == -2 && first3Bytes[1] == -1) {
                    charset = "UTF-16BE";
                    checked = true;
                } else if (first3Bytes[0] == -17 && first3Bytes[1] == -69 && first3Bytes[2] == -65) {
                    charset = "UTF-8";
                    checked = true;
                }
                bis.reset();
                if (!checked) {
                    // No BOM: scan for a valid UTF-8 multi-byte sequence
                    while (true) {
                        // read returns 0 to 255 here, unlike the signed array above. Bytes below
                        // 128 pass every test, and the loop moves on to the next byte.
                        int leadByte = bis.read();
                        if (leadByte == -1 || leadByte >= 240) {
                            break;
                        }
                        // A continuation byte with no lead byte means the text is not UTF-8, so
                        // GBK is kept.
                        if (128 <= leadByte && leadByte <= 191) {
                            break;
                        }
                        if (192 <= leadByte && leadByte <= 223) {
                            int secondByte = bis.read();
                            if (128 <= secondByte && secondByte <= 191) {
                                // A valid two-byte sequence is skipped without deciding, and the
                                // scan continues.
                                continue;
                            }
                            break;
                        }
                        if (224 <= leadByte && leadByte <= 239) {
                            int secondByte = bis.read();
                            if (128 <= secondByte && secondByte <= 191) {
                                int thirdByte = bis.read();
                                if (128 <= thirdByte && thirdByte <= 191) {
                                    // Only a valid three-byte sequence switches to UTF-8, and the
                                    // scan stops either way. Example: ASCII followed by the bytes
                                    // E4 B8 AD gives UTF-8, while pure ASCII reaches the end of
                                    // the file and stays GBK.
                                    charset = "UTF-8";
                                }
                            }
                            break;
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

    public static String getGBKString(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, 15957, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true, 15957, new Class[]{String.class}, String.class);
        }
        // Strings judged UTF-8 are returned unchanged; otherwise the text is encoded with the
        // detected charset and those bytes are read back as GBK.
        if (s != null && !getEncoding(s).equals("UTF-8")) {
            try {
                return new String(s.getBytes(getEncoding(s)), "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    public static String getEncoding(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, 15958, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true, 15958, new Class[]{String.class}, String.class);
        }
        try {
            // Charsets are tried in this order, and the first whose encode-then-decode round trip
            // reproduces s wins, so plain ASCII text always returns GB2312. A null s makes every
            // attempt throw, and each failure is swallowed before the next charset is tried.
            if (s.equals(new String(s.getBytes("GB2312"), "GB2312"))) {
                return "GB2312";
            }
        } catch (Exception e) {
        }
        try {
            if (s.equals(new String(s.getBytes("ISO-8859-1"), "ISO-8859-1"))) {
                return "ISO-8859-1";
            }
        } catch (Exception e2) {
        }
        try {
            if (s.equals(new String(s.getBytes("UTF-8"), "UTF-8"))) {
                return "UTF-8";
            }
        } catch (Exception e3) {
        }
        try {
            if (s.equals(new String(s.getBytes("GBK"), "GBK"))) {
                return "GBK";
            }
        } catch (Exception e4) {
        }
        // Reached when no tried charset round-trips s, or when s is null.
        return "";
    }
}
