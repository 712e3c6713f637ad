package com.braratia.shesis.adapter;

import android.content.Context;

/**
 * A teacher's draft or refused topics: AddSubjectListAdapter's rows, tapped and long pressed
 * through the list itself; deleteByPosition drops a row the server has deleted.
 */
public class AddSubjectListAdapter1 extends AddSubjectListAdapter {

    public AddSubjectListAdapter1(Context context) {
        super(context);
    }

    public void deleteByPosition(int position) {
        if (position >= 0 && position < mDataList.size()) {
            mDataList.remove(position);
            notifyDataSetChanged();
        }
    }
}
