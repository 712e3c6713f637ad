/*
 * Helpers that load an image into a Fresco SimpleDraweeView with a placeholder. A blank URL string
 * shows the placeholder resource directly; otherwise the placeholder is set on the view's
 * hierarchy and the parsed URI is loaded. Overloads without a placeholder argument use
 * BaseAppConfig.DEFAULPIC.
 */
package com.braratia.shesis.utils;

import android.net.Uri;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.config.BaseAppConfig;

/**
 * @class_name  FaceBookImageUtil
 * @description 封装FaceBookImage的操作，方便使用
 */

public class FaceBookImageUtil {

    /**
     * @description 封装
     */
    public static void display(String url, SimpleDraweeView simpleDraweeView, int places){
        // A blank URL skips Uri.parse and Fresco loading and shows the resource as a plain image.
        if (TextUtil.isBlank(url)){
            simpleDraweeView.setImageResource(places);
        }else{
            GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
            hierarchy.setPlaceholderImage(places);
            // The hierarchy is written back with its new placeholder before the request starts, so
            // the placeholder shows while the image loads.
            simpleDraweeView.setHierarchy(hierarchy);
            Uri uri = Uri.parse(url);
            simpleDraweeView.setImageURI(uri);
        }
    }

    /**
     * @description 封装
     */
    public static void display(String url, SimpleDraweeView simpleDraweeView){
        display(url, simpleDraweeView, BaseAppConfig.DEFAULPIC);
    }

    /**
     * @description 显示Uri，使用默认占位图
     */
    public static void display(Uri url, SimpleDraweeView simpleDraweeView){
        // A Uri argument gets no blank check and is passed to Fresco as is.
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        hierarchy.setPlaceholderImage(BaseAppConfig.DEFAULPIC);
        simpleDraweeView.setHierarchy(hierarchy);
        simpleDraweeView.setImageURI(url);
    }

    /**
     * @description 封装,是否显示本头像
     */
    public static boolean displayHasBack(String url, SimpleDraweeView simpleDraweeView, int places){
        // Returns false only when the URL is blank and the placeholder was shown; true means a
        // load was started, not that it succeeded.
        if (TextUtil.isBlank(url)){
            simpleDraweeView.setImageResource(places);
            return false;
        }else{
            GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
            hierarchy.setPlaceholderImage(places);
            simpleDraweeView.setHierarchy(hierarchy);
            Uri uri = Uri.parse(url);
            simpleDraweeView.setImageURI(uri);
        }
        return true;
    }

}
