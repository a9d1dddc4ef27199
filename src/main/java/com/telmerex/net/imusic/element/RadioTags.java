/*
 * Extends ResBase, so it fits a List<ResBase> such as the resList in CmdSearch.
 */
package com.telmerex.net.imusic.element;

import java.util.List;

/**
 * 电台标签分类: 分类名和其下的标签
 */
public class RadioTags extends ResBase {
	public String tag_type_name;
	public List<TagClassily> tag;
}
