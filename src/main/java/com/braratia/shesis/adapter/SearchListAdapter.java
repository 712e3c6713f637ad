/*
 * Shows SearchTeacherVo search results and opens a detail screen when one is tapped, with behavior
 * chosen by the Type string given at construction: "Teacher", "Subject" or "Match". setData stores
 * the results and the search text. getView highlights that text in the title, fills the right-hand
 * fields for Teacher and Match, hides the last divider, and sets a click handler. The handler
 * builds an Intent for the chosen screen and starts it for a result with request code
 * SelectRequest, passing along the constructor's list and canCommit flag.
 */
package com.braratia.shesis.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.ui.ShesisSubjectDetialActivity;
import com.braratia.shesis.ui.ShesisTentativeIdeaActivity;
import com.braratia.shesis.ui.TeacherSelectActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.SearchTeacherVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchListAdapter extends BaseAdapter {
    private List<SearchTeacherVo> mDataList = new ArrayList<SearchTeacherVo>();
    private Context mContext;
    /**
     * Type is compared with exact, case-sensitive strings. Any other value hides the right-hand
     * part, and taps on its rows open nothing.
     */
    private String inputText, Type;
    /**
     * Handed to the next screen as the "List" extra after a cast to Serializable, so the list
     * passed in must be serializable.
     */
    private List<Object> mList;
    private boolean canCommit;

    public SearchListAdapter(Context context, String type, List<Object> mList, boolean canCommit) {
        this.mContext = context;
        this.Type = type;
        this.canCommit = canCommit;
        this.mList = mList;
    }

    /**
     * inputText is kept for every later bind and drives the title highlight.
     */
    public void setData(List<SearchTeacherVo> mList, String inputText) {
        this.inputText = inputText;
        if (mDataList == null) {
            mDataList = new ArrayList<SearchTeacherVo>();
        }
        mDataList.clear();
        mDataList.addAll(mList);
        this.notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated and searched for its six child views. A recycled row reuses
        // the holder in its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.search_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.view = convertView.findViewById(R.id.view);
            viewHolder.Linear_Main = (LinearLayout) convertView.findViewById(R.id.Linear_Main);
            viewHolder.Tv_Title = (TextView) convertView.findViewById(R.id.Tv_Title);
            viewHolder.TextView_01 = (TextView) convertView.findViewById(R.id.TextView_01);
            viewHolder.TextView_02 = (TextView) convertView.findViewById(R.id.TextView_02);
            viewHolder.Linear_Right = (LinearLayout) convertView.findViewById(R.id.Linear_Right);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SearchTeacherVo searchTeacherVo = mDataList.get(position);
        // As in the other search lists, every case-sensitive occurrence of a non-empty input in
        // name is wrapped in first and last and rendered through Html.fromHtml.
        if (!"".equals(inputText)) {
            if (searchTeacherVo.name.contains(inputText)) {
                String text = searchTeacherVo.name.replace(inputText, first + inputText + last);
                viewHolder.Tv_Title.setText(Html.fromHtml(text));
            } else {
                viewHolder.Tv_Title.setText(searchTeacherVo.name);
            }
        } else {
            viewHolder.Tv_Title.setText(searchTeacherVo.name);
        }
        // Teacher rows show area and title, with ")" after the title, and the right part is hidden
        // only when both are empty. Match rows show class_name followed by ")" and hide the part
        // when class_name is empty. Subject rows fall to the last branch and always hide it.
        if ("Teacher".equals(Type)) {
            viewHolder.TextView_01.setText(searchTeacherVo.area);
            viewHolder.TextView_02.setText(searchTeacherVo.title + ")");
            if (StringUtil.isEmpty(searchTeacherVo.area) && StringUtil.isEmpty(searchTeacherVo.title)) {
                viewHolder.Linear_Right.setVisibility(View.GONE);
            } else {
                viewHolder.Linear_Right.setVisibility(View.VISIBLE);
            }
        } else if ("Match".equals(Type)) {
            viewHolder.TextView_01.setText(searchTeacherVo.class_name);
            viewHolder.TextView_02.setText(")");
            if (StringUtil.isEmpty(searchTeacherVo.class_name)) {
                viewHolder.Linear_Right.setVisibility(View.GONE);
            } else {
                viewHolder.Linear_Right.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.Linear_Right.setVisibility(View.GONE);
        }
        // Set in both branches because recycled rows keep their old visibility. Only the final
        // position hides the divider.
        if (position == mDataList.size() - 1) {
            viewHolder.view.setVisibility(View.GONE);
        } else {
            viewHolder.view.setVisibility(View.VISIBLE);
        }
        // Attached on every bind so a recycled row opens the item it now shows. Taps for which
        // NoFastClickUtils.isFastClick() returns true are dropped.
        viewHolder.Linear_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoFastClickUtils.isFastClick()) return;
                // mContext must be an Activity for this cast to succeed and for
                // startActivityForResult to be called on it.
                Activity activity = (Activity) mContext;
                if ("Teacher".equals(Type)) {
                    // Teacher: the item id goes out as teacherId, with the Flag "SelectTeacher".
                    Intent intent = new Intent(activity, TeacherSelectActivity.class);
                    intent.putExtra("List", (Serializable) mList);
                    intent.putExtra("teacherId", searchTeacherVo.id + "");
                    intent.putExtra("canCommit", canCommit);
                    intent.putExtra("Flag", "SelectTeacher");
                    activity.startActivityForResult(intent, SelectRequest);
                } else if ("Subject".equals(Type)) {
                    // Subject: the item id is sent as titleId, and the logged-in student's id from
                    // App is added as studentId.
                    Intent intent = new Intent(activity, ShesisSubjectDetialActivity.class);
                    intent.putExtra("List", (Serializable) mList);
                    intent.putExtra("Flag", "Select");
                    intent.putExtra("canCommit", canCommit);
                    intent.putExtra("titleId", searchTeacherVo.id + "");
                    intent.putExtra("dep_id", "" + searchTeacherVo.dep_id);
                    intent.putExtra("studentId", "" + App.getInstance().getLoginVO().getStudent().id);
                    activity.startActivityForResult(intent, SelectRequest);
                } else if ("Match".equals(Type)) {//根据课题的类型进入
                    if ("title".equals(searchTeacherVo.title_Type)) {//进入选题详情界面
                        Intent intent = new Intent(mContext, ShesisSubjectDetialActivity.class);
                        // Commit is forced off here regardless of the constructor's canCommit.
                        intent.putExtra("canCommit", false);
                        intent.putExtra("Flag", "Look");
                        intent.putExtra("join_id", searchTeacherVo.join_id + "");
                        intent.putExtra("titleId", searchTeacherVo.title_id + "");
                        intent.putExtra("studentId", searchTeacherVo.id + "");
                        intent.putExtra("dep_id", "" + searchTeacherVo.dep_id);
                        intent.putExtra("dep_name", searchTeacherVo.dep_name);
                        activity.startActivityForResult(intent, SelectRequest);
                    } else if ("teacher".equals(searchTeacherVo.title_Type)) {//进入暂定选题界面
                        Intent intent = new Intent(mContext, ShesisTentativeIdeaActivity.class);
                        intent.putExtra("studentId", searchTeacherVo.id + "");
                        intent.putExtra("Flag", "Look");
                        intent.putExtra("join_id", searchTeacherVo.join_id + "");
                        intent.putExtra("dep_id", "" + searchTeacherVo.dep_id);
                        intent.putExtra("dep_name", searchTeacherVo.dep_name);
                        activity.startActivityForResult(intent, SelectRequest);
                    }
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView Tv_Title, TextView_01, TextView_02;
        View view;
        LinearLayout Linear_Main, Linear_Right;
    }

    /**
     * Request code for every startActivityForResult above; the calling Activity receives it in
     * onActivityResult. Field initializers run before the constructor body, so these values are
     * set even though they are declared after the methods.
     */
    private int SelectRequest = 7;
    /**
     * Tag pair wrapped around each match of inputText in the title.
     */
    private String first = "<font color='#6599fe'>";
    private String last = "</font>";
}
