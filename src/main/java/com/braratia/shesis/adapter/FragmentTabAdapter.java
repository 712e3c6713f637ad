/*
 * Switches fragments inside one container as the user checks radio buttons in a group. The checked
 * button's child index selects the fragment at the same index in the SparseArray; that fragment is
 * attached or added, and every other added fragment is detached. An optional listener can veto a
 * switch, and then the previously current button is checked again. The constructor registers
 * itself on the group and then checks the first button, so the first tab is shown during
 * construction, before any veto listener can be set.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment管理类<br/>
 * 
 */

public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

	/**
	 * showTab reads fragments by position through keyAt, but getCurrentFragment reads them by key.
	 * The two agree only when the keys are 0, 1, 2 and so on, in button order.
	 */
	private SparseArray<Fragment> fragments; // 一个tab页面对应一个Fragment
	private RadioGroup rgs; // 用于切换tab
	private FragmentActivity fragmentActivity; // Fragment所在的Activity
	private int fragmentContentId; // Activity中所要被替换的区域的id
	private int currentTab; // 当前Tab页面索引
	private final String[] tags;// fragment标签名

	public FragmentTabAdapter(FragmentActivity fragmentActivity,
			SparseArray<Fragment> fragments,String[] tags, int fragmentContentId, RadioGroup rgs,Context mContext) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;
		this.tags = tags;
		
		rgs.setOnCheckedChangeListener(this);
		((RadioButton) rgs.getChildAt(0)).setChecked(true);
		
	}
	
	public FragmentTabAdapter(FragmentActivity fragmentActivity,
			SparseArray<Fragment> fragments, int fragmentContentId, RadioGroup rgs,Context mContext) {
		this(fragmentActivity,fragments,null, fragmentContentId, rgs, mContext);
	}

	public Fragment getCurrentFragment() {
		return fragments.get(currentTab);
	}

	public int getCurrentTab() {
		return currentTab;
	}

	public OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
		return onRgsExtraCheckedChangedListener;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked id back to its child index, so checking the third button calls showTab
		// with index 2. An id of -1, sent when the group is cleared, matches no child and does
		// nothing.
		for (int i = 0; i < rgs.getChildCount(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId) {
				showTab(i,checkedId);		
				break;
			}
		}
	}

	public void setOnRgsExtraCheckedChangedListener(
			OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
		this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
	}

	public void showTab(int idx,int checkedId) {
		/**
		 * false表示不切换 true表示切换
		 */
		boolean ifTab = onRgsExtraCheckedChangedListener != null ? onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(rgs, checkedId, idx) : true;
		
		// On a veto, checking the current tab's button fires onCheckedChanged again, so the
		// listener is also consulted for the current index.
		if(ifTab){
			FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
			for (int i = 0; i < fragments.size(); i++) {
				Fragment fragment = fragments.get(fragments.keyAt(i));
				if (idx == i) {// 目标页面
					// A fragment that was detached, or is still added, is attached again. Only a
					// fragment never added is added to the container, tagged tags[i] when tags
					// covers index i and null otherwise.
					if (fragment.isDetached() || fragment.isAdded()) {
						ft.attach(fragment);// 连接
					} else {
						ft.add(fragmentContentId, fragment,
								tags != null && i < tags.length ? tags[i] : null);
					}
				} else {
					if (fragment.isAdded()) {
						ft.detach(fragment);
					}
				}
			}
			// Lets the switch commit even after the activity has saved its state, but this change
			// may be lost if that state is restored.
			ft.commitAllowingStateLoss();// 提交
			currentTab = idx; // 更新目标tab为当前tab
		}else{
			((RadioButton) rgs.getChildAt(currentTab)).setChecked(true);
		}
	}

	/**
	 * 切换tab额外功能功能接口
	 */
	
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;
	public interface OnRgsExtraCheckedChangedListener {
		boolean OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId,
				int index);
	}
}
