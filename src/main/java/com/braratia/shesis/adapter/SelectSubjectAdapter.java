/*
 * Backs a list of selectable thesis subjects. setData or addMore fill mDataList, and getView binds
 * each SubjectVo into a recycled row, choosing the row's selected look by whether ",<title_id>,"
 * appears in mSelectID. Pressing a row passes its subject to OnItemClickListener. Pressing the
 * select button records the row's screen position through countLocation, then hands the subject to
 * OnSelectChange only if accepted_count is below max_count. The caller updates mSelectID through
 * addSelectObject or CancleSelect and reads the recorded position back through getLocationY,
 * getItemHeight and getPosition. Both listeners must be set before any row is pressed, since the
 * click handlers call them directly.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shesis.R;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.SubjectVo;

import java.util.ArrayList;
import java.util.List;

public class SelectSubjectAdapter extends BaseAdapter {
      /**
       * These three are written only by countLocation on a select-button press and read through
       * getPosition, getItemHeight and getLocationY; all stay 0 until the first press.
       */
      private int ClickPosition;
      private int ItemHeight;
      private int LocationY;
      // comma-wrapped ids of the selected subjects, e.g. ",12,,34,"
      public String mSelectID = "";
      private int Request = 4;
      private List<SubjectVo> mDataList = new ArrayList<SubjectVo>();
     private OnItemClickListener listener;
     private OnSelectChange onSelectChange;
      private Context mContext;
      public SelectSubjectAdapter(Context context) {
          this.mContext = context;

      }


    /**
     * Returns the raw comma-wrapped string, for example ",12,,34," after selecting 12 and 34, so
     * splitting it into ids is left to the caller.
     */
    public String getSelectId(){
        return mSelectID;
    }

      /**
       * Refills the existing list rather than swapping in a new one. Selection state is not reset,
       * so ids already in mSelectID still mark matching rows after a reload.
       */
      public void setData(List<SubjectVo> projectVos) {
          if (mDataList == null) {
              mDataList = new ArrayList<SubjectVo>();
          }
          mDataList.clear();
          mDataList.addAll(projectVos);
          notifyDataSetChanged();
      }

    /**
     * Linear scan comparing the given text with title_id turned into a string, so "12" matches
     * title_id 12 but " 12" does not. Returns null when nothing matches, including when the list
     * is empty.
     */
    public SubjectVo getObjectById(String id){
        for(int i=0;i<mDataList.size();i++){
            if(id.equals(""+mDataList.get(i).title_id)){
                return mDataList.get(i);
            }
        }
        return null;
    }

      /**
       * Appends after the rows already shown, with no check for a subject that is already present.
       */
      public void addMore(List<SubjectVo> projects) {
          if (mDataList == null) {
              mDataList = new ArrayList<SubjectVo>();
          }
          mDataList.addAll(projects);
          notifyDataSetChanged();
      }

    public void CancleSelect(SubjectVo subjectVo){

        // The surrounding commas keep id 1 from matching inside ",12,".
        String id = "," + subjectVo.title_id + ",";
        // When the id is not in mSelectID, nothing changes and no redraw is requested.
        if(mSelectID.contains(id)){
            // String.replace removes every occurrence of the token, so an id added twice by
            // addSelectObject is cleared in one call.
            mSelectID = mSelectID.replace(id,"");
            for(int i=0;i<mDataList.size();i++){
                mDataList.get(i).isSelect = false;
            }
            notifyDataSetChanged();
        }
    }

      public void addSelectObject(SubjectVo subjectVo) {
          if (mDataList == null) {
              mDataList = new ArrayList<SubjectVo>();
          }
          // Appended with no duplicate check: selecting 12 twice gives ",12,,12,", which contains
          // still matches.
          mSelectID += ","+subjectVo.title_id+",";
          for (int i = 0; i < mDataList.size(); i++) {
            // Only rows with the same title_id are flagged here; getView recomputes isSelect from
            // mSelectID on every bind anyway.
            if(mDataList.get(i).title_id == subjectVo.title_id){
                mDataList.get(i).isSelect = true;
            }
          }
          notifyDataSetChanged();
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
          // The position doubles as the id, so ids are not stable across setData or addMore.
          return position;
      }

      @Override
      public View getView(final int position, View convertView, ViewGroup parent) {
          ViewHolder holder;
          // A fresh row is inflated only when there is no recycled view; its child views are
          // looked up once and cached in a ViewHolder stored as the view's tag.
          if (null == convertView) {
              convertView = ((LayoutInflater) mContext.getSystemService(
                      Context.LAYOUT_INFLATER_SERVICE)).
                      inflate(R.layout.select_subject_list_item, null);
              holder = new ViewHolder();
              holder.Linear_View = (LinearLayout) convertView.findViewById(R.id.Linear_View);
              holder.Relative_Main = (RelativeLayout) convertView.findViewById(R.id.Relative_Main);
              holder.Tv_SelectSubject = (TextView) convertView.findViewById(R.id.Tv_SelectSubject);
              holder.Linear_Second_Teacher = (LinearLayout) convertView.findViewById(R.id.Linear_Second_Teacher);
              holder.Tv_TitleNum = (TextView) convertView.findViewById(R.id.Tv_TitleNum);
              holder.Tv_ShesisTitle = (TextView) convertView.findViewById(R.id.Tv_ShesisTitle);
              holder.Tv_TeacherName = (TextView) convertView.findViewById(R.id.Tv_TeacherName);
              holder.Tv_canSelectNum  = (TextView) convertView.findViewById(R.id.Tv_canSelectNum);
              holder.Tv_TotalNum = (TextView) convertView.findViewById(R.id.Tv_TotalNum);
              holder.Tv_TeacherPerfison_title = (TextView) convertView.findViewById(R.id.Tv_TeacherPerfison_title);
              holder.Tv_Second_TeacherPerfison_title = (TextView) convertView.findViewById(R.id.Tv_Second_TeacherPerfison_title);
              holder.Tv_TeacherPerfison = (TextView) convertView.findViewById(R.id.Tv_TeacherPerfison);
              holder.Tv_TeacherStyle = (TextView) convertView.findViewById(R.id.Tv_TeacherStyle);
              holder.Tv_Second_TeacherPerfison = (TextView) convertView.findViewById(R.id.Tv_Second_TeacherPerfison);
              holder.Tv_Second_TeacherName = (TextView) convertView.findViewById(R.id.Tv_Second_TeacherName);
              holder.Tv_Second_Sex = (TextView) convertView.findViewById(R.id.Tv_Second_Sex);
              holder.Tv_Sex = (TextView) convertView.findViewById(R.id.Tv_Sex);
              holder.Linear_Mian = (LinearLayout) convertView.findViewById(R.id.Linear_Mian);

              convertView.setTag(holder);
          } else {
              holder = (ViewHolder) convertView.getTag();
          }

          // Final so the click handlers below capture the subject bound to this row at this
          // moment.
          final SubjectVo subjectVo = mDataList.get(position);

          holder.Tv_TitleNum.setText("发布时间：" + subjectVo.create_time);
          holder.Tv_ShesisTitle.setText(subjectVo.title);
          holder.Tv_TeacherName.setText(subjectVo.teacher_name);
          // Shown next to Tv_TotalNum, so selected_count 3 and max_choose_count 5 read as "3"
          // followed by "/5".
          holder.Tv_canSelectNum.setText(""+subjectVo.selected_count);
          holder.Tv_TotalNum.setText("/" + subjectVo.max_choose_count);
          // A null or empty teacher_style shows "无" (none) instead of a blank.
          holder.Tv_TeacherStyle.setText( TextUtils.isEmpty(subjectVo.teacher_style)? "无":subjectVo.teacher_style);

          // The label and its value are hidden together when teacher_class is empty, so no label
          // is left standing alone.
          if (!StringUtil.isEmpty(subjectVo.teacher_class)) {
              holder.Tv_TeacherPerfison_title.setVisibility(View.VISIBLE);
              holder.Tv_TeacherPerfison.setVisibility(View.VISIBLE);
              holder.Tv_TeacherPerfison.setText(StringUtil.isEmpty(subjectVo.teacher_class) ? "无" : subjectVo.teacher_class);
          } else {
              holder.Tv_TeacherPerfison_title.setVisibility(View.GONE);
              holder.Tv_TeacherPerfison.setVisibility(View.GONE);
          }

        // "woman" and "man" map to a gender suffix. Any other value, null included, clears the
        // text so a recycled row does not keep the previous row's value.
        if("woman".equals(subjectVo.sex)){
            holder.Tv_Sex.setText("/女");
        }  else if("man".equals(subjectVo.sex)){
            holder.Tv_Sex.setText("/男");
        } else {
            holder.Tv_Sex.setText("");
        }


        // A second_guide_teacher_id of 0 hides the whole second-teacher block, and its fields are
        // left unbound.
        if(subjectVo.second_guide_teacher_id == 0){
            holder.Linear_Second_Teacher.setVisibility(View.GONE);
        } else {
            holder.Linear_Second_Teacher.setVisibility(View.VISIBLE);
            holder.Tv_Second_TeacherName.setText(subjectVo.second_guide_teacher_name);


              if (!StringUtil.isEmpty(subjectVo.second_guide_teacher_class)) {
                  holder.Tv_Second_TeacherPerfison_title.setVisibility(View.VISIBLE);
                  holder.Tv_Second_TeacherPerfison.setVisibility(View.VISIBLE);
                  holder.Tv_Second_TeacherPerfison.setText(StringUtil.isEmpty(subjectVo.second_guide_teacher_class) ? "无" : subjectVo.second_guide_teacher_class);
              } else {
                  holder.Tv_Second_TeacherPerfison_title.setVisibility(View.GONE);
                  holder.Tv_Second_TeacherPerfison.setVisibility(View.GONE);
              }



            if("woman".equals(subjectVo.second_guide_teacher_sex)){
                holder.Tv_Second_Sex.setText("/女");
            }  else if("man".equals(subjectVo.second_guide_teacher_sex)){
                holder.Tv_Second_Sex.setText("/男");
            } else {
                holder.Tv_Second_Sex.setText("");
            }
        }



          // The divider is hidden only on the last row of the list.
          if(position == mDataList.size()-1){
              holder.Linear_View.setVisibility(View.GONE);
          } else {
              holder.Linear_View.setVisibility(View.VISIBLE);
          }



          // The handler is replaced on every bind, so a recycled row reports the subject it shows
          // now.
          holder.Relative_Main.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // Returns early whenever NoFastClickUtils.isFastClick() is true, so the listener
                  // is skipped for that press.
                  if (NoFastClickUtils.isFastClick()) {
                      return;
                  }
                  listener.clickListener(subjectVo);
              }
          });



          // The selected look is derived from mSelectID on each bind, and the result is written
          // back into isSelect.
          if(mSelectID.contains(","+subjectVo.title_id+",")){
              subjectVo.isSelect = true;
              holder.Tv_SelectSubject.setSelected(true);
              holder.Tv_SelectSubject.setText("已选");
          } else {
              subjectVo.isSelect = false;
              holder.Tv_SelectSubject.setSelected(false);
              holder.Tv_SelectSubject.setText("选择");
          }

        // An effectively final copy that the anonymous click handler can capture.
        final ViewHolder finalHolder = holder;
          holder.Tv_SelectSubject.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  if (NoFastClickUtils.isFastClick()) {
                      return;
                  }
                  // The position is recorded before the limit check, so it is updated even when
                  // the toast is shown instead.
                  countLocation(finalHolder.Linear_Mian,position);
                  // For example, accepted_count 4 with max_count 5 goes to onselect, while 5 with
                  // 5 shows a toast saying this topic's supervisor has reached its selection
                  // limit.
                  if(subjectVo.accepted_count<subjectVo.max_count){
                      onSelectChange.onselect(subjectVo);
                  } else {//到达上限
                      Toast.makeText(mContext,"该题目的导师选择人数已达到上限",Toast.LENGTH_SHORT).show();
                  }

              }
          });

          return convertView;
      }


      /**
       * getLocationOnScreen fills the array with x then y; only the y value, the view's height and
       * the row position are kept.
       */
      private void countLocation(LinearLayout view,int position) {
          int[] location = new int[2];
          view.getLocationOnScreen(location);
          LocationY = location[1];
          ItemHeight = view.getHeight();
          ClickPosition = position;
      }

    public int getLocationY() {
        return LocationY;
    }

    public int getItemHeight() {
        return ItemHeight;
    }

    public int getPosition(){
          return ClickPosition;
    }

    /**
     * Caches a row's child views so a recycled row is bound without repeated findViewById calls.
     */
    static class ViewHolder {
          RelativeLayout Relative_Main;
          TextView Tv_SelectSubject;
          LinearLayout Linear_Second_Teacher;
          TextView Tv_TitleNum;
          TextView Tv_ShesisTitle;
          TextView Tv_TeacherName;
          TextView Tv_canSelectNum;
          TextView Tv_TotalNum;
          TextView Tv_TeacherPerfison_title;
          TextView Tv_Second_TeacherPerfison_title;
          TextView Tv_TeacherPerfison;
          TextView Tv_TeacherStyle;
          TextView Tv_Second_TeacherPerfison;
          TextView Tv_Second_TeacherName;
          TextView Tv_Second_Sex;
          TextView Tv_Sex;
          LinearLayout Linear_Mian;
          LinearLayout Linear_View;
      }

    public void setOnItemClickListener(OnItemClickListener l){
          listener = l;
    }

    public void setOnSelectChange(OnSelectChange l){
          onSelectChange = l;
    }

    /**
     * Used as a raw type here, so the listener receives the SubjectVo as its argument.
     */
    public interface OnItemClickListener<T> {
          void clickListener(T method);
      }

    /**
     * Called with the pressed SubjectVo only when the subject is still under its max_count limit.
     */
    public interface OnSelectChange<T> {
        void onselect(T method);
    }

}
