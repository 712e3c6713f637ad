/*
 * Loads the province list from the server, tags each province with the upper-case first letter of
 * its pinyin (or "#" when that letter is not A–Z), sorts it with PinyinComparator and shows it in
 * a sectioned list that the SideBar can jump through. Typing in the search box filters the same
 * mList into a second list and swaps which container is visible. Choosing a province from either
 * list opens SelectSchoolActivity for a result, passing the province id as a string. When a school
 * comes back with RESULT_OK, it is handed on to this activity's own caller and the activity
 * finishes.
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
import com.braratia.shesis.adapter.SearchAdapter;
import com.braratia.shesis.adapter.SelectProvinceAdapter;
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
import com.braratia.shesis.vo.Province;
import com.braratia.shesis.vo.SectionItem;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@InjectLayer(value = R.layout.activity_select_province, parent = R.id.content)
public class SelectProvinceActivity extends ExtraActivity implements View.OnClickListener {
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
	private SelectProvinceAdapter adapter;
	private MyProgressDialog myProgressDialog;
	/**
	 * Null until a successful response arrives; filterData handles the null case.
	 */
	private List<Province> mList;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	@InjectView
	private ListView listview_Search;
	@InjectView
	private LinearLayout Linear_Search;
	private SearchAdapter searchAdapter;
	/**
	 * Request code for SelectSchoolActivity; onActivityResult only acts on results that carry this
	 * same value.
	 */
	private int Request = 7;
	/**
	 * Last trimmed search text; it is set before filterData runs because filterData hands it to
	 * the search adapter together with the filtered list.
	 */
	private String inputText = "";

	@InjectInit
	private void init() {
		StatusBackSetting.setBackColor(this);
		setTitle("选择学校所在省份");
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		adapter = new SelectProvinceAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1);
		ListView_Province.setAdapter(adapter);
		searchAdapter = new SearchAdapter(this);
		listview_Search.setAdapter(searchAdapter);
		sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// -1 means the adapter has no section for the touched letter, so the list stays
				// where it is. For a positive position the row one above is selected, so position
				// 5 selects row 4, while position 0 stays 0.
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
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				SectionItem sectionItem = adapter.getItem(arg2);

				// Section header rows are skipped; only item rows carry a Province in tModel.
				if (sectionItem.type != SectionItem.SECTION) {
					Province province = (Province) sectionItem.tModel;
					Intent intent = new Intent(SelectProvinceActivity.this, SelectSchoolActivity.class);
					// The id is turned into a String by concatenation because SelectSchoolActivity
					// reads it back with getStringExtra.
					intent.putExtra("Province_Id", "" + province.Province_Id);
					startActivityForResult(intent, Request);
				}
			}
		});
		listview_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Search results hold Province objects directly, with no header rows, so the
				// position maps straight to a province.
				Province province = (Province) searchAdapter.getItem(arg2);
				Intent intent = new Intent(SelectProvinceActivity.this, SelectSchoolActivity.class);
				intent.putExtra("Province_Id", "" + province.Province_Id);
				startActivityForResult(intent, Request);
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
				// Trimming means whitespace-only input counts as empty and brings back the full
				// sectioned list.
				String str = Edittext_Search.getText().toString().trim();
				inputText = str;
				filterData(str);
				// The trimmed text is never null here, so only the empty check decides: empty
				// shows frameLayout and hides the search results, and anything else does the
				// reverse.
				if (str == null || "".equals(str)) {
					Linear_Search.setVisibility(View.GONE);
					frameLayout.setVisibility(View.VISIBLE);
				} else {
					Linear_Search.setVisibility(View.VISIBLE);
					frameLayout.setVisibility(View.GONE);
				}
			}
		});
		loadData();
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Any other request code or result, such as the user backing out of the school list,
		// leaves this activity open.
		if (Request == arg0 && arg1 == RESULT_OK) {
			HighSchool schools = (HighSchool) arg2.getSerializableExtra("HighSchool");
			Intent intent = new Intent();
			intent.putExtra("HighSchool", schools);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */

	private void filterData(String filterStr) {
		// Empty input reuses mList itself, so the sort below reorders mList in place; if mList is
		// still null in that case, filterDateList becomes null and the search adapter is not
		// updated. Otherwise a province matches when its name contains the text or its pinyin
		// starts with it, and a null mList gives an empty result.
		List<Province> filterDateList = new ArrayList<Province>();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = mList;
		} else if (mList != null) {
			filterDateList.clear();

			for (Province sortModel : mList) {
				String name = sortModel.Province_Name;
				String sortString = characterParser.getSelling(sortModel.Province_Name);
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
		// Rapid repeat clicks are dropped before the id switch.
		if (NoFastClickUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {

		default:
			break;
		}
	}

	public void loadData() {
		// The dialog is created once and reused on later loads.
		if (myProgressDialog == null) {
			new MyProgressDialog(this);
			myProgressDialog = MyProgressDialog.createDialog(this);
		}
		myProgressDialog.setMessage("正在获取数据...");
		myProgressDialog.show();
		NetApi.Shesis.getProvinces(new ResponseListener<ResponseList<Province>>() {

			@Override
			public void onResponse(ResponseList<Province> arg0) {
				// The dialog is dismissed before the success check, so it also closes when the
				// request fails.
				myProgressDialog.dismiss();
				if (arg0.isSuccess()) {
					mList = arg0.getList();
					if (mList != null) {
						for (int i = 0; i < mList.size(); i++) {
							Province sortModel = mList.get(i);
							// 汉字转换成拼音
							String pinyin = characterParser.getSelling(sortModel.Province_Name);
							// Assumes getSelling returns at least one character for each name.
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
						adapter.AddItem(mList, "");
					}
				}
			}
		});
	}

}
