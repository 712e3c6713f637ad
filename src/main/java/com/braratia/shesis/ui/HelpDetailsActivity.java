/*
 * Loads the topic from the intent once the injected views are bound, and tints the status bar
 * through StatusBackSetting before anything else.
 */
package com.braratia.shesis.ui;

import android.text.Html;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.HelpBean;

/**
 * One help topic, opened from the help lists with the topic as extra "HelpBean": its title and its text.
 */
@InjectLayer(value = R.layout.activity_help_details, parent = R.id.content)
public class HelpDetailsActivity extends ExtraActivity {
    @InjectView
    private TextView Tv_HelpTitle;
    @InjectView
    private TextView Tv_HelpContent;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("帮助详情");
        // Without the extra nothing is set, so both views keep what the layout gives them.
        HelpBean helpBean = (HelpBean) getIntent().getSerializableExtra("HelpBean");
        if (helpBean != null) {
            Tv_HelpTitle.setText(helpBean.getTitle());
            // A null content becomes empty text instead of going into Html.fromHtml. Otherwise the
            // text is parsed as HTML, so its tags are rendered, not shown as characters.
            Tv_HelpContent.setText(helpBean.getContent() == null ? "" : Html.fromHtml(helpBean.getContent()));
        }
    }
}
