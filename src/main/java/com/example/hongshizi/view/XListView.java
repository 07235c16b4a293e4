/*
 * Builds the header and footer rows once in init, which every constructor calls. Three triggers
 * all lead to loadMore: a footer click, an idle scroll state with the last position visible, and
 * performItemClick on the last position. loadMore forwards to the listener only after
 * setPullLoadEnable(true) and only while a listener is set, so callers switch loading off and back
 * on around each page. Because the header and footer are added before any adapter, ListView wraps
 * whatever adapter is set later and keeps both rows.
 */
package com.example.hongshizi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.example.hongshizi.R;

/**
 * A ListView with one empty header row (so data rows start at position 1) and a "load more"
 * footer. While loading is enabled, a tap on the footer or a scroll that ends with the footer in
 * view calls IXListViewListener.onLoadMore(). No pull gestures; refresh is only a flag.
 */
public class XListView extends ListView {
	private View headerView;
	private View footerView;
	private View footerContent;
	private boolean pullLoadEnable = false;
	private boolean pullRefreshEnable = false;
	private IXListViewListener listener;

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.xlistview_header, null);
		// The header is not selectable but still counts in getCount, so adapter data begins at
		// position 1.
		addHeaderView(headerView, null, false);
		footerView = inflater.inflate(R.layout.xlistview_footer, null);
		// Only this inner view is hidden when loading is off. The footer row itself stays, which
		// keeps it at the last position.
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		// Added last, the footer always sits at getCount() - 1, the position that both the scroll
		// check and performItemClick test.
		addFooterView(footerView, null, false);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a finished scroll counts, so laying out a short list loads nothing by itself.
				if (scrollState == SCROLL_STATE_IDLE
						&& getLastVisiblePosition() == getCount() - 1) {
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// The list starts with loading off and the footer content hidden until a caller enables
		// it.
		setPullLoadEnable(false);
	}

	// 加载更多；调用方在onLoadMore里关闭加载，避免重复请求
	private void loadMore() {
		// With loading off, a footer tap or an idle scroll at the end does nothing; with no
		// listener set, nothing is called either.
		if (pullLoadEnable && listener != null) {
			listener.onLoadMore();
		}
	}

	/**
	 * A tap reported on the footer's position loads more instead of reaching the item listener.
	 */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		// With 10 data rows, getCount() is 12 (header, 10 rows, footer), so position 11 is the
		// footer. Returning true keeps that tap from the OnItemClickListener.
		if (position == getCount() - 1) {
			loadMore();
			return true;
		}
		return super.performItemClick(view, position, id);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		// setOnClickListener in init turned clickable on, so the flag is set explicitly here on
		// every call.
		footerView.setClickable(enable);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}
}
