/*
 * Shows the subjects already chosen, with an empty-state image that setData, addObject and
 * removeObject each show or hide depending on whether the list is empty. Rows bind the same
 * SubjectVo fields as the selection list, but the button always has the selected look. Pressing
 * the button, when the subject's isSelect is true, removes the subject from this list and reports
 * it to OnCancleListener so the caller can clear it elsewhere. getList returns the backing list
 * itself, so changes the caller makes to it appear at the next redraw.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.SubjectVo;

import java.util.ArrayList;
import java.util.List;

public class SelectSubjectTopAdapter extends BaseAdapter {
      private List<SubjectVo> mDataList = new ArrayList<SubjectVo>();
      private int Request = 4;
     private OnItemClickListener listener;
     private OnCancleListener onCancleListener;
      private Context mContext;
      private ImageView imageView_NoData;
      /**
       * imageView_NoData is the caller's empty-state view. It must not be null, because every
       * method that changes the list sets its visibility.
       */
      public SelectSubjectTopAdapter(Context context,ImageView imageView_NoData) {
          this.mContext = context;
          this.imageView_NoData = imageView_NoData;
      }

      /**
       * Replaces the contents; passing an empty list makes the empty-state image visible.
       */
      public void setData(List<SubjectVo> projectVos) {
          if (mDataList == null) {
              mDataList = new ArrayList<SubjectVo>();
          }
          mDataList.clear();
          mDataList.addAll(projectVos);
          if(mDataList.size()>0){
              imageView_NoData.setVisibility(View.GONE);
          } else {
              imageView_NoData.setVisibility(View.VISIBLE);
          }
          notifyDataSetChanged();
      }

    /**
     * Appends without checking title_id, so the same subject can appear twice; removeObject later
     * removes every copy.
     */
    public void addObject(SubjectVo subjectVo) {
        if (mDataList == null) {
            mDataList = new ArrayList<SubjectVo>();
        }

        mDataList.add(subjectVo);
        if(mDataList.size()>0){
            imageView_NoData.setVisibility(View.GONE);
        } else {
            imageView_NoData.setVisibility(View.VISIBLE);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every row with a matching title_id. If none match, the visibility update and redraw
     * still run.
     */
    public void removeObject(SubjectVo subjectVo) {
        if (mDataList != null) {
            for(int i=0;i<mDataList.size();i++){
                if(mDataList.get(i).title_id == subjectVo.title_id){
                    mDataList.remove(i);
                    // Stepping back after a removal keeps the next element, which has shifted into
                    // index i, from being skipped. For example, two copies of id 7 at 2 and 3 are
                    // both removed.
                    i--;
                }
            }
        }

        if(mDataList.size()>0){
            imageView_NoData.setVisibility(View.GONE);
        } else {
            imageView_NoData.setVisibility(View.VISIBLE);
        }
        notifyDataSetChanged();
    }

      /**
       * The returned list is the adapter's own, not a snapshot.
       */
      public List<SubjectVo> getList(){
          return mDataList;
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
      public View getView(final int position, View convertView, ViewGroup parent) {
          ViewHolder holder;
          if (null == convertView) {
              convertView = ((LayoutInflater) mContext.getSystemService(
                      Context.LAYOUT_INFLATER_SERVICE)).
                      inflate(R.layout.select_subject_list_top_item, null);
              holder = new ViewHolder();
              holder.Linear_View = (LinearLayout) convertView.findViewById(R.id.Linear_View);
              holder.Linear_Second_Teacher = (LinearLayout) convertView.findViewById(R.id.Linear_Second_Teacher);
              holder.Relative_Main = (RelativeLayout) convertView.findViewById(R.id.Relative_Main);
              holder.Tv_SelectSubject = (TextView) convertView.findViewById(R.id.Tv_SelectSubject);
              holder.Tv_TitleNum = (TextView) convertView.findViewById(R.id.Tv_TitleNum);
              holder.Tv_ShesisTitle = (TextView) convertView.findViewById(R.id.Tv_ShesisTitle);
              holder.Tv_TeacherName = (TextView) convertView.findViewById(R.id.Tv_TeacherName);
              holder.Tv_canSelectNum  = (TextView) convertView.findViewById(R.id.Tv_canSelectNum);
              holder.Tv_TotalNum = (TextView) convertView.findViewById(R.id.Tv_TotalNum);
              holder.Tv_TeacherPerfison = (TextView) convertView.findViewById(R.id.Tv_TeacherPerfison);
              holder.Tv_TeacherPerfison_title = (TextView) convertView.findViewById(R.id.Tv_TeacherPerfison_title);
              holder.Tv_Second_TeacherPerfison_title = (TextView) convertView.findViewById(R.id.Tv_Second_TeacherPerfison_title);
              holder.Tv_Second_TeacherPerfison = (TextView) convertView.findViewById(R.id.Tv_Second_TeacherPerfison);
              holder.Tv_Second_TeacherName = (TextView) convertView.findViewById(R.id.Tv_Second_TeacherName);
              holder.Tv_Second_Sex = (TextView) convertView.findViewById(R.id.Tv_Second_Sex);
              holder.Tv_TeacherStyle = (TextView) convertView.findViewById(R.id.Tv_TeacherStyle);
              holder.Tv_Sex = (TextView) convertView.findViewById(R.id.Tv_Sex);
              convertView.setTag(holder);
          } else {
              holder = (ViewHolder) convertView.getTag();
          }

          final SubjectVo subjectVo = mDataList.get(position);
        // A null entry returns the row without rebinding, so it keeps whatever it showed before.
        if(subjectVo == null){
            return convertView;
        }


          holder.Tv_TitleNum.setText("发布时间：" + subjectVo.create_time);
          holder.Tv_ShesisTitle.setText(subjectVo.title);
          holder.Tv_TeacherName.setText(subjectVo.teacher_name);
          holder.Tv_canSelectNum.setText(""+subjectVo.selected_count);
          holder.Tv_TotalNum.setText("/" + subjectVo.max_choose_count);

        holder.Tv_TeacherStyle.setText( TextUtils.isEmpty(subjectVo.teacher_style)? "无":subjectVo.teacher_style);
        if (!StringUtil.isEmpty(subjectVo.teacher_class)) {
            holder.Tv_TeacherPerfison_title.setVisibility(View.VISIBLE);
            holder.Tv_TeacherPerfison.setVisibility(View.VISIBLE);
            holder.Tv_TeacherPerfison.setText(StringUtil.isEmpty(subjectVo.teacher_class) ? "无" : subjectVo.teacher_class);
        } else {
            holder.Tv_TeacherPerfison_title.setVisibility(View.GONE);
            holder.Tv_TeacherPerfison.setVisibility(View.GONE);
        }


        if("woman".equals(subjectVo.sex)){
            holder.Tv_Sex.setText("/女");
        }  else if("man".equals(subjectVo.sex)){
            holder.Tv_Sex.setText("/男");
        } else {
            holder.Tv_Sex.setText("");
        }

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



          // The divider is hidden only on the last row.
          if(position == mDataList.size()-1){
              holder.Linear_View.setVisibility(View.GONE);
          } else {
              holder.Linear_View.setVisibility(View.VISIBLE);
          }

          // Rebound on every bind so a recycled row reports the subject it currently shows.
          holder.Relative_Main.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  if (NoFastClickUtils.isFastClick()) {
                      return;
                  }
                  listener.clickListener(subjectVo);
              }
          });


              // Every row here is a chosen subject, so the button always shows "已选" (selected)
              // with the selected state.
              holder.Tv_SelectSubject.setSelected(true);
              holder.Tv_SelectSubject.setText("已选");
              holder.Tv_SelectSubject.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      if (NoFastClickUtils.isFastClick()) {
                          return;
                      }
                      // Only a subject whose isSelect is true is removed and reported; otherwise
                      // the press just redraws the list.
                      if(subjectVo.isSelect){
                          subjectVo.isSelect = false;
                          // List.remove(Object) drops the first element equal to the subject, and
                          // this happens before the callback, so the listener already sees the
                          // shortened list.
                          mDataList.remove(subjectVo);
                          onCancleListener.onCancle(subjectVo);
                      }
                      notifyDataSetChanged();
                  }
              });
              // can_choose is a string, and only the exact value "true" shows the button; null or
              // any other text hides it.
              if("true".equals(subjectVo.can_choose)){
                  holder.Tv_SelectSubject.setVisibility(View.VISIBLE);
              } else {
                  holder.Tv_SelectSubject.setVisibility(View.GONE);
              }

          return convertView;
      }

    /**
     * Holds a row's child views, found once at inflate time and reused when the row is recycled.
     */
    static class ViewHolder {
          RelativeLayout Relative_Main;
          TextView Tv_SelectSubject;
          LinearLayout Linear_Second_Teacher;
          TextView Tv_TitleNum;
          TextView Tv_ShesisTitle;
    LinearLayout Linear_View;
          TextView Tv_TeacherName;
          TextView Tv_canSelectNum;
          TextView Tv_TotalNum;
          TextView Tv_TeacherPerfison;
          TextView Tv_TeacherPerfison_title;
          TextView Tv_Second_TeacherPerfison_title;
          TextView Tv_TeacherStyle;
          TextView Tv_Second_TeacherPerfison;
          TextView Tv_Second_TeacherName;
          TextView Tv_Second_Sex;
          TextView Tv_Sex;
      }
    public void setOnCancleListener(OnCancleListener l){
        onCancleListener = l;
    }

    public void setOnItemClickListener(OnItemClickListener l){
          listener = l;
    }



    public interface OnItemClickListener<T> {
          void clickListener(T method);
      }

    /**
     * Receives the SubjectVo just removed, with its isSelect already set to false.
     */
    public interface OnCancleListener<T> {
        void onCancle(T method);
    }



}
