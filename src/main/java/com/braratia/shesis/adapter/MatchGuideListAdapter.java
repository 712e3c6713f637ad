/*
 * Shows the logged-in teacher's student match requests (MatchVo) and lets the teacher agree to or
 * refuse each one. Rows are built with a ViewHolder cached in the view tag. The agree and refuse
 * toggles open a confirmation dialog, and confirming calls SavePair. SavePair posts "join_id^flag"
 * with the login and teacher ids, and on success removes every row for that student and fires
 * onDataChange, onDataChangeListener and, through the row's OnSaveListener, referenceListener.
 * Before asking, the agree path reads the static MatchGuideActivity.matchGuideVo to show the
 * department's remaining guide quota.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.ui.MatchGuideActivity;
import com.braratia.shesis.ui.StudentMessageActivity;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.RandomUtils;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.GuideListVo;
import com.braratia.shesis.vo.MatchVo;
import com.braratia.shesis.widget.DialogAgreeOrRefused;
import com.braratia.shesis.widget.MyProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 匹配指导列表适配器
 *
 */
public class MatchGuideListAdapter extends BaseAdapter {
    private Context mContext;
    private List<MatchVo> mDataList = new ArrayList<>();
    private List<MatchVo> mOperateList = new ArrayList<>();
    /**
     * Its type is SelectTeacherListAdapter's listener interface, not the OnItemClickListener
     * declared in this class.
     */
    private SelectTeacherListAdapter.OnItemClickListener listener;
    private OnDataChange onDataChange;
    private OnDataChangeListener onDataChangeListener;
    private OnSaveListener onSaveListener;
    private ReferenceListener referenceListener;

    /**
     * Read once at construction and sent with every SavePair request.
     */
    private String loginId;
    private String teacherId;//教师ID( 用于 保存匹配 )
    private boolean isShowSelect; //是否显示选择
    private DialogAgreeOrRefused dialogLogin;

    /**
     * Drawn once per adapter and appended to every avatar URL. The URL for a given avatar stays
     * the same across redraws within this adapter but changes for each new adapter.
     */
    private int random;

    /**
     * Expects a logged-in user with a teacher attached, because getTeacher() is dereferenced
     * directly.
     */
    public MatchGuideListAdapter(Context mcontext, boolean isShowSelect) {
        this.mContext = mcontext;
        loginId = App.getInstance().getLoginVO().login_id + "";//用于 保存匹配
        teacherId = App.getInstance().getLoginVO().getTeacher().id + "";//教师ID( 用于 保存匹配 )
        this.isShowSelect = isShowSelect;
        random = RandomUtils.getRandom();
    }

    public void setData(List<MatchVo> data) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     *
     * @param listTemp
     */
    public void addMore(List<MatchVo> listTemp) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(listTemp);
        notifyDataSetChanged();
    }

    /**
     * 根据学生id删除 适配器数据
     *
     * @param studentId
     */
    public void removeByStudentId(String studentId) {
        // An empty or null id is ignored.
        if (StringUtil.isEmpty(studentId)) {
            return;
        }
        // The loop does not stop at the first match, so only the last matching row is removed. For
        // example, with the id at indexes 1 and 4, only index 4 goes.
        int foundIndex = -1;
        for (int j = 0; j < mDataList.size(); j++) {
            // Appending "" makes a null student_id compare as the text "null" instead of throwing.
            if (studentId.equals(mDataList.get(j).student_id + "")) {
                foundIndex = j;
            }
        }
        if (foundIndex != -1) {
            mDataList.remove(foundIndex);
            notifyDataSetChanged();
        }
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
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.match_list_item, null);
            holder = new ViewHolder();

            holder.Linear_View = (LinearLayout) view.findViewById(R.id.Linear_View);
            holder.pic = (SimpleDraweeView) view.findViewById(R.id.pic);
            holder.Tv_SelectAgree = (TextView) view.findViewById(R.id.Tv_SelectAgree);
            holder.Tv_SelectCancle = (TextView) view.findViewById(R.id.Tv_SelectCancle);

            holder.Linear_Main = (LinearLayout) view.findViewById(R.id.Linear_Main);
            holder.Linear_Shesis = (LinearLayout) view.findViewById(R.id.Linear_Shesis);
            holder.Linear_MainMes = (LinearLayout) view.findViewById(R.id.Linear_MainMes);

            holder.Tv_StudentName = (TextView) view.findViewById(R.id.Tv_StudentName);
            holder.Tv_Sex = (TextView) view.findViewById(R.id.Tv_Sex);
            holder.Tv_Class = (TextView) view.findViewById(R.id.Tv_Class);
            holder.Tv_ClassName = (TextView) view.findViewById(R.id.Tv_ClassName);
            holder.Tv_ShesisTitle = (TextView) view.findViewById(R.id.Tv_ShesisTitle);
            holder.Tv_CommitTime = (TextView) view.findViewById(R.id.Tv_CommitTime);
            holder.review_type_name_tv = (TextView) view.findViewById(R.id.review_type_name_tv);
            holder.Linear_Select = (LinearLayout) view.findViewById(R.id.Linear_Select);

            holder.second_techer_icon = (ImageView) view.findViewById(R.id.second_techer_icon);
            holder.Tv_ShesisTitle_iv = (ImageView) view.findViewById(R.id.Tv_ShesisTitle_iv);
            holder.duoyanghua_icon = (ImageView) view.findViewById(R.id.duoyanghua_icon);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        // Hides the separator under the last row only.
        if (position == mDataList.size() - 1) {
            holder.Linear_View.setVisibility(View.GONE);
        } else {
            holder.Linear_View.setVisibility(View.VISIBLE);

        }


        final MatchVo matchVo = mDataList.get(position);


        // Shows or hides the agree/refuse controls for every row, according to the constructor
        // flag.
        if (this.isShowSelect) {
            holder.Linear_Select.setVisibility(View.VISIBLE);
        } else {
            holder.Linear_Select.setVisibility(View.GONE);
        }

        //作品类型
        if (TextUtils.isEmpty(matchVo.review_type_name)) {
            holder.review_type_name_tv.setVisibility(View.GONE);
        } else {
            holder.review_type_name_tv.setVisibility(View.VISIBLE);
            holder.review_type_name_tv.setText(matchVo.review_type_name);
        }


        if (matchVo.title_id == 0) {
            // INVISIBLE rather than GONE, so the title line keeps its layout space even when there
            // is no title.
            holder.Tv_ShesisTitle_iv.setVisibility(View.INVISIBLE);
        } else {
            holder.Tv_ShesisTitle_iv.setVisibility(View.VISIBLE);
        }


        //多样化
        if (matchVo.is_diversify) {
            holder.duoyanghua_icon.setVisibility(View.VISIBLE);
        } else {
            holder.duoyanghua_icon.setVisibility(View.GONE);

        }

        // 显示学生头像(男和女显示的头像不一样)
        if ("woman".equals(matchVo.sex)) {
            holder.Tv_Sex.setText("/女");
            // With avatar "a.jpg" and random 7, the loaded URL is "a.jpg?img=7". The third
            // argument picks the placeholder image for each sex.
            FaceBookImageUtil.display(matchVo.avatar + "?img=" + random, holder.pic, R.mipmap.icon_default_girl);
        } else if ("man".equals(matchVo.sex)) {
            holder.Tv_Sex.setText("/男");
            FaceBookImageUtil.display(matchVo.avatar + "?img=" + random, holder.pic, R.mipmap.icon_default_boy);
        } else {
            holder.Tv_Sex.setText("");
            FaceBookImageUtil.display(matchVo.avatar + "?img=" + random, holder.pic, R.mipmap.ic_my_point_user_default);
        }

        //显示第二导师小标签
        if (matchVo.is_second_student == 1) {
            holder.second_techer_icon.setVisibility(View.VISIBLE);
        } else {
            holder.second_techer_icon.setVisibility(View.GONE);

        }

        holder.Tv_StudentName.setText(matchVo.student_name);
        holder.Tv_Class.setText(matchVo.profession);
        holder.Tv_ClassName.setText(matchVo.class_name);
        holder.Tv_ShesisTitle.setText("论文题目：" + (matchVo.title != null ? matchVo.title : ""));
        // Dates are shown as yyyy.MM.dd through the shared formatter field.
        holder.Tv_CommitTime.setText("提交时间：" + formatter.format(matchVo.create_time));

        // isAgree is treated as three states: 1 agreed, 0 refused, and any other value (such as -1
        // after deselecting) neither.
        if (matchVo.isAgree == 1) {
            holder.Tv_SelectAgree.setSelected(true);
            holder.Tv_SelectCancle.setSelected(false);
        } else if (matchVo.isAgree == 0) {
            holder.Tv_SelectAgree.setSelected(false);
            holder.Tv_SelectCancle.setSelected(true);
        } else {
            holder.Tv_SelectAgree.setSelected(false);
            holder.Tv_SelectCancle.setSelected(false);
        }

        // Handlers are set again on every getView, so a recycled row always acts on the matchVo
        // and holder of its current position.
        holder.Tv_SelectAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                // Deselecting only changes local state; no request is sent.
                if (holder.Tv_SelectAgree.isSelected()) {
                    holder.Tv_SelectAgree.setSelected(false);
                    matchVo.isAgree = -1;
                } else {
                    //查找该学生所在院系的可指导名额
                    if (MatchGuideActivity.matchGuideVo == null) return;

                    GuideListVo nowGuideListVo = null;
                    // Keeps the last guide entry whose department id matches the student's. If
                    // none matches, the method returns without showing any dialog.
                    for (int i = 0; i < MatchGuideActivity.matchGuideVo.getGuide_list().size(); i++) {
                        if (MatchGuideActivity.matchGuideVo.getGuide_list().get(i).getDep().getId() == matchVo.dep_id) {
                            nowGuideListVo = MatchGuideActivity.matchGuideVo.getGuide_list().get(i);
                        }
                    }

                    if (nowGuideListVo == null) return;

                    String ceshu = "当前" + matchVo.dep_name + "可指导名额剩余" + nowGuideListVo.getRemain_guide_count() + "个";

                    // Kept in a field so the button handler below can dismiss it; each new dialog
                    // replaces the reference to the previous one.
                    dialogLogin = new DialogAgreeOrRefused(mContext, R.style.MessageDialog, "确定同意匹配？", ceshu, new View.OnClickListener() {
                        public void onClick(View v) {
                            if (NoFastClickUtils.isFastClick()) {
                                return;
                            }
                            switch (v.getId()) {
                                case R.id.btn_ok:  //同意
                                    // join_id^isAgree，isAgree(1表示同意,0表示拒绝)
                                    String pairValue = matchVo.join_id + "^" + 1;
                                    // The callback updates the toggle and isAgree only after the
                                    // server accepts the request.
                                    SavePair(matchVo.student_id, pairValue, 1, position, new OnSaveListener() {
                                        @Override
                                        public void onSave(boolean result) {
                                            if (result) {
                                                holder.Tv_SelectAgree.setSelected(true);
                                                holder.Tv_SelectCancle.setSelected(false);
                                                matchVo.isAgree = 1;
                                                if (referenceListener != null) {
                                                    referenceListener.reference();
                                                }
                                            }
                                        }
                                    });
                                    // Dismissed right away, without waiting for the response; the
                                    // progress dialog in SavePair covers the request.
                                    dialogLogin.dismiss();
                                    break;
                                case R.id.btn_cancle:// 取消
                                    dialogLogin.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    dialogLogin.show();
                }
            }
        });
        holder.Tv_SelectCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                if (holder.Tv_SelectCancle.isSelected()) {//如果已被拒绝，点击则取消选择
                    // Local only; the server is not told about the deselection.
                    holder.Tv_SelectCancle.setSelected(false);
                    matchVo.isAgree = -1;
                } else {
                    dialogLogin = new DialogAgreeOrRefused(mContext, R.style.MessageDialog, "确定拒绝该学生吗？", "", new View.OnClickListener() {
                        public void onClick(final View v) {
                            if (NoFastClickUtils.isFastClick()) {
                                return;
                            }
                            switch (v.getId()) {
                                case R.id.btn_ok:
                                    // join_id^isAgree，isAgree(1表示同意,0表示拒绝)
                                    String pairValue = matchVo.join_id + "^" + 0;
                                    SavePair(matchVo.student_id, pairValue, 0, position, new OnSaveListener() {
                                        @Override
                                        public void onSave(boolean result) {
                                            if (result) {
                                                holder.Tv_SelectCancle.setSelected(true);
                                                holder.Tv_SelectAgree.setSelected(false);
                                                matchVo.isAgree = 0;
                                                if (referenceListener != null) {
                                                    referenceListener.reference();
                                                }
                                            }
                                        }
                                    });

                                    dialogLogin.dismiss();
                                    break;
                                case R.id.btn_cancle:
                                    dialogLogin.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }

                    });
                    dialogLogin.show();
                }
            }
        });

        holder.Linear_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                if (matchVo.title_id == 0) {//没有论文题目时不跳转
                    return;
                }
                // Rows without a thesis title return above, so the listener only ever receives
                // rows that have one.
                listener.clickListener(matchVo);
            }


        });
        holder.pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }

                // Opens the student's profile, passing student_id as the extra.
                Intent intent = new Intent(mContext, StudentMessageActivity.class);
                intent.putExtra("student_id", matchVo.student_id);
                mContext.startActivity(intent);
            }

        });

        return view;
    }

    /**
     * 同意拒绝匹配
     *
     * @param studentId
     * @param pairValue
     * @param flag       1同意，0拒绝
     * @param position
     * @param calca
     */
    private void SavePair(final String studentId, String pairValue, final int flag, final int position, final OnSaveListener calca) {
        // Created on first use and then reused across saves. The instance returned by createDialog
        // is the one that is kept.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(mContext);
            myProgressDialog = MyProgressDialog.createDialog(mContext);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        // The teacher and login ids come from construction, not from the row; only pairValue
        // identifies the student match.
        NetApi.Shesis.SavePair(loginId,
                teacherId,
                pairValue,
                new ResponseListener<com.braratia.shesis.net.entity.Response>() {
                    @Override
                    public void onResponse(com.braratia.shesis.net.entity.Response response) {
                        myProgressDialog.dismiss();
                        if (response.isSuccess()) {
                            // The row callback runs before the list is pruned, so
                            // referenceListener fires while the student's rows are still present.
                            calca.onSave(true);

                            if (flag == 1) {
                                Toast.makeText(mContext, "配对成功", Toast.LENGTH_SHORT).show();
                                // Matches are collected first and removed afterwards, so removing
                                // items does not shift indexes during the scan. With [A, B, A],
                                // both A rows go.
                                List<MatchVo> toRemoveList = new ArrayList<MatchVo>();
                                for (int i = 0; i < mDataList.size(); i++) {
                                    if (mDataList.get(i).student_id.equals(studentId)){
                                        toRemoveList.add(mDataList.get(i));
                                    }

                                }
                                for (int i = 0; i < toRemoveList.size(); i++) {
                                    mDataList.remove(toRemoveList.get(i));
                                }
                                notifyDataSetChanged();
                            } else {
                                Toast.makeText(mContext, "拒绝成功", Toast.LENGTH_SHORT).show();
                                // Removing in place and then stepping i back re-checks the element
                                // that shifted into i. With [A, A, B], i goes 0, -1, 0 and removes
                                // both A rows.
                                for (int i = 0; i < mDataList.size(); i++) {
                                    if (mDataList.get(i).student_id.equals(studentId)){
                                        mDataList.remove(i);
                                        i--;
                                    }
                                }
                                notifyDataSetChanged();
                            }
                            // onDataChange is called without a null check, so setOnDataChange must
                            // be called before any save can succeed. The second listener is
                            // optional.
                            onDataChange.onChange(true);
                            if (null != onDataChangeListener) {
                                onDataChangeListener.onDataChangeListener(true);
                            }
                        } else {
                            // On failure the toggle state is left unchanged and the server's
                            // message is shown. Appending "" turns a null message into the text
                            // "null".
                            calca.onSave(false);
                            Toast.makeText(mContext, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Used as a raw type, so onChange receives a Boolean from SavePair.
     */
    public interface OnDataChange<T> {
        void onChange(T info);
    }

    public void setOnDataChange(OnDataChange onDataChange) {
        this.onDataChange = onDataChange;
    }

    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        this.onDataChangeListener = onDataChangeListener;
    }

    public interface OnDataChangeListener<T> {
        void onDataChangeListener(T info);
    }

    public interface ReferenceListener {
        void reference();
    }

    /**
     * Shared by all rows; only one save shows its progress at a time.
     */
    private MyProgressDialog myProgressDialog;

    //数据保存回调
    public interface OnSaveListener<T> {
        void onSave(boolean info);
    }


    private String imagePath = "http://img.example:9090/uploadFiles/file/user/20170509/20170509163303_743.jpg";

    private int RequestCode = 6;

    /**
     * Shared across getView calls, which run on the UI thread.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * Caches one row's child views; it is stored as the row's tag in getView.
     */
    static class ViewHolder {
        LinearLayout Linear_View;

        LinearLayout Linear_Select;
        LinearLayout Linear_Main;
        LinearLayout Linear_Shesis;
        LinearLayout Linear_MainMes;

        SimpleDraweeView pic;
        TextView Tv_StudentName;
        TextView Tv_Sex;
        TextView Tv_Class;
        TextView Tv_ClassName;
        TextView Tv_ShesisTitle;
        TextView Tv_CommitTime;
        TextView review_type_name_tv;
        ImageView Tv_ShesisTitle_iv;

        TextView Tv_SelectAgree; //同意指导
        TextView Tv_SelectCancle;//拒绝指导

        ImageView second_techer_icon;//二导标识
        ImageView duoyanghua_icon;//多样化
    }


    //条目监听
    public interface OnItemClickListener<T> {
        void clickListener(T info);
    }

    /**
     * Must be set before a row with a title is tapped, because the click handler calls the
     * listener without a null check.
     */
    public void setOnItemClickListener(SelectTeacherListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Optional: it is called after every successful agree or refuse, from the row's save callback.
     */
    public void setReferenceListener(ReferenceListener referenceListener) {
        this.referenceListener = referenceListener;
    }
}
