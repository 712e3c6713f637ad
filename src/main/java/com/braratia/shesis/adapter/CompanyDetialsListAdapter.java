/*
 * Lists a company's job postings, one row per CompanyJobList, showing the title, a location and
 * education line, the pay text and the publish date. setDataArray replaces the rows by copying the
 * given list. getView builds each row with the holder pattern and derives the pay and date text
 * from the item's raw fields.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.utils.MoneyUtils;
import com.braratia.shesis.utils.TimeUtils;
import com.braratia.shesis.vo.CompanyJobList;

import java.util.ArrayList;
import java.util.List;

public class CompanyDetialsListAdapter extends BaseAdapter {

    private ArrayList<CompanyJobList> mDataArray = new ArrayList<CompanyJobList>();
    private Context mContext;

    public CompanyDetialsListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the entries, so the caller's list is not shared; a null list throws in addAll.
     */
    public void setDataArray(List<CompanyJobList> cList) {
        if (mDataArray == null) {
            mDataArray = new ArrayList<CompanyJobList>();
        }
        mDataArray.clear();
        mDataArray.addAll(cList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataArray.size();
    }

    @Override
    public Object getItem(int position) {
        // No range check; an out-of-range position throws IndexOutOfBoundsException.
        return mDataArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.companydetials_listadapter_item, null);
            holder = new ViewHolder();
            /*** 初始化 ***/
            holder.tv_WorkName = (TextView) convertView.findViewById(R.id.tv_WorkName);
            holder.tv_PublishData = (TextView) convertView.findViewById(R.id.tv_PublishData);
            holder.tv_JobMoeny = (TextView) convertView.findViewById(R.id.tv_JobMoeny);
            holder.tv_CompanyNeed = (TextView) convertView.findViewById(R.id.tv_CompanyNeed);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CompanyJobList l = mDataArray.get(position);
        holder.tv_WorkName.setText(l.jobTitle);
        // Joins city, district and education, each followed by a space and skipped when null; city
        // A with no district and education C gives "A C ".
        String companyNeed = "";
        if (l.jobCity != null) {
            companyNeed = companyNeed +l.jobCity + " ";
        }
        if (l.jobDistrict != null) {
            companyNeed += l.jobDistrict + " ";
        }
        if (l.jobRequiredEducation != null) {
            companyNeed += l.jobRequiredEducation + " ";
        }
        holder.tv_CompanyNeed.setText("" + companyNeed);
       
        String moneyRange = "";
        String jobDate = "";
            // Maps the pay type to a unit suffix; an unknown or null type gives an empty suffix,
            // which leaves a bare trailing slash.
            if ("hour".equals(l.jobPayType)) {
                jobDate = "时";
            } else if ("day".equals(l.jobPayType)) {
                jobDate = "日";
            } else if ("week".equals(l.jobPayType)) {
                    jobDate = "周";
            } else if ("month".equals(l.jobPayType)) {
                jobDate = "月";
            } else if ("times".equals(l.jobPayType)) {
                jobDate ="次";
            } else if ("year".equals(l.jobPayType)) {
                jobDate = "年";
            } else {
                jobDate = "";
            }
        int  minSalary=l.jobSalary;
        int maxSalary= l.jobSalaryMax;
        // A minimum of -1 marks negotiable pay; otherwise a maximum of 0 gives a single figure and
        // any other maximum a range. For example, minimum 5000, maximum 0 and type month give
        // MoneyUtils.change(5000) + "/月".
        if (minSalary==-1) {
            holder.tv_JobMoeny.setText("面议");
        }else if ("0".equals(""+maxSalary)) {
            holder.tv_JobMoeny.setText(MoneyUtils.change(minSalary) + "/" + jobDate);
        }else{
            moneyRange+=MoneyUtils.change(minSalary, maxSalary)+"/"+jobDate;
            holder.tv_JobMoeny.setText("" + moneyRange);
        }

        
        // When the create time is null or empty, the date text is cleared.
        if (l.jobCreateTime!=null&&!"".equals(l.jobCreateTime)) {
            // The date text is the create time reformatted by TimeUtils.changeYear with the noLine
            // pattern.
            holder.tv_PublishData.setText(""+TimeUtils.changeYear(l.jobCreateTime,TimeUtils.noLine));   
        } else {
            holder.tv_PublishData.setText("");
        }
        
        return convertView;
    }

    static class ViewHolder {
        TextView tv_WorkName;
        TextView tv_PublishData;
        TextView tv_JobMoeny;
        TextView tv_CompanyNeed;

    }

  
}
