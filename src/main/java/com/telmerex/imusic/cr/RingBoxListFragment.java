/*
 * Fragment that loads a list of music boxes with CmdGetMusicboxTopList and shows each one as a
 * name row and a description row; a tap opens the box through ActivityFunctionManager with the
 * current parentPath. onCreateView only inflates and keeps the root. onViewCreated then finds the
 * progress area and the list, attaches the adapter and starts loadBoxes, so the views exist before
 * any network answer uses them. parentPath starts with a fixed value, is sent with the request and
 * is replaced by the server's value when the answer carries one; that value is what later taps
 * pass on.
 */
package com.telmerex.imusic.cr;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetMusicboxTopList;
import com.telmerex.net.imusic.element.RingBox;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 铃声专区"音乐盒"页：音乐盒列表(CmdGetMusicboxTopList)，点击打开该音乐盒(RingBoxActivity)。
 */
public class RingBoxListFragment extends BaseSkinFragment {
    /**
     * Set from getActivity in onCreateView and used for inflation, network calls and navigation.
     */
    private Context context;
    private View rootView;
    private View progressContainer;
    private TextView progressText;
    private String parentPath = "300_cr-musicbox";
    private final List<RingBox> boxes = new ArrayList<RingBox>();
    private BoxAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Inflated with a null parent, so the root's layout_ attributes in the XML are ignored.
        rootView = inflater.inflate(R.layout.cr_ring_common, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressContainer = rootView.findViewById(R.id.base_progress);
        progressText = (TextView) rootView.findViewById(R.id.base_progress_txt);
        ListView listView = (ListView) rootView.findViewById(R.id.linlist);
        adapter = new BoxAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes boxes directly, matching the adapter's order.
                ActivityFunctionManager.showRingBox(context, boxes.get(position), parentPath);
            }
        });
        loadBoxes();
    }

    /**
     * Shows the overlay with the given text; the overlay is hidden only after a non-empty answer.
     */
    private void showProgress(String text) {
        progressContainer.setVisibility(View.VISIBLE);
        progressText.setText(text);
    }

    private void loadBoxes() {
        showProgress("数据加载中");
        CmdGetMusicboxTopList cmd = new CmdGetMusicboxTopList();
        cmd.request.parentPath = parentPath;
        NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
            @Override
            public void networkEnd(Object result) {
                CmdGetMusicboxTopList list = (CmdGetMusicboxTopList) result;
                // A null parentPath in the answer keeps the one that was sent.
                if (list.response.parentPath != null) {
                    parentPath = list.response.parentPath;
                }
                // boxes is replaced, not appended to, so a reload gives no duplicates; a null
                // boxlist leaves it empty.
                boxes.clear();
                if (list.response.boxlist != null) {
                    boxes.addAll(list.response.boxlist);
                }
                if (boxes.isEmpty()) {
                    showProgress("抱歉，未获取到音乐盒数据！");
                } else {
                    progressContainer.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void networkError(Object input, String code, String msg) {
                // On error the previous boxes stay in the list under the message.
                showProgress(msg == null ? "抱歉，未获取到音乐盒数据！" : msg);
            }
        });
    }

    private class BoxAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return boxes.size();
        }

        @Override
        public Object getItem(int position) {
            return boxes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            // Both texts are set on every bind because rows are recycled.
            RingBox box = boxes.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(box.resName);
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(box.resDesc);
            return convertView;
        }
    }
}
