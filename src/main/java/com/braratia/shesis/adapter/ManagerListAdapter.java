/*
 * Binds a list of ManagerVo records to list rows that show department, profession, name, role,
 * phone and email. setData replaces the contents and triggers a redraw. getView inflates
 * manager_list_item only when no recycled row is given, keeps the child views in a ViewHolder
 * stored as the row's tag, and then fills them from the item at that position.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.ManagerVo;

import java.util.ArrayList;
import java.util.List;

public class ManagerListAdapter extends BaseAdapter {

    /**
     * Owned by the adapter: setData copies references into it, so changes made later to the
     * caller's list do not show until setData is called again.
     */
    private List<ManagerVo> mDataList = new ArrayList<>();
    private Context mContext;

    public ManagerListAdapter(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Clearing first makes each call a full replacement, never an append. Passing null would throw
     * from addAll after the list has already been emptied.
     */
    public void setData(List<ManagerVo> data) {
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable across setData calls.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means there is no recycled row to reuse, so one is inflated and its children
        // are looked up once and cached.
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.manager_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.linear_mian = view.findViewById(R.id.linear_main);
            viewHolder.tv_depart_name = view.findViewById(R.id.tv_depart_name);
            viewHolder.tv_perfession_name = view.findViewById(R.id.tv_perfession_name);
            viewHolder.tv_manager_name = view.findViewById(R.id.tv_manager_name);
            viewHolder.tv_ralo_name = view.findViewById(R.id.tv_ralo_name);
            viewHolder.tv_phone = view.findViewById(R.id.tv_phone);
            viewHolder.tv_email = view.findViewById(R.id.tv_email);
            viewHolder.linear_perfession = view.findViewById(R.id.linear_perfession);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ManagerVo item = mDataList.get(i);
        if (item != null) {
            viewHolder.tv_depart_name.setText(item.getDep_name());
            viewHolder.tv_perfession_name.setText(item.getProfession_name());
            viewHolder.tv_manager_name.setText(item.getUser_name());
            viewHolder.tv_ralo_name.setText(item.getRole_name());
            viewHolder.tv_phone.setText(item.getUser_mobile());
            viewHolder.tv_email.setText(item.getUser_email());


//            专业为空时不显示专业，学校管理员显示学校
            if (StringUtil.isEmpty(item.getProfession_name())) {
                viewHolder.linear_perfession.setVisibility(View.GONE);
            } else {
                // This has to be set explicitly because a recycled row may have been hidden for an
                // earlier item.
                viewHolder.linear_perfession.setVisibility(View.VISIBLE);
            }


            if ("学校管理员".equals(item.getRole_name())) {
                // This runs after the department text is set above, so it overwrites the
                // department name for this role.
                viewHolder.tv_depart_name.setText("学校");
            }
        }


        return view;
    }


    /**
     * Caches the row's child views so scrolling does not repeat the findViewById lookups.
     */
    static class ViewHolder {
        LinearLayout linear_mian;
        TextView tv_depart_name;
        TextView tv_perfession_name;
        TextView tv_manager_name;
        TextView tv_ralo_name;
        TextView tv_phone;
        TextView tv_email;
        LinearLayout linear_perfession;
    }
}
