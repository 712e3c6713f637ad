/*
 * Feeds a PinnedSectionListView with provinces grouped under sort-letter headers, and highlights
 * the part of each name that matches the search text. AddItem appends header and item entries
 * numbered by running counters, and ClearData resets those counters, so a reload must call
 * ClearData before its first AddItem. getView draws either a header or a name from one shared
 * layout by switching which half is visible. getItemViewType and isItemViewTypePinned tell the
 * list which entries stay pinned.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.vo.Province;
import com.braratia.shesis.vo.SectionItem;
import com.braratia.shesis.widget.PinnedSectionListView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Flattens provinces into header entries (SECTION, pinned) and item entries (ITEM). A header is
 * added each time the sort letters change.
 */
public class SelectProvinceAdapter extends ArrayAdapter<SectionItem> implements
		PinnedSectionListView.PinnedSectionListAdapter {

	private Context mContext;
	/**
	 * Holds the sort letters of the last header added. It survives between AddItem calls, so a
	 * page that continues the previous letter adds no second header.
	 */
	private String CreateDate = "";
	private static int spanTime = 259200000;
	private int sectionPosition = 0;
	/**
	 * The flat index of the next entry, headers included, counted across AddItem calls.
	 */
	private int listPosition = 0;
	private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
	private SimpleDateFormat mouthFormat = new SimpleDateFormat("MM");
	/**
	 * This single flag enables or disables every entry at once.
	 */
	private boolean IsClickAble = true;
	/**
	 * Counts provinces only; headers are not included.
	 */
	private int ListSize = 0;
	/**
	 * The search text from the latest AddItem, applied to every row drawn afterwards.
	 */
	private String inputText;
	private String first = "<font color='#6969ff'>";
	private String last = "</font>";

	public SelectProvinceAdapter(Context context, int resource,
			int textViewResourceId) {
		super(context, resource, textViewResourceId);
		mContext = context;
		ListSize = 0;
	}

	/**
	 * Resets the grouping and counters so that the next AddItem starts at header 0 and position 0.
	 */
	public void ClearData() {
		CreateDate = "";
		sectionPosition = 0;
		listPosition = 0;
		ListSize = 0;
		clear();
	}

	public int getListSize() {
		return ListSize;
	}

	public void setListSize(int listSize) {
		ListSize = listSize;
	}

	/**
	 * Provinces are expected in sort-letter order. Input A, B, A produces three headers. Input A,
	 * A, B produces header A, item, item, header B, item at positions 0 to 4, and adds 3 to
	 * ListSize.
	 */
	public void AddItem(List<Province> List, String inputText) {
		this.inputText = inputText;
		ListSize += List.size();
		for (int i = 0; i < List.size(); i++) {
			String Date = List.get(i).getSortLetters();
			if (!CreateDate.equals(Date)) {
				CreateDate = Date;
				SectionItem sectionItem = new SectionItem(
						SectionItem.SECTION, Date, null);
				// Traced from an empty adapter, header A gets sectionPosition 0, and after the
				// increment its items carry sectionPosition 1.
				sectionItem.sectionPosition = sectionPosition;
				sectionItem.listPosition = listPosition++;
				add(sectionItem);
				sectionPosition++;
			}
			SectionItem item = new SectionItem(SectionItem.ITEM,
					Date, List.get(i));
			item.sectionPosition = sectionPosition;
			item.listPosition = listPosition++;
			add(item);

		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.select_list_item, null);
			holder = new ViewHolder();
			holder.Tv_PingY = (TextView) convertView.findViewById(R.id.Tv_PingY);
			holder.Tv_Name = (TextView) convertView.findViewById(R.id.Tv_Name);
			holder.Linear_Title = (LinearLayout) convertView
					.findViewById(R.id.Linear_Title);
			holder.Linear_Content = (LinearLayout) convertView
					.findViewById(R.id.Linear_Content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SectionItem item = getItem(position);

		if (item.type == SectionItem.SECTION) {
			holder.Linear_Content.setVisibility(View.GONE);
			holder.Linear_Title.setVisibility(View.VISIBLE);
			holder.Tv_PingY.setText(item.text);
			// Headers are given a light grey background of 242, 242, 242.
			convertView.setBackgroundColor(Color.rgb(242, 242, 242));
		} else {
			holder.Linear_Title.setVisibility(View.GONE);
			holder.Linear_Content.setVisibility(View.VISIBLE);
			final Province section = (Province) item.tModel;
			// The highlight applies only when the name begins with the search text. replace then
			// wraps every occurrence of it, so input "He" on "Hebei" gives the font tag around
			// "He" followed by "bei".
			if (!"".equals(inputText)) {
				String text = "";
				if (section.Province_Name.startsWith(inputText)) {
					text = section.Province_Name.replace(inputText, first
							+ inputText + last);
					holder.Tv_Name.setText(Html.fromHtml(text));
				} else {
					holder.Tv_Name.setText(section.Province_Name);
				}
			} else {
				holder.Tv_Name.setText(section.Province_Name);
			}
		}

		return convertView;
	}

	static class ViewHolder {
		LinearLayout Linear_Title, Linear_Content;
		TextView Tv_PingY, Tv_Name;
	}

	/**
	 * Rounds to the nearest pixel. For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which
	 * becomes 5.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	

	@Override
	public boolean areAllItemsEnabled() {
		return IsClickAble;
	}

	@Override
	public boolean isEnabled(int position) {
		return IsClickAble;
	}

	public void setClicAble(boolean clicAble) {
		IsClickAble = clicAble;
	}

	@Override
	public int getItemViewType(int position) {
		// An out-of-range position is reported as the header type instead of throwing.
		try {
			return getItem(position).type;
		} catch (IndexOutOfBoundsException x) {
			return SectionItem.SECTION;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * The section is compared as a character code, so 66 matches provinces whose uppercased sort
	 * letters start with 'B'. Headers are skipped, the first match wins, and -1 means none was
	 * found.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			SectionItem item = getItem(i);
			if (item.type == SectionItem.SECTION) {
				continue;
			}
			final Province section3 = (Province) item.tModel;
			char firstChar = section3.getSortLetters().toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	// ----------------------------------------------------
	// PinnedSectionListAdapter interface implementation
	// ----------------------------------------------------
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only header entries stay pinned at the top while scrolling.
		return viewType == SectionItem.SECTION;
	}
}
