/*
 * Builds keyword-search requests as CmdO2Search with 20 items a page, and reads the book list and
 * its count from the response. Each getCmdObject call reads searchKey and searchType afresh, so
 * setSearchKey$type changes only the requests built after it. A private helper wraps
 * case-insensitive keyword matches in a font tag.
 */
package com.telmerex.imusic.o2ting.search.paginator;

import android.content.Context;

import com.telmerex.imusic.o2ting.cmd.CmdO2Search;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YQSearchResultPaginator extends YQPaginatorNoCache {
    public String parentPath;
    public String searchKey;
    public int searchType;
    public YQSearchResultPaginator(Context context,
                                   List<Object> object_, String searchKey, int searchType,
                                    String parentPath) {
        // The 20 here is the divisor behind getTotalPage's (count + 19)/20, so both must change
        // together.
        super(context, object_, 20);
        this.searchKey = searchKey;
        this.searchType = searchType;
        this. parentPath = parentPath;
    }

    public void setSearchKey$type(String searchKey, int searchType){
        this.searchKey = searchKey;
        this.searchType = searchType;
    }

    @Override
    public Object getCmdObject(int page) {
        System.out.println("searchKey"+searchKey+"searchType"+searchType);
        // Both branches build the same request except for responseType: 0 when searchType is 0,
        // otherwise 1.
        if(searchType == 0) {
            CmdO2Search cmd = new CmdO2Search();
            try {
                // UTF-8 URL encoding turns a space into '+'; if it throws, Keyword keeps its
                // default.
                cmd.request.Keyword = URLEncoder.encode(searchKey, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            cmd.request.Sort = "1";
            cmd.request.Type = ""+searchType;
            // Request fields are strings and 1-based: page 0 is sent as "1", and pageSize 20 as
            // "20".
            cmd.request.PageIndex = (page + 1) + "";
            cmd.request.Way = "1";
            cmd.request.PageSize = pageSize + "";
            cmd.request.responseType = 0;
            return cmd;
        }else {

            CmdO2Search cmd = new CmdO2Search();
            try {
                cmd.request.Keyword = URLEncoder.encode(searchKey, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            cmd.request.Sort = "1";
            cmd.request.Type = ""+searchType;
            cmd.request.PageIndex = (page + 1) + "";
            cmd.request.Way = "1";
            cmd.request.PageSize = pageSize + "";
            cmd.request.responseType = 1;
            return cmd;
        }
    }

    @Override
    public int getTotalPage(Object object_) {
        int total = 0;
        if(object_ instanceof CmdO2Search){
            CmdO2Search _object = (CmdO2Search)object_;
            // For example, a count of 45 gives (45 + 19)/20 = 3 pages. A count of 0 still gives
            // 1 page, because a total of 0 means "unknown" to the paginator.
            total = _object.response.bookList.count > 0 ? (_object.response.bookList.count + 19)/20 : 1;
        }
        return total;
    }

    @Override
    public List<?> getResponseList(Object object_) {
        List<?> booklist;
        if (object_ instanceof CmdO2Search) {
            CmdO2Search _object = (CmdO2Search) object_;
            booklist = _object.response.bookList.books;
            // A response with no books gives an empty page instead of null; null comes only from
            // other object types.
            if(booklist == null){
                return new ArrayList<>();
            }
            return booklist;
        }
        return null;
    }
    /**
     * 高亮
     * @param keyword
     * @param src
     * @return
     */
    private String highLightString(String keyword, String src){
        try {
            // A null or empty keyword or source returns src unchanged.
            if(keyword !=null && keyword.length() > 0 && src !=null && src.length() > 0){
                // The keyword is used as a regex, with (?i) for case-insensitive matching. '+' and
                // '&' get the same substitutions in the keyword and the source, so they still line
                // up.
                String _keyword = "(?i)"+keyword.replace("+", "#plus#").replace("&", "&amp;");
                src = src.replace("&", "&amp;");
                src = src.replace("+", "#plus#");
                StringBuffer sb=new StringBuffer();
                Matcher matcher = Pattern.compile(_keyword).matcher(src);
                while(matcher.find()){
                    // Wraps the matched text in its own case; for example, keyword "ab" in "xABy"
                    // gives "x<font color='#20bf63'>AB</font>y".
                    matcher.appendReplacement(sb, "<font color='#20bf63'>"+matcher.group()+"</font>");
                }
                matcher.appendTail(sb);
                // Puts back the literal '+' after matching; '&amp;' stays escaped in the result.
                src = sb.toString().replace("#plus#", "+");
            }
        } catch (Exception e) {
            // On any exception, src is returned with whatever replacements were done before it.
            e.printStackTrace();
        }
        return src;

    }
}
