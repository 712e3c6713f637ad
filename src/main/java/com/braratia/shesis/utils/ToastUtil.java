/*
 * Reuses one static Toast, so repeated calls replace the text on screen instead of queueing new
 * toasts. init must be called once with a Context before any show. Later show calls re-run init
 * with the stored Context, which rebuilds the Toast only when none exists or the last one was
 * given a custom View. A ToastConfig.TOAST_LAYOUT above zero selects a custom layout whose
 * TextView receives the text.
 */
package com.braratia.shesis.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shesis.config.ToastConfig;

/**
 * Toast工具类(可自定义样式)
 *
 */
public class ToastUtil {
    private static Context mContext;
    private static Toast mToast;
    /**
     * 实时更新的文本
     */
    private static TextView mTextView;
    /**
     * 是否是自定义的View
     */
    private static boolean isCustomView;

    public static void init(Context context) {
        //解决频繁点击时,Toast连续出现问题
        if (mToast == null || isCustomView) {
            mContext = context;
            isCustomView = false;
            //ToastConfig.TOAST_LAYOUT > 0 使用自定义Toast样式
            if (ToastConfig.TOAST_LAYOUT > 0) {
                mToast = new Toast(mContext);
                //根据自定义布局id加载View
                View view = View.inflate(mContext, ToastConfig.TOAST_LAYOUT, null);
                mTextView = (TextView) view.findViewById(ToastConfig.TOAST_TEXT_VIEW_ID);
                mToast.setView(view);
            } else {
                // Starts with no text.
                mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
            }
        }
    }

    public static void show(CharSequence sequence, int duration) {
        //初始化工作
        init(mContext);

        if (ToastConfig.TOAST_LAYOUT > 0) {
            // mTextView comes from the custom layout, so TOAST_TEXT_VIEW_ID must exist inside
            // TOAST_LAYOUT.
            mTextView.setText(sequence);
        } else {
            mToast.setText(sequence);
        }
        mToast.setDuration(duration);
        mToast.show();
    }

    public static void show(CharSequence sequence) {
        // Null or empty text is dropped here, while show(sequence, duration) still shows it.
        if(TextUtils.isEmpty(sequence)) {
            return;
        }
        show(sequence, ToastConfig.TOAST_DURATION);
    }

    public static void show(int resId, int duration) {
        show(mContext.getResources().getString(resId), duration);
    }

    public static void show(int resId) {
        show(resId, ToastConfig.TOAST_DURATION);
    }

    public static void show(View view, int duration) {
        //初始化工作
        init(mContext);
        //自定义View
        isCustomView = true;
        mToast.setView(view);
        mToast.setDuration(duration);
        mToast.show();
    }

    public static void show(View view) {
        show(view, ToastConfig.TOAST_DURATION);
    }

    /**
     * 立即关闭显示的Toast
     */
    public static void cancel() {
        mToast.cancel();
    }
}
