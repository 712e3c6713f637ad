/*
 * Filter panel whose child views come from its layout and are looked up on the first onLayout
 * pass. That pass fills a ListView from the JobScreenType list passed to setVariable. Tapping the
 * confirm button or the LinearLayout area calls layoutcontroller.ExeCallback(-1). setVariable must
 * run before the first layout, because both the list and the controller are read there.
 */
package com.braratia.shesis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.braratia.shesis.R;
import com.braratia.shesis.adapter.SortCloudAdapter;
import com.braratia.shesis.controler.BaseLayoutInterface;
import com.braratia.shesis.controler.LayoutController;
import com.braratia.shesis.vo.JobScreenType;

import java.util.List;

/**
 * 排序筛选布局
 *
 */
public class SortLayout extends RelativeLayout implements BaseLayoutInterface{
	private LayoutController layoutcontroller;
	private Context mContext;
	private ListView listView;
	private List<String> listData;
	private List<JobScreenType> mScreenList;
	private Button Button_Sure;
	private LinearLayout LinearLayout;
	private View View01;
	/**
	 * Makes the lookup and the wiring happen once, since onLayout runs again on later layout
	 * passes.
	 */
	private boolean isNeedInit = true;
	
	

	public SortLayout(Context context) {
		super(context);
		this.mContext = context;
	}
	public SortLayout(Context context, AttributeSet set) {
		super(context, set);
		this.mContext = context;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (isNeedInit) {
			isNeedInit = false;
			LinearLayout = (LinearLayout)findViewById(R.id.LinearLayout);
			Button_Sure = (Button) findViewById(R.id.Button_Sure);
			listView = (ListView) findViewById(R.id.listView);
			SortCloudAdapter adapter = new SortCloudAdapter(mContext);
			// Gets mScreenList from setVariable; a later setVariable call does not reach this
			// adapter, because the setup runs only once.
			adapter.SetData(mScreenList);
			listView.setAdapter(adapter);
			Button_Sure.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The same -1 code is sent for the confirm button and for taps on the
					// LinearLayout.
					layoutcontroller.ExeCallback(-1);
				}
			});
			LinearLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					layoutcontroller.ExeCallback(-1);
				}
			});
		}
		
	}
	@Override
    public void setVariable(Context context,LayoutController layoutcontroller,RelativeLayout parentLayout,Object... args) {
		this.layoutcontroller = layoutcontroller;
		this.mContext = context;
		// args[0] must be a List of JobScreenType; an empty args array throws
		// ArrayIndexOutOfBoundsException.
		this.mScreenList = (List<JobScreenType>) args[0];
	}

	@Override
	public void clearData() {
	}


}
