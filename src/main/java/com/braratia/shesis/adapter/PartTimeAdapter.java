/*
 * Binds job listings for a list built on BwAdapter, which receives the context and the part-time
 * row layout. deal fills one row's holder from one HomeJobData item: the company logo, the job
 * title, the salary with its pay unit, the company name, and a summary of scale, team and
 * industry. It also sets the publish time, the city, district and education line, four tag flags,
 * and the chat button's visibility. The chat button's click stores the login token in the adapter
 * when the user is logged in.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.utils.MoneyUtils;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.utils.TimeUtils;
import com.braratia.shesis.vo.HomeJobData;

public class PartTimeAdapter extends BwAdapter<HomeJobData, PartTimeAdapter.ViewHolder> {
	private Context mContext;
	/**
	 * token is assigned only by the chat button's click, and only when the user is logged in.
	 */
	private String token, channel;

	public PartTimeAdapter(Context con) {
		super(con, R.layout.list_item_part_time);
		mContext = con;
	}

	/**
	 * Field names are the same as the view ids this row layout uses in PartTimeAdapterNew.
	 */
	public class ViewHolder {
		@InjectView
		SimpleDraweeView pic;
		@InjectView
		TextView Check_HasChat;
		@InjectView
		TextView name;
		@InjectView
		TextView Job_Moeny;
		@InjectView
		TextView company_message;
		@InjectView
		TextView company_need;
		@InjectView
		TextView Publish_Data;
		@InjectView
		TextView company;

		@InjectView
		ImageView mageView_Flag_01;
		@InjectView
		ImageView mageView_Flag_02;
		@InjectView
		ImageView mageView_Flag_03;
		@InjectView
		ImageView mageView_Flag_04;

	}

	@Override
	protected void deal(final HomeJobData homeJobData, ViewHolder holder, final int index, View v) {
		FaceBookImageUtil.display(homeJobData.enterpriseHead, holder.pic, R.mipmap.icon_tolerate_home_work);
		holder.name.setText(homeJobData.jobTitle);
		holder.name.invalidate();
		// Maps jobPayType to a one-character unit shown after a slash. An unknown or null type
		// leaves the unit empty, so the salary text ends in "/".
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
		// A salary of -1 shows the negotiable label. A salaryMax of 0 shows a single amount, for
		// example change(3000) followed by "/" and the unit. Anything else shows the range from
		// salary to salaryMax.
		if (salary == -1) {
			holder.Job_Moeny.setText("面议");
		} else if ("0".equals("" + salary_high)) {
			holder.Job_Moeny.setText(MoneyUtils.change(salary) + "/" + pay_type);
		} else {
			money = MoneyUtils.change(salary, salary_high) + "/" + pay_type;
			holder.Job_Moeny.setText("" + money);
		}
		// Wraps content with weight 1, so the company name takes the remaining width of its
		// LinearLayout row. enterpriseName must not be null, since it is trimmed.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		holder.company.setLayoutParams(params);
		holder.company.setText(homeJobData.enterpriseName.trim());
		// Joins scale, team and industry with " | ", skipping empty ones and placing the separator
		// only between present parts. For example, scale "A" and industry "C" give "A | C".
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
		// The publish time is set only when jobCreateTime is present and non-empty.
		if (homeJobData.jobCreateTime != null && !"".equals(homeJobData.jobCreateTime)) {
			holder.Publish_Data.setText("" + TimeUtils.changeYear(homeJobData.jobCreateTime, TimeUtils.noLine));
		}

		// 初始化在线沟通按钮状态显示
		if ("platform".equals(homeJobData.jobSourceType)) {
			// Only jobs whose source type is "platform" show the chat button, in its selected
			// state. All others hide it.
			holder.Check_HasChat.setSelected(true);
			holder.Check_HasChat.setVisibility(View.VISIBLE);
		} else {
			holder.Check_HasChat.setSelected(false);
			holder.Check_HasChat.setVisibility(View.GONE);
		}

		// Appends city, district and education, each followed by a space, and skips nulls. For
		// example, city "X" with education "Y" gives "X Y ".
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

		// A tag value of "1" shows its flag, and any other value, including null, hides it. Both
		// branches are set so a reused row view shows the right state.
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
				// Drops taps that come too fast, then reads the login token only when the user is
				// logged in.
				if (NoFastClickUtils.isFastClick()) {
					return;
				}
				if (App.getInstance().isLogin()) {
					token = App.getInstance().getLoginVO().token;
				}
			}
		});
	}



}
