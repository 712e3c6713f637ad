/*
 * Binds the same job-listing rows as PartTimeAdapter, but as a standalone BaseAdapter over its own
 * list. setData replaces the list and addMore appends to it, and each refreshes the list.
 * removeAllData empties it without a refresh. getView inflates a fresh row on every call and looks
 * up each child view. It then fills them from one HomeJobData: logo, title, salary with pay unit,
 * company name and summary, publish time, location line, four tag flags and the chat button.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.utils.MoneyUtils;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.utils.TimeUtils;
import com.braratia.shesis.vo.HomeJobData;

import java.util.ArrayList;
import java.util.List;

public class PartTimeAdapterNew extends BaseAdapter {
	private Context mConText;
	/**
	 * Backing rows for getCount, getItem and getView. It is never reassigned, so it is never null.
	 */
	private List<HomeJobData> mDataList = new ArrayList<>();

	public PartTimeAdapterNew(Context con) {
		mConText = con;
	}

	/**
	 * Replaces all rows with the elements of data and refreshes the list. data must not be null,
	 * since addAll throws on null.
	 */
	public void setData(List<HomeJobData> data) {
		mDataList.clear();
		mDataList.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Appends rows for paging and refreshes the list. Duplicates are kept.
	 */
	public void addMore(List<HomeJobData> data) {
		mDataList.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Empties the list without calling notifyDataSetChanged. The shown rows change only after a
	 * later call that notifies, such as setData or addMore.
	 */
	public void removeAllData() {
		mDataList.clear();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it is not stable across setData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is always replaced by a newly inflated row. No state from a recycled view
		// carries over, but every bind inflates a row and repeats every findViewById.
		LayoutInflater inflater = (LayoutInflater) mConText.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.list_item_part_time, null);
		ViewHolder holder = null;
		holder = new ViewHolder();
		holder.pic = (SimpleDraweeView) convertView.findViewById(R.id.pic);
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.Job_Moeny = (TextView) convertView.findViewById(R.id.Job_Moeny);
		holder.company_need = (TextView) convertView.findViewById(R.id.company_need);
		holder.company_message = (TextView) convertView.findViewById(R.id.company_message);
		holder.Publish_Data = (TextView) convertView.findViewById(R.id.Publish_Data);
		holder.company = (TextView) convertView.findViewById(R.id.company);

		holder.mageView_Flag_01 = (ImageView) convertView.findViewById(R.id.mageView_Flag_01);
		holder.mageView_Flag_02 = (ImageView) convertView.findViewById(R.id.mageView_Flag_02);
		holder.mageView_Flag_03 = (ImageView) convertView.findViewById(R.id.mageView_Flag_03);
		holder.mageView_Flag_04 = (ImageView) convertView.findViewById(R.id.mageView_Flag_04);


		holder.Check_HasChat = (TextView) convertView.findViewById(R.id.Check_HasChat);
		convertView.setTag(holder);

		// Reads the item directly from the list. position must lie between 0 and getCount() - 1.
		HomeJobData homeJobData = mDataList.get(position);
		FaceBookImageUtil.display(homeJobData.enterpriseHead, holder.pic, R.mipmap.icon_tolerate_home_work);
		holder.name.setText(homeJobData.jobTitle);
		holder.name.invalidate();
		// Maps jobPayType to a one-character unit. An unknown or null type leaves it empty, so the
		// salary text ends in "/".
		String pay_type = "";
		if ("hour".equals(homeJobData.jobPayType)) {
			pay_type = "时";
		} else if ("day".equals(homeJobData.jobPayType)) {
			pay_type = "日";
		} else if ("week".equals(homeJobData.jobPayType)) {
			pay_type = "周";
		} else if ("month".equals(homeJobData.jobPayType)) {
			pay_type = "月";
		} else if ("times".equals(homeJobData.jobPayType)) {
			pay_type = "次";
		} else if ("year".equals(homeJobData.jobPayType)) {
			pay_type = "年";
		}

		int salary = homeJobData.jobSalary;
		int salary_high = homeJobData.jobSalaryMax;
		String money;
		// A salary of -1 shows the negotiable label. A salaryMax of 0 shows only change(salary)
		// with the unit. Otherwise change(salary, salaryMax) gives a range, for example
		// change(3000, 5000) followed by "/" and the unit.
		if (salary == -1) {
			holder.Job_Moeny.setText("面议");
		} else if ("0".equals("" + salary_high)) {
			holder.Job_Moeny.setText(MoneyUtils.change(salary) + "/" + pay_type);
		} else {
			money = MoneyUtils.change(salary, salary_high) + "/" + pay_type;
			holder.Job_Moeny.setText("" + money);
		}
		// Weight 1 lets the company name fill the remaining width of its LinearLayout.
		// enterpriseName must not be null, because it is trimmed.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		holder.company.setLayoutParams(params);
		holder.company.setText(homeJobData.enterpriseName.trim());
		// Joins the non-empty scale, team and industry with " | ", with no leading or trailing
		// separator. For example, team "B" and industry "C" give "B | C".
		String message = "";
		if (!StringUtil.isEmpty(homeJobData.enterpriseScale)) { // 规模
			message += homeJobData.enterpriseScale;
		}
		if (!StringUtil.isEmpty(homeJobData.enterpriseTeam)) { // 团队
			if (!"".equals(message)) {
				message += " | ";
			}
			message += homeJobData.enterpriseTeam;
		}
		if (!StringUtil.isEmpty(homeJobData.enterpriseIndustry)) {  //行业
			if (!"".equals(message)) {
				message += " | ";
			}
			message += homeJobData.enterpriseIndustry;
		}
		holder.company_message.setText(message);
		// Sets the publish time only when jobCreateTime is non-null and non-empty. Since each row
		// is freshly inflated, an absent time leaves the layout's own text.
		if (homeJobData.jobCreateTime != null && !"".equals(homeJobData.jobCreateTime)) {
			holder.Publish_Data.setText("" + TimeUtils.changeYear(homeJobData.jobCreateTime, TimeUtils.noLine));
		}

		// 初始化在线沟通按钮状态显示
		if ("platform".equals(homeJobData.jobSourceType)) {
			// The chat button is shown and selected only for the "platform" source type, and
			// hidden for any other, including null.
			holder.Check_HasChat.setSelected(true);
			holder.Check_HasChat.setVisibility(View.VISIBLE);
		} else {
			holder.Check_HasChat.setSelected(false);
			holder.Check_HasChat.setVisibility(View.GONE);
		}

		// Builds the location line from city, district and education, each followed by a space and
		// skipped when null. For example, district "D" alone gives "D ".
		String city = "";
		if (homeJobData.jobCity != null) {
			city += homeJobData.jobCity + " ";
		}

		if (homeJobData.jobDistrict != null) {
			city += homeJobData.jobDistrict + " ";
		}

		if (homeJobData.jobRequiredEducation != null) {
			city += homeJobData.jobRequiredEducation + " ";
		}
		holder.company_need.setText(city);

		// Each flag is visible only when its tag equals "1". Null or any other value hides it.
		if ("1".equals(homeJobData.jobTag1)) {
			holder.mageView_Flag_01.setVisibility(View.VISIBLE);
		} else {
			holder.mageView_Flag_01.setVisibility(View.GONE);
		}

		if ("1".equals(homeJobData.jobTag2)) {
			holder.mageView_Flag_02.setVisibility(View.VISIBLE);
		} else {
			holder.mageView_Flag_02.setVisibility(View.GONE);
		}
		if ("1".equals(homeJobData.jobTag3)) {
			holder.mageView_Flag_03.setVisibility(View.VISIBLE);
		} else {
			holder.mageView_Flag_03.setVisibility(View.GONE);
		}
		if ("1".equals(homeJobData.jobTag4)) {
			holder.mageView_Flag_04.setVisibility(View.VISIBLE);
		} else {
			holder.mageView_Flag_04.setVisibility(View.GONE);
		}

		holder.Check_HasChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drops taps that come too fast, then queries the login state.
				if (NoFastClickUtils.isFastClick()) {
					return;
				}
				App.getInstance().isLogin();
			}
		});
		return convertView;
	}

	/**
	 * Holds the looked-up child views for the row.
	 */
	static class ViewHolder {
		SimpleDraweeView pic;
		TextView Check_HasChat;
		TextView name;
		TextView Job_Moeny;
		TextView company_message;
		TextView company_need;
		TextView Publish_Data;
		TextView company;

		ImageView mageView_Flag_01;
		ImageView mageView_Flag_02;
		ImageView mageView_Flag_03;
		ImageView mageView_Flag_04;

	}
}
