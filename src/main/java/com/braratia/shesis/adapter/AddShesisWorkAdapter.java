/*
 * Shows a thesis's work tasks from its own copy of the list, one row per WorkVo. A row click opens
 * AddShesisWorkActivity with the ids from setIds and the canCommit flag. When the context is an
 * Activity it uses startActivityForResult, so a returned task can be merged back with addObject.
 * The delete button is shown only to a teacher while canCommit holds, and it removes the row only
 * after the server confirms.
 */
package com.braratia.shesis.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.ui.AddShesisWorkActivity;
import com.braratia.shesis.vo.WorkVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The work tasks of a thesis: name, deadline and remark per row. A row opens AddShesisWorkActivity
 * (editable while the paper can be committed); delete removes the task on the server, then here.
 */
public class AddShesisWorkAdapter extends BaseAdapter {

    public interface OnItemDeleteListener {
        void onDeleteListener(Object data);
    }

    private Context mContext;
    private boolean isTeacher;
    private boolean canCommit;
    private String studentId, paperId;
    /**
     * A private copy that setData refills, so the caller's list is never held or changed.
     */
    private List<WorkVo> mData = new ArrayList<>();
    private OnItemDeleteListener onItemDeleteListener;

    public AddShesisWorkAdapter(Context context, boolean isTeacher) {
        this.mContext = context;
        this.isTeacher = isTeacher;
    }

    public void setData(List<WorkVo> list, boolean canCommit) {
        mData.clear();
        // A null list just empties the rows.
        if (list != null) {
            mData.addAll(list);
        }
        this.canCommit = canCommit;
        notifyDataSetChanged();
    }

    public void setCanCommit(boolean canCommit) {
        this.canCommit = canCommit;
        notifyDataSetChanged();
    }

    /**
     * Both ids are put into each row's intent. They are null until this is called.
     */
    public void setIds(String studentId, String paperId) {
        this.studentId = studentId;
        this.paperId = paperId;
    }

    public void addObject(WorkVo vo) {
        for (int i = 0; i < mData.size(); i++) {
            // A task with the same id replaces its row in place. An unknown id is appended at the
            // end.
            if (mData.get(i).id == vo.id) {
                mData.set(i, vo);
                notifyDataSetChanged();
                return;
            }
        }
        mData.add(vo);
        notifyDataSetChanged();
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.onItemDeleteListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is only its position, so it changes when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so every bind sets the text and both click listeners again. That
            // makes a reused view act on its current vo, not a stale one.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shesis_work_list_item, parent, false);
        }
        final WorkVo vo = mData.get(position);
        ((TextView) convertView.findViewById(R.id.Tv_WorkName)).setText(vo.name);
        ((TextView) convertView.findViewById(R.id.Tv_WorkTime)).setText(vo.deadline);
        ((TextView) convertView.findViewById(R.id.Tv_WorkRemark)).setText(vo.remark);
        TextView delete = convertView.findViewById(R.id.Tv_WorkDelete);
        delete.setVisibility(canCommit && isTeacher ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(vo);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddShesisWorkActivity.class);
                intent.putExtra("Work", vo);
                intent.putExtra("student_id", studentId);
                intent.putExtra("paper_id", paperId);
                // The edit screen is editable exactly when the paper can still be committed.
                intent.putExtra("canEdit", canCommit);
                if (mContext instanceof Activity) {
                    ((Activity) mContext).startActivityForResult(intent, 18);
                } else {
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    private void delete(final WorkVo vo) {
        NetApi.Shesis.DeleteWork(App.getInstance().getLoginVO().login_id + "", vo.id + "", new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                if (response.isSuccess()) {
                    // Removes the exact instance this row captured, so a row already replaced
                    // through setData or addObject is left alone.
                    mData.remove(vo);
                    notifyDataSetChanged();
                    if (onItemDeleteListener != null) {
                        onItemDeleteListener.onDeleteListener(vo);
                    }
                } else {
                    // On failure the row stays and the server's message is shown.
                    Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
