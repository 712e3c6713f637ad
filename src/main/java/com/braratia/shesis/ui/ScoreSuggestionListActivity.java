/*
 * Shows a titled list of score-opinion rows and opens the score-opinion screen when a row is
 * tapped. The layout is injected into the parent content view and the two view fields are bound
 * before init runs. init then wires the adapter and calls create, which fills it with five freshly
 * constructed value objects, so the list always starts with five rows.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.ScoreSuggestionListAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.ScoreSuggestionVo;
import com.braratia.shesis.widget.PullDownListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评分意见List
 */

@InjectLayer(parent = R.id.content, value = R.layout.activity_score_suggestion_list)
public class ScoreSuggestionListActivity extends ExtraActivity implements View.OnClickListener{
    private int RequestCode = 4;

    @InjectView
    private PullDownListView mPullDownView;
    @InjectView
    private ListView listView;
    private ScoreSuggestionListAdapter adapter;

    /**
     * listView must already be bound when this runs, because the adapter is attached to it here.
     */
    @InjectInit
    private void init() {

        StatusBackSetting.setBackColor(this);
        setTitle("评分意见");
        adapter = new ScoreSuggestionListAdapter(this);
        // Every row opens the same screen with no extras, because the callback receives neither a
        // position nor an item.
        adapter.setOnItemClickListener(new ScoreSuggestionListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(ScoreSuggestionListActivity.this, ScoreSuggestionActivity.class);
                startActivity(intent);
            }
        });
        listView.setAdapter(adapter);

        // create has to come after the adapter is built, since it calls setData on it.
        create();
    }

    public void create() {
        List<ScoreSuggestionVo> list = new ArrayList<>();
        // The count is fixed at five, and each object is left as its constructor made it.
        for (int i = 0; i < 5; i++) {
            ScoreSuggestionVo vo = new ScoreSuggestionVo();
            list.add(vo);
        }
        adapter.setData(list);
    }

    @Override
    public void onClick(View v) {
        // Taps arriving too soon after the previous one are dropped before any handling.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
