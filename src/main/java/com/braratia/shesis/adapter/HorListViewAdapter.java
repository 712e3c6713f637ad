/*
 * Drives a row of home-screen function tiles, each a quarter of the window width, with an icon, a
 * name and a message badge. A tap is routed by the tile's code string to one of several screens.
 * Some routes are gated by permission flags held in titleColumsData or in the CanEnter fields, and
 * a refused tap shows the flag's message as a toast. The host supplies these flags through
 * setTitleColumsData and setCanEnter before taps occur, and each accepted tap casts the context to
 * an Activity. Code "100" first fetches a paper title count from the server, then opens
 * AddSubjectActivity with the result.
 */
package com.braratia.shesis.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.ui.AddSubjectActivity;
import com.braratia.shesis.ui.AnonymousListActivity;
import com.braratia.shesis.ui.AnonymousReadAppraiseActivity;
import com.braratia.shesis.ui.LookMyGradeActivity;
import com.braratia.shesis.ui.ManagerListActivity;
import com.braratia.shesis.ui.MatchGuideActivity;
import com.braratia.shesis.ui.MoreFunctionActivity;
import com.braratia.shesis.ui.ReviewGroupActivity;
import com.braratia.shesis.ui.SelectTeacherOrSubjectActivity;
import com.braratia.shesis.ui.ShesisRecheckActivity;
import com.braratia.shesis.ui.SpecialListActivity;
import com.braratia.shesis.ui.StudentReviewGroupMessageActivity;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.vo.CanEnter;
import com.braratia.shesis.vo.TitleColumns;
import com.braratia.shesis.vo.TitleColumsData;
import com.braratia.shesis.vo.TitleCount;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HorListViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<TitleColumns> mList = new ArrayList<>();
    private int windowWrith;
    /**
     * Holds the flags read for codes "11", "15" and "100". It stays null until setTitleColumsData
     * is called.
     */
    private TitleColumsData titleColumsData;
    /**
     * can_check_paper gates code "14" and can_check_score gates code "13". While either is still
     * null, a tap on that tile does nothing.
     */
    public CanEnter can_check_paper;
    public CanEnter can_check_score;
    public CanEnter can_issue_title;
    /**
     * Created lazily by GetPaperTitleCount and reused for later requests.
     */
    private MyProgressDialog myProgressDialog;
    /**
     * Request code passed to startActivityForResult for codes "101" and "102". The result reaches
     * the hosting Activity's onActivityResult, not this adapter.
     */
    private int RequestHome=8;
    public void setTitleColumsData(TitleColumsData titleColumsData) {
        this.titleColumsData = titleColumsData;
    }

    public TitleColumsData getTitleColumsData() {
        return titleColumsData;
    }


    public HorListViewAdapter(Context mContext, int windowWrith) {
        this.mContext = mContext;
        this.windowWrith = windowWrith;
    }

    public void setData(List<TitleColumns> newData) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();
        mList.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * Only stores the references and does not redraw tiles. The flags are read at tap time, so the
     * next tap sees the new values.
     */
    public void setCanEnter(CanEnter can_check_paper, CanEnter can_check_score, CanEnter can_issue_title){
        this.can_check_paper=can_check_paper;
        this.can_check_score=can_check_score;
        this.can_issue_title=can_issue_title;
    }

    public List<TitleColumns> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end yield null instead of an exception. A negative position
        // still reaches get and throws.
        if (position < mList.size()) {
            return mList.get(position);
        } else {
            return null;
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.home_time_list_item, null);
            holder = new ViewHolder();
            /**得到各个控件的对象*/
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
            holder.Tv_Name = (TextView) convertView.findViewById(R.id.Tv_Name);
            holder.Linear_Main = (LinearLayout) convertView.findViewById(R.id.Linear_Main);
            holder.Relative_Main = (RelativeLayout) convertView.findViewById(R.id.Relative_Main);
            holder.Tv_ReportNum = (TextView) convertView.findViewById(R.id.Tv_ReportNum);
            convertView.setTag(holder);//绑定ViewHolder对象
        } else {
            holder = (ViewHolder) convertView.getTag();//取出ViewHolder对象
        }
        final TitleColumns titleColumns = mList.get(position);
        // Each tile gets a quarter of windowWrith in pixels with wrap-content height, so four
        // tiles span the width; with 1080 px each tile is 270 px. The same params object is
        // applied to both the outer and the inner layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(windowWrith / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.Linear_Main.setLayoutParams(params);
        holder.Relative_Main.setLayoutParams(params);

        FaceBookImageUtil.display(titleColumns.icon_url,holder.image,R.mipmap.icon_image_default);
        holder.Tv_Name.setText(titleColumns.name);
        // Badge rule: zero hides the badge, 1 to 99 shows the number, and anything above 99 is
        // capped. For example, 7 shows "7" and 150 shows "99+".
        if(titleColumns.getMessageNum()==0){
            holder.Tv_ReportNum.setVisibility(View.GONE);
        }else {
            holder.Tv_ReportNum.setVisibility(View.VISIBLE);
            if(titleColumns.getMessageNum()>99){
                holder.Tv_ReportNum.setText("99+");
            }else {
                holder.Tv_ReportNum.setText(""+titleColumns.getMessageNum());
            }
        }
        holder.Linear_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that NoFastClickUtils reports as too quick are dropped before any routing
                // or casting.
                if(NoFastClickUtils.isFastClick()){
                    return;
                }
                String code = titleColumns.code;
                Log.i("======code=======","============"+code);
                Activity activity;
                // Needed for startActivityForResult. It throws ClassCastException if the adapter
                // was built with a context that is not an Activity.
                activity = (Activity)mContext;
                if ("101".equals(code)) {
                    Intent intent=new Intent(activity,MatchGuideActivity.class);
                    activity.startActivityForResult(intent,RequestHome);
                } else if ("11".equals(code)) {
                    // Entry is allowed only when the flag's value is exactly "true"; otherwise its
                    // msg is shown in a toast. The + "" turns a null msg into the text "null".
                    if (titleColumsData.can_select_tutor.value.equals("true")) {
                        Intent intent = new Intent(mContext, SelectTeacherOrSubjectActivity.class);
                        intent.putExtra("code", code);
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, titleColumsData.can_select_tutor.msg + "", Toast.LENGTH_SHORT).show();
                    }
                } else if ("15".equals(code)) {
                    if (titleColumsData.can_select_title.value.equals("true")) {
                        Intent intent = new Intent(mContext, SelectTeacherOrSubjectActivity.class);
                        intent.putExtra("code", code);
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, titleColumsData.can_select_title.msg + "", Toast.LENGTH_SHORT).show();
                    }
                } else if ("13".equals(code)) {
                    // A null flag skips both branches, so the tap gives no feedback at all.
                    if(can_check_score!=null){
                        if ("true".equals(can_check_score.value)) {
                            Intent intent = new Intent(mContext, LookMyGradeActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            Toast.makeText(mContext, can_check_score.msg + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if ("14".equals(code)) {
                    if(can_check_paper!=null){
                        if ("true".equals(can_check_paper.value)) {
                            Intent intent = new Intent(mContext, ShesisRecheckActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            Toast.makeText(mContext, can_check_paper.msg + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if("102".equals(code)){
                    Intent intent=new Intent(mContext, AnonymousReadAppraiseActivity.class);
                    activity.startActivityForResult(intent,RequestHome);
                } else if("103".equals(code)){
                    Intent intent = new Intent(mContext, AnonymousListActivity.class);
                    intent.putExtra("Title", "评阅导师评分");
                    mContext.startActivity(intent);
                }else if("more".equals(code)){
                    Intent intent = new Intent(mContext, MoreFunctionActivity.class);
                    mContext.startActivity(intent);
                }else if("100".equals(code)){
                    // Only an explicit "false" blocks entry. If titleColumsData is null, or the
                    // value is anything else, the count request is made.
                    if (titleColumsData != null && "false".equals(titleColumsData.can_issue_title.value)) {
                        Toast.makeText(mContext, titleColumsData.can_issue_title.msg + "", Toast.LENGTH_SHORT).show();
                    }else {
                        GetPaperTitleCount();
                    }
                }else if ("98".equals(code)) {//讨论组
                    Intent intent = new Intent(mContext, ReviewGroupActivity.class);
                    mContext.startActivity(intent);
                } else if ("99".equals(code)) {//学生讨论组
                    Intent intent = new Intent(mContext, StudentReviewGroupMessageActivity.class);
                    mContext.startActivity(intent);
                }else if ("94".equals(code)) {//特殊申请
                    Intent intent = new Intent(mContext, SpecialListActivity.class);
                    // The cast selects the Serializable overload of putExtra. It throws
                    // ClassCastException at runtime if the group object is not Serializable.
                    intent.putExtra("Group", (Serializable) titleColumns.group);
                    mContext.startActivity(intent);
                }else if ("93".equals(code)) {//行政事项
                    Intent intent = new Intent(mContext, ManagerListActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, "暂未开放", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        SimpleDraweeView image;
        TextView Tv_Name;
        LinearLayout Linear_Main;
        RelativeLayout Relative_Main;
        TextView Tv_ReportNum;
    }

    /**
     * Shows the progress dialog, then asks the server for the title count using the logged-in
     * user's login id and teacher id, each turned into a string. On a response the dialog is
     * dismissed first. Success opens AddSubjectActivity with the TitleCount under the extra
     * "TitleCount", and failure shows the server message as a toast.
     */
    public void GetPaperTitleCount() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(mContext);
            myProgressDialog = MyProgressDialog.createDialog(mContext);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        NetApi.Shesis.GetPaperTitleCount(App.getInstance().getLoginVO().login_id+"", App.getInstance().getLoginVO().getTeacher().id+"", new ResponseListener<ResponseVo<TitleCount>>() {
            @Override
            public void onResponse(ResponseVo<TitleCount> vo) {
                myProgressDialog.dismiss();
                if (vo.isSuccess()) {
                    TitleCount Vo = vo.getVo();
                    Intent intent = new Intent(mContext, AddSubjectActivity.class);
                    intent.putExtra("TitleCount", Vo);
                    mContext.startActivity(intent);
                }else {
                    Toast.makeText(mContext, vo.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative values to the nearest pixel. For
        // example, 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, which truncates to 26.
        return (int) (dpValue * scale + 0.5f);
    }


}
