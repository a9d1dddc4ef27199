/*
 * Builds theme styles and frame animations from a skin XML document, read either from a file path
 * or from an open stream; the path overload only opens and closes the file around the stream
 * overload, which does all the parsing. The parse reads the name and version of the first theme
 * element, then every style element in document order, and then every animation element. Each
 * style's child elements are written by reflection into ThemeInfo fields of the same name. Results
 * are kept in instance fields and read back through the getters, so one instance holds the outcome
 * of its most recent parse.
 */
package com.telmerex.imusic.skin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telmerex.imusic.utils.ViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ThemeXmlParser {
    /**
     * Each public method first asks PatchProxy whether a redirect is registered through this
     * field; if one is, the call is dispatched there and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by style name; set to null at the start of each stream parse and stays null if the
     * document cannot be built.
     */
    private Map<String, ThemeInfo> themes = null;
    private Map<String, AnimInfo> animations = null;
    /**
     * Filled once at class load with the names of every field ThemeInfo declares.
     */
    private static List<String> themeFieldNames = new ArrayList<String>();

    /**
     * Taken from the first theme element and never cleared, so a document without these attributes
     * leaves the values from an earlier parse in place.
     */
    private String themeName;
    private String themeVersion;

    static {
        Field[] themeFields = ThemeInfo.class.getDeclaredFields();
        for (Field field : themeFields) {
            themeFieldNames.add(field.getName());
        }
    }

    public Map<String, ThemeInfo> getThemes() {
        return themes;
    }

    public Map<String, AnimInfo> getAnimations() {
        return animations;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getThemeVersion() {
        return themeVersion;
    }

    /**
     * An empty path, or a file that cannot be opened, only logs and returns; the stream overload
     * is then never reached, so the maps from any earlier parse stay as they were.
     */
    public void parser(Context context, String xmlPath){
        if(PatchProxy.isSupport(new Object[]{context, xmlPath}, this, changeQuickRedirect, false, 17345, new Class[]{Context.class, String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context, xmlPath}, this, changeQuickRedirect, false, 17345, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        if(TextUtils.isEmpty(xmlPath)){
            Log.e("ThemeXmlParser", "The xml file path is null");
            return;
        }
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(xmlPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if(inputStream != null){
            try {
                parser(context, inputStream);
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void parser(Context context, InputStream inputStream){
        if(PatchProxy.isSupport(new Object[]{context, inputStream}, this, changeQuickRedirect, false, 17346, new Class[]{Context.class, InputStream.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context, inputStream}, this, changeQuickRedirect, false, 17346, new Class[]{Context.class, InputStream.class}, Void.TYPE);
            return;
        }
        // Clearing first means a failed parse leaves the getters returning null rather than stale
        // maps.
        themes = null;
        animations = null;

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // Keep external entities out of the skin document where the parser supports it
        try {
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        Document doc = null;
        try {
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            // Any failure while building or parsing is caught, so doc stays null and the method
            // returns below.
            doc = dBuilder.parse(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(doc == null){
            Log.e("SkinManager", "can't parse the skin document");
            return;
        }
        // getElementsByTagName searches the whole tree in document order; only the first match is
        // read.
        NodeList rootList = doc.getElementsByTagName("theme");
        Node themeNode = null;
        if (rootList != null && rootList.getLength() > 0) {
            themeNode = rootList.item(0);
        }
        if (themeNode != null && themeNode.getAttributes() != null){
            Node name = themeNode.getAttributes().getNamedItem("name");
            if (name != null){
                themeName = name.getNodeValue();
            }
            Node version = themeNode.getAttributes().getNamedItem("version");
            if (version != null){
                themeVersion = version.getNodeValue();
            }
        }


        themes = new HashMap<String, ThemeInfo>();
        animations = new HashMap<String, AnimInfo>();
        // Styles are handled in document order, and that order matters for parent lookup below.
        NodeList deskcon = doc.getElementsByTagName("style");
        for (int i = 0; i < deskcon.getLength(); i++) {
            Node deskconNode = deskcon.item(i);
            ThemeInfo themeInfo = null;
            // 从父类里面复制一份数据到生成的themeInfo中
            Node parentNode = deskconNode.getAttributes().getNamedItem("parent");
            // Only styles earlier in the document are already in themes, so a parent must come
            // before its child; a parent name that is missing or unknown falls back to an empty
            // ThemeInfo.
            if (parentNode != null && parentNode.getNodeValue() != null && parentNode.getNodeValue().length() > 0) {
                String parent = parentNode.getNodeValue();
                if (parent != null && parent.length() > 0) {
                    ThemeInfo parentThemeInfo = themes.get(parent);
                    if (parentThemeInfo != null) {
                        // The child works on a clone rather than on the parent's stored instance,
                        // and its own elements then override the inherited values.
                        themeInfo = parentThemeInfo.clone();
                        // 修正一下属性的父类
                        themeInfo.parent = parent;
                    }
                }
            }
            if (themeInfo == null)
                themeInfo = new ThemeInfo();
            Node nameNode = deskconNode.getAttributes().getNamedItem("name");
            themeInfo.name = nameNode.getNodeValue();
            NodeList deskconChildList = deskconNode.getChildNodes();
            // Only Element children count; whitespace and other text nodes between them are
            // skipped.
            for (int j = 0; j < deskconChildList.getLength(); j++) {
                Node deskconChild = deskconChildList.item(j);
                if (deskconChild instanceof Element) {
                    String nodeName = deskconChild.getNodeName();
                    String nodeValue = null;
                    // The value is the text of the element's first child, trimmed when non-empty;
                    // an empty element leaves it null.
                    if (deskconChild.getFirstChild() != null) {
                        nodeValue = deskconChild.getFirstChild().getNodeValue();
                    }
                    if(!TextUtils.isEmpty(nodeValue)){
                        nodeValue = nodeValue.trim();
                    }
                    try {
                        // The tag name must match a declared ThemeInfo field exactly; any other
                        // tag throws here and is skipped by the catch below.
                        Field field = ThemeInfo.class.getDeclaredField(nodeName);
                        String fieldTypeName = field.getType().getName();

                        if("textSize".equalsIgnoreCase(nodeName) && TextUtils.isDigitsOnly(nodeValue) ){
                            field.setFloat(themeInfo, ViewUtil.dip2px(context,themeInfo.textSize));
                        }

                        // Float fields go through Utils.getPxValue, so "4px" gives 4 and "10dp"
                        // gives dip2px of 10; int fields get that result truncated; long fields
                        // use Long.decode, which reads "0xFF" as 255.
                        if("float".equals(fieldTypeName)){
                            field.setFloat(themeInfo, Utils.getPxValue(context, nodeValue));
                        }else if("int".equals(fieldTypeName)){
                            field.setInt(themeInfo, (int) Utils.getPxValue(context, nodeValue));
                        }else if("long".equals(fieldTypeName)){
                            field.setLong(themeInfo, Long.decode(nodeValue));
                        }else{
                            // Any other field type receives the raw string; when the field cannot
                            // hold a String, the exception is caught.
                            field.set(themeInfo, nodeValue);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // A later style with the same name replaces the earlier entry, and styles after it
            // inherit from the replacement.
            themes.put(themeInfo.name, themeInfo);
        }

        // Now parse animations
        NodeList animationList = doc.getElementsByTagName("animation");
        for (int i = 0; i < animationList.getLength(); i++) {
            Node animNode = animationList.item(i);
            AnimInfo ai = new AnimInfo();
            // The name and type attributes are read directly from each animation element.
            ai.name = animNode.getAttributes().getNamedItem("name").getNodeValue();
            ai.type = animNode.getAttributes().getNamedItem("type").getNodeValue();
            NodeList frameNodes = animNode.getChildNodes();
            for (int j = 0; j < frameNodes.getLength(); j++) {
                Node frameNode = frameNodes.item(j);
                // Checking the node name keeps only frame elements and skips text nodes.
                if (!"frame".equals(frameNode.getNodeName()))
                    continue;
                AnimInfo.Frame frame = new AnimInfo.Frame();
                // Duration is parsed as a decimal integer.
                frame.duration = Integer.valueOf(frameNode.getAttributes().getNamedItem("duration").getNodeValue());
                frame.source = frameNode.getAttributes().getNamedItem("source").getNodeValue();
                // The list is created on the first frame, so an animation with no frame children
                // keeps frames null.
                if (ai.frames == null) {
                    ai.frames = new ArrayList<AnimInfo.Frame>();
                }
                ai.frames.add(frame);
            }
            // As with styles, a duplicate animation name keeps the last one parsed.
            animations.put(ai.name, ai);
        }
    }
}
