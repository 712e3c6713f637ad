/*
 * Fills a list of notices: setData replaces the backing list, addMore appends to it, and each one
 * refreshes the list. getView reuses a row view when one is given and binds one NoticeVo to it.
 * Each row shows the title, a read count, the publisher and the creation time, and the separator
 * is hidden on the last row. Tapping a row marks the notice read. It then opens either a web
 * detail screen with the notice's URL or a news detail screen with its id.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.R;
import com.braratia.shesis.ui.AgreeOnDetailActivity;
import com.braratia.shesis.ui.NewsDetailsActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.vo.NoticeVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NoticeAnnounmentAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Backing rows for getCount, getItem and getView. Only setData and addMore change it, and both
	 * call notifyDataSetChanged afterwards.
	 */
	private List<NoticeVo> mDataList = new ArrayList<>();
	/**
	 * Renders create_time as a four-digit year, two-digit month and two-digit day, separated by
	 * dots.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
	private String imagePath = "http://files.example:9090/uploadFiles/file/user/20170509/20170509163303_743.jpg";

	public NoticeAnnounmentAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Clears the list and copies in every element of data, so the caller's list can change later
	 * without affecting the rows. data must not be null, since ArrayList.addAll throws on null.
	 */
	public void setData(List<NoticeVo> data) {
		if (mDataList == null) {
			mDataList = new ArrayList<NoticeVo>();
		}
		mDataList.clear();
		mDataList.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Appends after the current rows, for loading more. Items already present are not removed, so
	 * passing them again shows them twice.
	 */
	public void addMore(List<NoticeVo> data) {
		if (mDataList == null) {
			mDataList = new ArrayList<NoticeVo>();
		}
		mDataList.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change when setData reorders or replaces the rows.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and looks up the child views only for a new row view. A recycled view carries
		// its holder in its tag, so findViewById runs once per row view and not once per bind.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.notive_announcement_list_item, null);
			holder = new ViewHolder();
			holder.Tv_Title = (TextView) convertView.findViewById(R.id.Tv_Title);
			holder.Tv_From = (TextView) convertView.findViewById(R.id.Tv_From);
			holder.Tv_Time = (TextView) convertView.findViewById(R.id.Tv_Time);
			holder.Tv_hits = (TextView) convertView.findViewById(R.id.Tv_hits);
			holder.icon_isread = (ImageView) convertView.findViewById(R.id.icon_isread);
			holder.Linear_ImageThree = (LinearLayout) convertView.findViewById(R.id.Linear_ImageThree);
			holder.simpleImage_01 = (SimpleDraweeView) convertView.findViewById(R.id.simpleImage_01);
			holder.simpleImage_02 = (SimpleDraweeView) convertView.findViewById(R.id.simpleImage_02);
			holder.simpleImage_03 = (SimpleDraweeView) convertView.findViewById(R.id.simpleImage_03);
			holder.simpleImage_Right = (SimpleDraweeView) convertView.findViewById(R.id.simpleImage_Right);
			holder.Linear_View = (LinearLayout) convertView.findViewById(R.id.Linear_View);
			holder.Linear_Main = (LinearLayout) convertView.findViewById(R.id.Linear_Main);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final NoticeVo noticeVo = (NoticeVo) getItem(position);
		// Both image areas are hidden on every bind, so rows show text only, even when a recycled
		// view is used.
		holder.Linear_ImageThree.setVisibility(View.GONE);
		holder.simpleImage_Right.setVisibility(View.GONE);


		// The separator is hidden only under the last row. With 5 items, position 4 has none and
		// positions 0 to 3 show it. The else branch is needed because a view recycled from the
		// last row would otherwise keep it hidden.
		if (position == mDataList.size() - 1) {
			holder.Linear_View.setVisibility(View.GONE);
		} else {
			holder.Linear_View.setVisibility(View.VISIBLE);
		}
		holder.Tv_Title.setText(noticeVo.title);
		holder.Tv_hits.setText("阅读次数：" + noticeVo.hits);
		holder.Tv_From.setText(noticeVo.publisher);
		holder.icon_isread.setVisibility(View.GONE);
		holder.Tv_Time.setText("" + formatter.format(noticeVo.create_time));

		// A new listener is set on every bind, replacing the old one. It captures this row's
		// noticeVo, so a recycled view always acts on the item it currently shows.
		holder.Linear_Main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NoFastClickUtils.isFastClick()) {
					return;
				}
				// is_read is set at most once. Only the first tap on an unread notice triggers a
				// refresh.
				if (!noticeVo.is_read) {
					noticeVo.is_read = true;
					notifyDataSetChanged();
				}
				Intent i;
				// content_type "url" opens the web screen with a title and the URL. Any other
				// value, including null, opens the news screen with the id as a string.
				if ("url".equals(noticeVo.content_type)) {
					i = new Intent(mContext, AgreeOnDetailActivity.class);
					i.putExtra("title", "详情");
					i.putExtra("webUrl", noticeVo.news_content_url);
				} else {
					i = new Intent(mContext, NewsDetailsActivity.class);
					i.putExtra("newsId", "" + noticeVo.id);
				}
				mContext.startActivity(i);
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's child views, attached to the row through setTag, so they are looked up only
	 * once.
	 */
	static class ViewHolder {
		TextView Tv_Title;
		TextView Tv_From;
		TextView Tv_Time;
		TextView Tv_hits;
		ImageView icon_isread;
		LinearLayout Linear_ImageThree;
		SimpleDraweeView simpleImage_01;
		SimpleDraweeView simpleImage_02;
		SimpleDraweeView simpleImage_03;
		SimpleDraweeView simpleImage_Right;
		LinearLayout Linear_View;
		LinearLayout Linear_Main;
	}
}
