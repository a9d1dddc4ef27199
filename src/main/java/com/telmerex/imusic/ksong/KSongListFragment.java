package com.telmerex.imusic.ksong;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.cmd.CmdGetGateModuleKsong;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the plain karaoke list pages: a title, a list of two-line rows and a message when the
 * list is empty. Subclasses load the rows and say what a row shows and what a tap does. The
 * karaoke home catalogue (get_gate_module_ksong) is the source most of them read.
 */
abstract class KSongListFragment extends BaseFragment {
	protected Context context;
	protected ListView listView;
	protected TextView emptyText;
	/** The search bar (hidden unless a subclass shows it). */
	protected View searchBar;
	protected android.widget.EditText searchInput;
	protected View searchButton;
	protected final List<Object> items = new ArrayList<Object>();

	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.ksong_simple_list_item, parent, false);
			}
			String[] lines = describe(items.get(position));
			((TextView) view.findViewById(R.id.ksong_item_title)).setText(lines[0]);
			((TextView) view.findViewById(R.id.ksong_item_subtitle)).setText(lines.length > 1 ? lines[1] : "");
			return view;
		}
	};

	/** The page title. */
	protected abstract String getTitle();

	/** Fills the list (through showItems). */
	protected abstract void loadData();

	/** Title and subtitle of a row. */
	protected abstract String[] describe(Object item);

	protected abstract void onItemClick(Object item);

	@Override
	public boolean isShowTitleBar() {
		return true;
	}

	@Override
	public void initTitleBar(TitleBar titleBar) {
		titleBar.setTitle(getTitle());
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View root = inflater.inflate(R.layout.ksong_simple_list_fragment, container, false);
		listView = (ListView) root.findViewById(R.id.ksong_list);
		emptyText = (TextView) root.findViewById(R.id.ksong_list_empty);
		searchBar = root.findViewById(R.id.ksong_search_bar);
		searchInput = (android.widget.EditText) root.findViewById(R.id.ksong_search_input);
		searchButton = root.findViewById(R.id.ksong_search_button);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				KSongListFragment.this.onItemClick(items.get(position));
			}
		});
		emptyText.setText("加载中...");
		loadData();
		return root;
	}

	/** Reloads the list (once the page's view exists). */
	public void getData() {
		if (isAdded() && listView != null) {
			loadData();
		}
	}

	/** Shows list, or emptyMessage when it is empty. */
	protected void showItems(List<?> list, String emptyMessage) {
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
		adapter.notifyDataSetChanged();
		emptyText.setText(emptyMessage);
		emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
		listView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
	}

	protected interface CatalogCallback {
		void onLoaded(CmdGetGateModuleKsong.Response response);
	}

	/** Reads the karaoke home catalogue modules named in ids (e.g. "accompaniment_50"). */
	protected void loadCatalog(String ids, final CatalogCallback callback) {
		CmdGetGateModuleKsong cmd = new CmdGetGateModuleKsong();
		cmd.request.ids = ids;
		NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
			@Override
			public void networkEnd(Object result) {
				if (isAdded()) {
					callback.onLoaded(((CmdGetGateModuleKsong) result).response);
				}
			}

			@Override
			public void networkError(Object request, String errorCode, String errorMessage) {
				if (isAdded()) {
					showItems(null, errorMessage == null ? "加载失败" : errorMessage);
				}
			}
		});
	}
}
