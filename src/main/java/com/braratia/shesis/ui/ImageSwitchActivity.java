/*
 * A ViewPager whose adapter builds one SimpleDraweeView per picture when the pager asks for it and
 * removes that view when the pager drops the page. The adapter reads the picList field, which
 * onCreate fills once from the intent before the adapter is set. A missing or non-list extra
 * therefore leaves an empty pager. The start page is chosen only after the adapter is attached, so
 * the pager has a count to move within.
 */
package com.braratia.shesis.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.braratia.shesis.R;
import com.braratia.shesis.base.BaseActivity;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.vo.UserHeadVO;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures (extra "picList", a list of UserHeadVO), opened at extra "position"; swipe
 * between them, tap one to close.
 */
public class ImageSwitchActivity extends BaseActivity {

    /**
     * Starts as an empty list so getCount returns 0 when the intent carries no usable list.
     */
    private List<UserHeadVO> picList = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_switch);
        // The element type of a serialized list can't be checked at run time, so only the list
        // itself is tested before the unchecked cast.
        Object list = getIntent().getSerializableExtra("picList");
        if (list instanceof List) {
            picList = (List<UserHeadVO>) list;
        }
        ViewPager pager = findViewById(R.id.viewPager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return picList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page's view as its key object, so identity is the
                // whole test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView image = new SimpleDraweeView(ImageSwitchActivity.this);
                UserHeadVO pic = picList.get(position);
                // A local file is shown when there is one, else the address.
                if (!TextUtils.isEmpty(pic.file)) {
                    FaceBookImageUtil.display(Uri.fromFile(new File(pic.file)), image);
                } else {
                    FaceBookImageUtil.display(pic.url, image);
                }
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The pager expects instantiateItem to add the page to the container itself, full
                // size here.
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // object is the view that instantiateItem returned for this page, so removing it
                // undoes the add.
                container.removeView((View) object);
            }
        });
        // Without a "position" extra the first picture is shown.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
