/*
 * Lets the user pick which application stages apply: either the whole-scope "all" option or a set
 * of individual stages from a passed-in list. The caller's list, the isAll flag and the canEdit
 * flag arrive as extras. Toggles on rows and on the two mode rows update the shared list and the
 * two mode checkboxes. setmRight recomputes whether confirm looks enabled after every change. On
 * confirm the result carries isAll, or else the comma-joined indexes of the selected stages under
 * "Value".
 */
package com.braratia.shesis.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.ShesisTitleChouceStateAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.StageVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请阶段选择
 */
@InjectLayer(value = R.layout.activity_shesis_title_chouce_state, parent = R.id.content)
public class ShesisTitleChouceStateActivity extends ExtraActivity implements View.OnClickListener {

    @InjectView
    private View recycler_left_view;
    @InjectView
    private CheckBox check_all_cb;
    @InjectView
    private LinearLayout check_all_ll;
    @InjectView
    private CheckBox check_select_cb;
    @InjectView
    private LinearLayout check_select_ll;
    @InjectView
    private RecyclerView recycler;
    @InjectView
    private LinearLayout recycler_ll;

    private ShesisTitleChouceStateAdapter adapter;

    /**
     * 是否可编辑
     */
    private boolean canEdit;

    /**
     * 数据加载集合
     */
    private List<StageVo> mList = new ArrayList<>();
    /**
     * Whether the "all" mode is chosen when the screen opens; it is filled from a primitive
     * boolean extra, so it is never null here.
     */
    private Boolean isAll;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("申请阶段");
        setRight("确定");
        canEdit = getIntent().getBooleanExtra("canEdit", false);
        // Replaces the empty list made at declaration when the caller passes one. The adapter, the
        // item toggles and the returned indexes all work on this same list.
        List<StageVo> list = (List<StageVo>) getIntent().getSerializableExtra("List");
        if (list != null) {
            mList = list;
        }
        isAll = getIntent().getBooleanExtra("isAll", false);
        // When the caller asks for "all", selection flags carried in from an earlier visit are
        // cleared so the two modes never mix.
        if (isAll && mList != null) {
            for (int a = 0; a < mList.size(); a++) {
                mList.get(a).setSelect(false);
            }
        }

        // The adapter gets the same list object, so flag changes made here show up after a notify
        // call.
        adapter = new ShesisTitleChouceStateAdapter(mList, this, canEdit);
        //设置RecyclerView
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new ShesisTitleChouceStateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping a stage flips its flag and also forces the pick-by-stage mode. Only that
                // row is redrawn, which is why change animations were turned off above.
                mList.get(position).setSelect(!mList.get(position).isSelect());
                adapter.notifyItemChanged(position);
                recycler_ll.setVisibility(View.VISIBLE);
                check_all_cb.setSelected(false);
                check_select_cb.setSelected(true);
                setmRight();
            }
        });

        check_all_ll.setOnClickListener(this);
        check_select_ll.setOnClickListener(this);
        setDataView();
        setmRight();
    }

    /**
     * 设置View是否展示
     */
    private void setDataView() {
        // Edit mode shows both mode rows and the list. Read-only mode hides the checkboxes and the
        // pick-by-stage row, and shows the "all" row only as a label when isAll was passed.
        if (canEdit) {
            check_select_cb.setVisibility(View.VISIBLE);
            check_all_cb.setVisibility(View.VISIBLE);
            check_all_ll.setVisibility(View.VISIBLE);
            recycler_ll.setVisibility(View.VISIBLE);
            recycler_left_view.setVisibility(View.VISIBLE);

            if (isAll) {
                check_all_cb.setSelected(true);
                check_select_cb.setSelected(false);
            } else {
                check_all_cb.setSelected(false);
                check_select_cb.setSelected(true);
                // With no stages to pick from, the pick-by-stage row is hidden, leaving "all" as
                // the only visible option.
                if (mList.size() == 0) {
                    check_select_ll.setVisibility(View.GONE);
                    check_select_cb.setVisibility(View.GONE);
                } else {
                    check_select_ll.setVisibility(View.VISIBLE);
                    check_select_cb.setVisibility(View.VISIBLE);
                }
            }
        } else {
            check_select_cb.setVisibility(View.GONE);
            check_all_cb.setVisibility(View.GONE);
            check_select_ll.setVisibility(View.GONE);
            recycler_left_view.setVisibility(View.GONE);

            if (isAll) {
                check_all_ll.setVisibility(View.VISIBLE);
            } else {
                check_all_ll.setVisibility(View.GONE);
            }
            // The list stays visible in read-only mode so the passed-in selections can still be
            // seen.
            recycler_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 右侧确定按钮是否开启
     */
    private void setmRight() {
        // Confirm is tinted black when "all" is chosen or at least one stage is selected, and grey
        // otherwise. It is hidden entirely when editing is off.
        if (canEdit) {
            if (check_all_cb.isSelected()) {
                setRightColor("#000000");
            } else {
                for (int a = 0; a < mList.size(); a++) {
                    if (mList.get(a).isSelect()) {
                        setRightColor("#000000");
                        return;
                    }
                }
                setRightColor("#8f8f8f");
            }
        } else {
            setRightVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_all_ll:
                // Choosing "all" clears every stage flag and redraws the whole list, so a later
                // confirm sends no indexes.
                check_all_cb.setSelected(true);
                check_select_cb.setSelected(false);
                for (int a = 0; a < mList.size(); a++) {
                    mList.get(a).setSelect(false);
                }
                adapter.notifyDataSetChanged();
                setmRight();
                break;
            case R.id.check_select_ll:
                // Switching to pick-by-stage leaves the stage flags unchanged, so confirm stays
                // grey until a stage is tapped.
                check_all_cb.setSelected(false);
                check_select_cb.setSelected(true);
                setmRight();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHeaderRightClick(View view) {
        if (canEdit) {
            String value = "";
            // Joins the positions of the selected stages. For example, with stages 0 and 2
            // selected, value becomes "0" and then "0,2"; index 0 counts as non-empty text, so the
            // comma logic still works.
            for (int a = 0; a < mList.size(); a++) {
                if (mList.get(a).isSelect()) {
                    if (TextUtils.isEmpty(value)) {
                        value += a;
                    } else {
                        value = value + "," + a;
                    }
                }
            }
            Intent intent = new Intent();
            if (check_all_cb.isSelected()) {
                intent.putExtra("isAll", true);
            } else {
                intent.putExtra("isAll", false);
                // In pick-by-stage mode with nothing selected, confirm does nothing and the screen
                // stays open.
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                intent.putExtra("Value", value);
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

}
