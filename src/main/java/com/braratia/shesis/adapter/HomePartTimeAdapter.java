/*
 * Builds one page view per HomeJobData entry for a cycling pager, showing the enterprise image,
 * job title and enterprise name. Every page is inflated and filled in the constructor and appended
 * to the inherited mListViews. The pages therefore show the data as it was at construction, and
 * this class offers no way to refresh them.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.R;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.vo.HomeJobData;

import java.util.List;

public class HomePartTimeAdapter extends CycleViewPageAdapter {
    private LayoutInflater layoutInflater;

    public HomePartTimeAdapter(Context context, List<HomeJobData> data) {
        layoutInflater = LayoutInflater.from(context);
        for (HomeJobData homeJobData : data) {
            ViewHolder holder=new ViewHolder();
            View view = layoutInflater.inflate(R.layout.list_item_part_time_best, null);
            // The next lines use pic, name and company at once, so they depend on this call
            // populating those @InjectView fields from the inflated view.
            Handler_Inject.injectOrther(holder, view);
            FaceBookImageUtil.display(homeJobData.enterpriseHead,holder.pic,R.mipmap.icon_tolerate_home_gwork);
            holder.name.setText(homeJobData.jobTitle);
            holder.company.setText(homeJobData.enterpriseName);
            mListViews.add(view);
        }
    }


    private class ViewHolder {
        @InjectView
        SimpleDraweeView pic;
        @InjectView
        TextView name;
        @InjectView
        TextView company;
    }

}
