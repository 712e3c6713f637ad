/*
 * Shows the schools of one province, whose id arrives as the "Province_Id" string extra and is
 * sent to GetSchools with an empty search key. Each school gets a sort letter from the first
 * pinyin letter of its name ("#" outside A–Z). The list is sorted with PinyinComparator and shown
 * in a sectioned list with SideBar jumps, while the search box filters mList into a second list.
 * Choosing a school in either list puts it into a result Intent under "HighSchool" with RESULT_OK
 * and finishes, which is the result SelectProvinceActivity waits for.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.SearchAdapter1;
import com.braratia.shesis.adapter.SelectSchoolAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.CharacterParser;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.PinyinComparator;
import com.braratia.shesis.utils.SideBar;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.HighSchool;
import com.braratia.shesis.vo.SectionItem;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@InjectLayer(value = R.layout.activity_select_school, parent = R.id.content)
public class SelectSchoolActivity extends ExtraActivity implements View.OnClickListener {
	@InjectView
	private PinnedSectionListView ListView_Province;
	@InjectView
	private SideBar sidrbar;
	@InjectView
	private TextView dialog;
	@InjectView
	private EditText Edittext_Search;
	@InjectView
	private FrameLayout frameLayout;
	private SelectSchoolAdapter adapter;
	private MyProgressDialog myProgressDialog;
	private List<HighSchool> mList;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	@InjectView
	private ListView listview_Search;
	@InjectView
	private LinearLayout Linear_Search;
	private SearchAdapter1 searchAdapter;
	/**
	 * Stays null when the activity was started without an intent; loadSchool then passes null on
	 * to GetSchools.
	 */
	private String Province_Id;
	private String inputText = "";
	@InjectInit
	private void init() {
		StatusBackSetting.setBackColor(this);
		setTitle("选择学校");
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		Intent intent = getIntent();
		if (intent != null) {
			
			Province_Id = intent.getStringExtra("Province_Id");
		}

		adapter = new SelectSchoolAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1);
		ListView_Province.setAdapter(adapter);

		searchAdapter = new SearchAdapter1(this);
		listview_Search.setAdapter(searchAdapter);
		sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Same jump rule as the province list: no section (-1) leaves the list alone, and
				// position 3 for a letter selects row 2.
				int i = adapter.getPositionForSection(s.charAt(0));
				if (i != -1) {
					if (i > 0) {
						ListView_Province.setSelection(i - 1);
					} else {
						ListView_Province.setSelection(i);
					}
				}
			}
		});
		ListView_Province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				SectionItem sectionItem = adapter.getItem(position);
				// Section header rows are ignored; item rows hold a HighSchool that goes back to
				// SelectProvinceActivity, which forwards it to its own caller.
				if (sectionItem.type != SectionItem.SECTION) {
					HighSchool highSchool = (HighSchool) sectionItem.tModel;
					Intent intent = new Intent();
					intent.putExtra("HighSchool", highSchool);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		listview_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Search rows are HighSchool objects without section headers, so the position
				// indexes the filtered list directly.
				HighSchool highSchool = (HighSchool) searchAdapter.getItem(arg2);
				Intent intent = new Intent();
				intent.putExtra("HighSchool", highSchool);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		Edittext_Search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = Edittext_Search.getText().toString().trim();
				// Stored before filterData because filterData passes inputText to setData along
				// with the matches.
				inputText = str;
				filterData(str);
				if (str == null || "".equals(str)) {
					Linear_Search.setVisibility(View.GONE);
					frameLayout.setVisibility(View.VISIBLE);
				} else {
					Linear_Search.setVisibility(View.VISIBLE);
					frameLayout.setVisibility(View.GONE);
				}
			}
		});
		// Loading starts only after the adapters and listeners above are set up.
		loadSchool(Province_Id, "");
	}

	

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */

	private void filterData(String filterStr) {
		List<HighSchool> filterDateList = new ArrayList<HighSchool>();
		if (TextUtils.isEmpty(filterStr)) {
			// Empty input hands mList itself to the sort and the search adapter; otherwise a
			// school matches when getName contains the text or its pinyin starts with it. If mList
			// is null, empty input skips the adapter update and non-empty input sends an empty
			// list.
			filterDateList = mList;
		} else if (mList != null) {
			filterDateList.clear();

			for (HighSchool sortModel : mList) {
				String name = sortModel.getName();
				String sortString = characterParser.getSelling(sortModel.getName());
				if (name.indexOf(filterStr.toString()) != -1 || name.contains(filterStr.toString())
						|| sortString.startsWith(filterStr)) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		if (filterDateList != null && pinyinComparator != null) {
			Collections.sort(filterDateList, pinyinComparator);
			searchAdapter.setData(filterDateList, inputText);
		}

	}

	@Override
	public void onClick(View v) {
		if (NoFastClickUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {

		default:
			break;
		}
	}

	public void loadSchool(String Province_Id, String search_key) {
		// One dialog instance per activity, reused if loadSchool runs again.
		if (myProgressDialog == null) {
			new MyProgressDialog(this);
			myProgressDialog = MyProgressDialog.createDialog(this);
		}
		myProgressDialog.setMessage("正在获取数据...");
		myProgressDialog.show();
		NetApi.Shesis.GetSchools(Province_Id, search_key, new ResponseListener<ResponseList<HighSchool>>() {

			@Override
			public void onResponse(ResponseList<HighSchool> arg0) {
				// Closed before checking isSuccess, so a failed response also hides it while
				// leaving mList and both lists unchanged.
				myProgressDialog.dismiss();
				if (arg0.isSuccess()) {
					mList = arg0.getList();
					if (mList != null) {
						for (int i = 0; i < mList.size(); i++) {
							HighSchool sortModel = mList.get(i);
							// 汉字转换成拼音
							String pinyin = characterParser.getSelling(sortModel.getName());
							// The first pinyin character is upper-cased: a name whose pinyin
							// starts with "b" files under "B", while one starting with a digit
							// falls to "#".
							String sortString = pinyin.substring(0, 1).toUpperCase();

							// 正则表达式，判断首字母是否是英文字母
							if (sortString.matches("[A-Z]")) {
								sortModel.setSortLetters(sortString.toUpperCase());
							} else {
								sortModel.setSortLetters("#");
							}
						}
						// 根据a-z进行排序源数据
						Collections.sort(mList, pinyinComparator);
						// inputText is whatever search text exists when the response arrives,
						// normally "" since loading begins in init.
						adapter.AddItem(mList, inputText);
					}
				}
			}
		});
	}

}
