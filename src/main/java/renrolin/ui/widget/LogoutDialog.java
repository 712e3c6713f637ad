/*
 * A dialog whose root area is sized to a height given at construction. Tapping that area closes
 * the dialog, and the icon and message can be swapped after creation.
 */
package renrolin.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braratia.shesis.R;

public class LogoutDialog extends Dialog {
    private Context context;
    /**
     * Applied in onCreate as the pixel height of the root layout.
     */
    private int mHeight = 0;
    private RelativeLayout Relitive;
    private ImageView imageView;
    private TextView textView;
    public LogoutDialog(Context context, int themeResId, int height) {
        super(context, themeResId);
        this.context = context;
        this.mHeight = height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logout_alert_dialog2);
        Relitive  = (RelativeLayout)findViewById(R.id.Relitive);
        imageView = (ImageView)findViewById(R.id.imageView);
        textView = (TextView)findViewById(R.id.textView);
        // The width fills the parent, while the height comes from the constructor and replaces the
        // height set in the layout file.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,mHeight);
        Relitive.setLayoutParams(params);
        Relitive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogoutDialog.this.dismiss();
            }
        });
    }
    /**
     * Uses the image view found in onCreate, so it, like changeString, must be called only after
     * the dialog has been created. true picks the change_true image and false the change_false
     * one.
     */
    public void changeImage(boolean flag){
        if (!flag){
            imageView.setBackgroundResource(R.mipmap.change_false);
        }else{
            imageView.setBackgroundResource(R.mipmap.change_true);
        }
    }
    public void changeString(String str){
        textView.setText(str);
    }
}
