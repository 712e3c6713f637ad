/*
 * Shows the details of one check platform described by the CheckTypeVo passed in the intent. init
 * sizes the banner to the screen width, picks a required or optional badge, then requests the
 * detail with overlapCheckPatternDetail using the vo's fields. On success, showData fills the text
 * views, joins the remark lines and only then makes linear_main visible. Tapping tv_comparison
 * opens CheckPlatfromComparisonActivity.
 */
package com.braratia.shesis.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.utils.ScreenManager;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.CheckTypeVo;
import com.braratia.shesis.vo.PlatfromVo;

@InjectLayer(parent = R.id.content, value = R.layout.activity_check_paltfrom)
public class CheckPlatfromActivity extends ExtraActivity implements View.OnClickListener {
    @InjectView
    private SimpleDraweeView head;
    @InjectView
    private TextView tv_comparison;
    @InjectView
    private TextView tv_name;
    @InjectView
    private TextView tv_price;
    @InjectView
    private TextView tv_price_remake;
    @InjectView
    private TextView tv_count;
    @InjectView
    private TextView tv_remake;
    @InjectView
    private ImageView image_status;
    @InjectView
    private LinearLayout linear_main;
    @InjectView
    private RelativeLayout relative_image;
    /**
     * Taken from the "CheckTypeVo" intent extra; it may be null, and then neither the badge nor
     * the request is set up.
     */
    private CheckTypeVo checkTypeVo;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        ScreenManager.addRegisterActivity(this);
        setTitle("论文检测平台信息");
        checkTypeVo = (CheckTypeVo) getIntent().getSerializableExtra("CheckTypeVo");
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        //按屏幕宽度计算图片高度
        double deviceWidth = wm.getDefaultDisplay().getWidth();
        // Keeps a 690:300 aspect ratio. For example, a width of 1080 gives 1080 * 300 / 690 =
        // 469.56, and the cast truncates that to 469 px.
        int deviceHeigh = (int) (deviceWidth * 300.0 / 690.0);
        // The container and the image inside it both get the same computed height, so the banner
        // fills the frame exactly.
        LinearLayout.LayoutParams relative_imageParm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, deviceHeigh);
        relative_image.setLayoutParams(relative_imageParm);
        RelativeLayout.LayoutParams headParm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, deviceHeigh);
        head.setLayoutParams(headParm);
        if (checkTypeVo != null) {
            // Only the exact string "true" selects the required badge. Any other value, including
            // null, shows the optional badge.
            if ("true".equals(checkTypeVo.getIs_required())) {
                image_status.setImageResource(R.mipmap.icon_platfrom_must);
            } else {
                image_status.setImageResource(R.mipmap.icon_platfrom_options);
            }
        }
        tv_comparison.setOnClickListener(this);
        // Without a CheckTypeVo no request is made, so showData never runs.
        if (checkTypeVo != null) {
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        CloseWin();
        switch (v.getId()) {
            case R.id.tv_comparison:
                startActivity(new Intent(this, CheckPlatfromComparisonActivity.class));
                break;
        }
    }

    public void loadData() {
        // The free count is converted to a string by concatenation. The rest of the vo's fields
        // are passed through unchanged as request parameters.
        NetApi.Shesis.overlapCheckPatternDetail(checkTypeVo.getProvider(), checkTypeVo.getIs_required(),
                checkTypeVo.getType(), checkTypeVo.getPrice(), checkTypeVo.getFree_count() + "",
                new ResponseListener<ResponseVo<PlatfromVo>>() {
                    @Override
                    public void onResponse(ResponseVo<PlatfromVo> responseVo) {
                        // A success with a null vo does nothing, and no message is shown.
                        if (responseVo.isSuccess()){
                            PlatfromVo platfromVo = responseVo.getVo();
                            if (platfromVo != null) {
                                showData(platfromVo);
                            }
                        }else {
                            Toast.makeText(CheckPlatfromActivity.this,responseVo.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void showData(PlatfromVo platfromVo) {
        FaceBookImageUtil.displayHasBack(platfromVo.getBanner(), head, R.mipmap.icon_chat_personimage);
        tv_name.setText("提供方：" + platfromVo.getProvider());
        tv_price.setText("价格：" + platfromVo.getPrice());
        tv_price_remake.setText("(" + platfromVo.getPrice_remark() + ")");
        tv_count.setText("免费次数：" + platfromVo.getFree_count());
        // Joins the remark lines with newlines. For example, ["a", "b"] becomes "a\nb", and a null
        // or empty list leaves the text empty.
        String remake = "";
        if (platfromVo.getRemark() != null && platfromVo.getRemark().size() != 0) {
            for (int i = 0; i < platfromVo.getRemark().size(); i++) {
                if (i == 0) {
                    remake = platfromVo.getRemark().get(i);
                } else {
                    remake = remake + "\n" + platfromVo.getRemark().get(i);
                }
            }
        }
        tv_remake.setText(remake);
        // The main section is revealed only after every field has been filled.
        linear_main.setVisibility(View.VISIBLE);
    }
}
