/*
 * Builds search requests for one key and search type, 20 rows per page, and reworks each page of
 * results before it is returned. getCmdObject maps the search type to a response type for
 * CmdSearch, and getTotalPage and getResponseList read the answer back from that same command.
 * getResponseList stamps each Ring with this paginator's parentPath and, for type 4 searches,
 * rewrites its lyric through highlightLyric. Changing the key or type with setSearchKey$type
 * affects only requests built afterwards.
 */
package com.telmerex.imusic.controller.search.paginator;

import android.content.Context;

import com.telmerex.net.imusic.CmdSearch;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.Ring;
import com.telmerex.net.imusic.element.Singer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchResultPaginator extends PaginatorNoCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String searchKey;
    public int searchType;
    public String parentPath;

    public SearchResultPaginator(Context context, List<Object> listItems, String searchKey, int searchType, String parentPath) {
        // The page size is fixed at 20 rows for every paginator built this way.
        super(context, listItems, 20);
        this.searchKey = searchKey;
        this.searchType = searchType;
        this.parentPath = parentPath;
    }

    /**
     * Paging state is not reset; the next getCmdObject call simply uses the new key and type.
     */
    public void setSearchKey$type(String searchKey, int searchType) {
        this.searchKey = searchKey;
        this.searchType = searchType;
    }

    @Override
    public Object getCmdObject(int pn) {
        if(PatchProxy.isSupport(new Object[]{new Integer(pn)}, this, changeQuickRedirect, false, 6833, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(pn)}, this, changeQuickRedirect, false, 6833, new Class[]{Integer.TYPE}, Object.class);
        } else {
            CmdSearch cmdSearch = new CmdSearch();
            cmdSearch.request.key = this.searchKey;
            cmdSearch.request.type = this.searchType;
            // pn 0 becomes pageNum 1.
            cmdSearch.request.pageNum = pn + 1;
            cmdSearch.request.maxRows = this.pageSize;
            cmdSearch.request.parentPath = this.parentPath;
            // Types 2, 5 and 6 set responseType to Singer, Playlist and MV; type 7 and every other
            // value, including 4, fall back to Ring.
            if(this.searchType == 2) {
                cmdSearch.request.responseType = "Singer";
            } else if(this.searchType == 5) {
                cmdSearch.request.responseType = "Playlist";
            } else if(this.searchType ==6) {
                cmdSearch.request.responseType = "MV";
            } else if(this.searchType == 7) {
                cmdSearch.request.responseType = "Ring";
            } else {
                cmdSearch.request.responseType = "Ring";
            }

            return cmdSearch;
        }
    }

    @Override
    public int getTotalPage(Object requestCmd) {
        if(PatchProxy.isSupport(new Object[]{requestCmd}, this, changeQuickRedirect, false, 6834, new Class[]{Object.class}, Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[]{requestCmd}, this, changeQuickRedirect, false, 6834, new Class[]{Object.class}, Integer.TYPE)).intValue();
        } else {
            return requestCmd instanceof CmdSearch?((CmdSearch)requestCmd).response.totalPage:0;
        }
    }

    @Override
    public List<ResBase> getResponseList(Object requestCmd) {
        if(PatchProxy.isSupport(new Object[]{requestCmd}, this, changeQuickRedirect, false, 6835, new Class[]{Object.class}, List.class)) {
            return (List)PatchProxy.accessDispatch(new Object[]{requestCmd}, this, changeQuickRedirect, false, 6835, new Class[]{Object.class}, List.class);
        } else if(requestCmd instanceof CmdSearch) {
            // The response's own list is changed in place and returned, so the caller sees the
            // stamped parentPath and rewritten lyrics.
            List<ResBase> responseList = ((CmdSearch)requestCmd).response.resList;
            Iterator iterator = responseList.iterator();

            while(iterator.hasNext()) {
                ResBase object = (ResBase)iterator.next();
                if(object instanceof Ring) {
                    ((Ring)object).parentPath = this.parentPath;
                    // Only type 4 results get lyric highlighting; the lyric then holds the key
                    // without spaces, a semicolon, and the marked-up text.
                    if(this.searchType == 4) {
                        ((Ring)object).lyric = this.highlightLyric(this.searchKey, ((Ring)object).lyric);
                    }
                }
            }

            return responseList;
        } else {
            return null;
        }
    }

    public Singer getSingerInfo() {
        return null;
    }

    /**
     * Wraps matches of the key in the lyric with a colour tag and returns "keyWithoutSpaces;lyric".
     */
    private String highlightLyric(String key, String lyricStr) {
        if(PatchProxy.isSupport(new Object[]{key, lyricStr}, this, changeQuickRedirect, false, 6836, new Class[]{String.class, String.class}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{key, lyricStr}, this, changeQuickRedirect, false, 6836, new Class[]{String.class, String.class}, String.class);
        } else {
            // When the lyric is null or empty or the key is empty, no markup is added, but the key
            // prefix below is still applied; if matching throws, the lyric also keeps its old
            // text.
            if(key != null && key.length() > 0 && lyricStr != null && lyricStr.length() > 0) {
                try {
                    // "+" and "&" are rewritten the same way in the key and the lyric so that they
                    // still match each other. "+" goes through a placeholder and is restored after
                    // matching, but "&" stays as "&amp;" in the result. With (?i), key "ab" on
                    // lyric "xAb+" gives "x<font color='#20bf63'>Ab</font>+".
                    Pattern keyPattern = Pattern.compile("(?i)" + Pattern.quote(key.replace("+", "#plus#").replace("&", "&amp;")));
                    String escapedLyric = lyricStr.replace("&", "&amp;");
                    escapedLyric = escapedLyric.replace("+", "#plus#");
                    StringBuffer highlighted = new StringBuffer();

                    Matcher matcher = keyPattern.matcher(escapedLyric);
                    while(matcher.find()) {
                        // quoteReplacement keeps any '$' or '\' in the matched text literal;
                        // without it appendReplacement would read them as group references or
                        // escapes.
                        matcher.appendReplacement(highlighted, Matcher.quoteReplacement("<font color=\'#20bf63\'>" + matcher.group() + "</font>"));
                    }

                    // appendTail copies the text after the last match, or the whole lyric when
                    // nothing matched.
                    matcher.appendTail(highlighted);
                    lyricStr = highlighted.toString().replace("#plus#", "+");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String searchKeyWithoutSpace = "";
            StringBuffer sb = new StringBuffer();

            // Only the space character is dropped: key "a b" gives the prefix "ab", while tabs and
            // other whitespace stay.
            for(int j = 0; j < key.length(); ++j) {
                if(" ".equals(String.valueOf(key.charAt(j)))) {
                    ;
                } else {
                    sb.append(key.charAt(j));
                }
            }

            searchKeyWithoutSpace = sb.toString();
            // Worked case: key "a b" on lyric "A b c" matches "A b" case-insensitively and returns
            // "ab;<font color='#20bf63'>A b</font> c".
            return searchKeyWithoutSpace + ";" + lyricStr;
        }
    }
}
