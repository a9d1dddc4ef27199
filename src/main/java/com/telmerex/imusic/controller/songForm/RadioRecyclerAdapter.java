/*
 * Lays out radio tags as a grid of sections, each a full-width header followed by its tags, all on
 * one flat position list. The same section walk turns a position into a section and an offset, and
 * counts items and header positions. A tag's playing mark shows only when the radio is playing and
 * its tag_id equals the stored "tag_id" preference. Tapping a tag rewrites those preferences,
 * starts playback and saves the tag.
 */
package com.telmerex.imusic.controller.songForm;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.net.imusic.element.RadioTags;
import com.telmerex.net.imusic.element.TagClassily;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲电台的分区网格：每个分区一行标题（占满两列），其下为该分区的电台标签。
 * 点击标签从第一页开始播放该电台，并记入最近使用的电台
 */
public class RadioRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_TAG = 1;

    private final Context context;
    private final List<RadioTags> sections;
    /**
     * Set by the host through setIsRadioPlaying; a tag is marked as playing only while this is
     * true.
     */
    private boolean isRadioPlaying;

    public RadioRecyclerAdapter(Context context, List<RadioTags> sections) {
        this.context = context;
        this.sections = sections == null ? new ArrayList<RadioTags>() : sections;
    }

    /**
     * 分区标题占满一行
     */
    public void setLayoutManager(final GridLayoutManager layoutManager) {
        // Headers take the whole span count, for example both columns of a two-column grid, while
        // each tag takes one column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getItemViewType(position) == TYPE_HEADER ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    public void setIsRadioPlaying(boolean isRadioPlaying) {
        this.isRadioPlaying = isRadioPlaying;
        notifyDataSetChanged();
    }

    private int tagCount(RadioTags section) {
        return section.tag == null ? 0 : section.tag.size();
    }

    /**
     * @return {分区序号, 分区内位置}，分区内位置-1表示分区标题；越界时为{-1, -1}
     */
    public int[] getSectionIndexAndRelativePosition(int position) {
        // Each section fills 1 + tags positions. With sections of 2 and 3 tags, 0 is header A, 1-2
        // are A's tags, 3 is header B and 4-6 are B's tags; position 4 gives {1, 0} and position 3
        // gives {1, -1}.
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            int size = 1 + tagCount(sections.get(i));
            // Offset -1 means the header; tags start at 0.
            if (position >= start && position < start + size) {
                return new int[]{i, position - start - 1};
            }
            start += size;
        }
        return new int[]{-1, -1};
    }

    /**
     * 分区标题在列表中的位置
     */
    public int getItemPositionBySection(int section) {
        int position = 0;
        // Sums the sizes of the sections before it, so section 1 in the example above starts at 3.
        // An index past the end gives the total count.
        for (int i = 0; i < section && i < sections.size(); i++) {
            position += 1 + tagCount(sections.get(i));
        }
        return position;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RadioTags section : sections) {
            count += 1 + tagCount(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions also give -1 here and are treated as headers.
        return getSectionIndexAndRelativePosition(position)[1] < 0 ? TYPE_HEADER : TYPE_TAG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.radio_section_header : R.layout.radio_tag_item;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] index = getSectionIndexAndRelativePosition(position);
        // Nothing is bound for a position outside every section.
        if (index[0] < 0) {
            return;
        }
        RadioTags section = sections.get(index[0]);
        if (index[1] < 0) {
            ((TextView) holder.itemView.findViewById(R.id.radio_section_title)).setText(section.tag_type_name);
            return;
        }
        final TagClassily tag = section.tag.get(index[1]);
        ((TextView) holder.itemView.findViewById(R.id.radio_tag_name)).setText(tag.tag_name);
        // Read on each bind so that the mark follows whichever tag was saved last.
        String currentTag = SharedPreferencesUtil.getStringConfig(context, "imusic", "tag_id", null);
        boolean playing = isRadioPlaying && tag.tag_id != null && tag.tag_id.equals(currentTag);
        // INVISIBLE rather than GONE, so the row keeps its size whether or not the mark shows.
        holder.itemView.findViewById(R.id.radio_tag_playing).setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playRadio(tag);
            }
        });
    }

    private void playRadio(TagClassily tag) {
        // Tags without an id are ignored, so no preference is written for them.
        if (TextUtils.isEmpty(tag.tag_id)) {
            return;
        }
        // Falls back to 30 when quantity is empty or not a number; " 45 " trims and parses to 45,
        // while "abc" keeps 30.
        int total = 30;
        try {
            if (!TextUtils.isEmpty(tag.quantity)) {
                total = Integer.parseInt(tag.quantity.trim());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The tag, a reset page of 0 and the total count are all written before the play manager
        // call that follows.
        SharedPreferencesUtil.setConfig(context, "imusic", "tag_id", tag.tag_id);
        SharedPreferencesUtil.setConfig(context, "imusic", "page", Integer.valueOf(0));
        SharedPreferencesUtil.setConfig(context, "imusic", "totalCount", Integer.valueOf(total));
        AppUtils.setLastPlayer(context, 130);
        MusicPlayManager.getInstance(context).getOtherpage(true, -1);
        new SongManager().addRadioTag2DB(context, tag, null);
        // Rebinds every row so the stored tag_id and the playing marks are read again.
        notifyDataSetChanged();
    }
}
