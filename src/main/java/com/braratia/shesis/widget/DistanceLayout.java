/*
 * A popup list that LayoutController fills through setVariable, whose first argument is the
 * JobDetialsScreen list. The list, adapter and click handlers are wired up once, on the first
 * layout pass, and the list's check flags are changed in place so the adapter redraws from them.
 * Every result, the tapped position or -1, goes back through layoutcontroller.ExeCallback.
 */
package com.braratia.shesis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.braratia.shesis.R;
import com.braratia.shesis.adapter.SimpleCheckAdapter;
import com.braratia.shesis.controler.BaseLayoutInterface;
import com.braratia.shesis.controler.LayoutController;
import com.braratia.shesis.vo.JobDetialsScreen;

import java.util.List;

/**
 * Single-choice list of the job list's sort or region filter (popupwindow_location): a tap ticks
 * that entry alone (a second tap clears it) and reports its position; a tap outside reports -1.
 */
public class DistanceLayout extends RelativeLayout implements BaseLayoutInterface {
	private LayoutController layoutcontroller;
	private Context mContext;
	private List<JobDetialsScreen> mScreenList;
	/**
	 * onLayout runs many times, but the views are wired up only on the first pass, so setVariable
	 * must be called before this view is first laid out.
	 */
	private boolean isNeedInit = true;

	public DistanceLayout(Context context) {
		super(context);
		this.mContext = context;
	}

	public DistanceLayout(Context context, AttributeSet set) {
		super(context, set);
		this.mContext = context;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (isNeedInit) {
			isNeedInit = false;
			ListView listView = (ListView) findViewById(R.id.listView);
			LinearLayout outside = (LinearLayout) findViewById(R.id.LinearLayout);
			final SimpleCheckAdapter adapter = new SimpleCheckAdapter(mContext);
			adapter.SetData(mScreenList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The new state is read before the loop clears every flag. For example, if
					// entry 2 is checked and entry 2 is tapped, check becomes false, all flags are
					// cleared, and nothing is left checked.
					boolean check = !mScreenList.get(position).isCheck();
					for (int i = 0; i < mScreenList.size(); i++) {
						mScreenList.get(i).setCheck(false);
					}
					mScreenList.get(position).setCheck(check);
					adapter.notifyDataSetChanged();
					// The position is reported even when the tap has just cleared that entry.
					layoutcontroller.ExeCallback(position);
				}
			});
			outside.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The LinearLayout around the list reports -1 when tapped, meaning no choice
					// was made.
					layoutcontroller.ExeCallback(-1);
				}
			});
		}
	}

	@Override
	public void setVariable(Context context, LayoutController layoutcontroller, RelativeLayout parentLayout, Object... args) {
		this.layoutcontroller = layoutcontroller;
		this.mContext = context;
		// The first of args is cast unchecked to the screen list; this same list object is later
		// given to the adapter and changed by the click handler.
		this.mScreenList = (List<JobDetialsScreen>) args[0];
	}

	@Override
	public void clearData() {
	}
}
