/*
 * Shows a swipeable carousel of page views in a ViewPager that can scroll by itself, with a strip
 * of indicator ImageViews along the bottom edge. Pages are held in mListViews, and the adapter
 * receives this same list object, so adding to or clearing the list followed by
 * notifyDataSetChanged changes what the pager shows. Each page gets click and touch listeners that
 * pass the shared position field or the raw MotionEvent to the callbacks a caller registers. The
 * number of indicators comes from mBaseImageSize, not from the list, so callers set it before
 * adding pages. On each page selection the pager item is wrapped modulo that size and the
 * indicator backgrounds are redrawn.
 */
package com.braratia.shesis.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.BaseViewPagerAdapter;
import com.braratia.shesis.adapter.CycleViewPageAdapter;
import com.braratia.shesis.utils.FaceBookImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动轮播图
 *
 */
public class SlidingSwitcherView extends FrameLayout{
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    /**
     * Values stored in navType; creatIndex picks the indicator layout params based on which one is
     * set.
     */
    private final int DOT = 1;
    private final int LINE = 2;
    /**
     * Sets how many indicators creatIndex builds and is the divisor used by makesurePosition; no
     * code here derives it from mListViews, so it has to be set through setmBaseImageSize.
     */
    private int mBaseImageSize = 0;
    private ImageView.ScaleType scaleType =  ImageView.ScaleType.CENTER_CROP;
    // 上下文
    private Context context;
    private AutoScrollViewPager mViewPager;
    private BaseViewPagerAdapter mViewPagerAdapter;

    // 滑动图片集合
    private ArrayList<View> mListViews;

    private LinearLayout mNavLayoutParent = null;
    public LinearLayout.LayoutParams navLayoutParams = null;
    private LinearLayout navLinearLayout;
    private int navType;
    private int navHorizontalGravity = Gravity.END;
    private int navLeft = 20,navTop =0,navRight = 20,navBottom = 0;
    private int count;

    //当前显示图片
    private Drawable displayImage;
    //其余图片
    private Drawable hideImage;

    /**
     * Wrapped page index from the last makesurePosition call, in the range 0 to mBaseImageSize-1;
     * every page click reports this value, and it stays 0 until a page is selected.
     */
    private int position;
    /**
     * Decides between setBackground on API 16 and above and setBackgroundDrawable below that.
     */
    private boolean JellyBean = false;
    private float x1=0,x2=0,y1=0,y2=0,xDistance=0,yDistance=0;  // 手指在屏幕的Touch值

    private Resources res;
    // 切换监听器
    private OnChangeListener mAbChangeListener;

    // 滚动监听器
    private OnScrollListener mAbScrolledListener;

    //手指触摸监听器
    private OnTouchListener mAbOnTouchListener;

    // 点击监听器
    private OnItemClickListener mOnItemClickListener;

    public int getmBaseImageSize() {
        return mBaseImageSize;
    }

    public void setmBaseImageSize(int mBaseImageSize) {
        this.mBaseImageSize = mBaseImageSize;
    }

    /**
     * 指导轮播图类点击事件
     *
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * 滚动事件监听器
     *
     */
    public interface OnScrollListener {
        void onScroll(int position);
        void onScrollToRight();
        void onScrollToLeft();
        void onScrollStoped();
    }

    /**
     * 切换事件监听器
     *
     */
    public interface OnChangeListener {
        void onChange(int position);
    }

	/**
	 * 触摸事件监听器
	 *
	 */
	public interface OnTouchListener {
		void onTouch(MotionEvent event);
	}


    public SlidingSwitcherView(Context context) {
        super(context);
        initView(context);
    }

    public SlidingSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        res = this.context.getResources();
        JellyBean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        mViewPager = new AutoScrollViewPager(this.context);
        mListViews = new ArrayList<View>();
        // The adapter receives mListViews itself, so add and clear calls on the list reach the
        // adapter's data.
        mViewPagerAdapter = new CycleViewPageAdapter(mListViews);

        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setFadingEdgeLength(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// position is updated before the change listener fires, but the listener receives
				// the raw pager position, not the wrapped index.
				makesurePosition();
				onPageSelectedCallBack(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				onPageScrolledCallBack(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
        // The two-argument addView is not overridden in this class, so the pager goes straight
        // into the FrameLayout; the one-argument override below would only attach listeners.
        addView(mViewPager,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        // Every instance starts with a 2dp line strip; a later createDotNav adds a second strip,
        // and navLinearLayout then refers to the dot one.
        createLineNav();
    }

    public void setCommonAdapter(){
        // Reuses the same mListViews list and does not reset the current item.
        mViewPagerAdapter = new BaseViewPagerAdapter(mListViews);
        mViewPager.setAdapter(mViewPagerAdapter);
    }

    public void setCycleViewAdapter(){
        mViewPagerAdapter = new CycleViewPageAdapter(mListViews);
        mViewPager.setAdapter(mViewPagerAdapter);
    }

    /**
     * 创建点状底部导航
     * height设置点状底部导航高度，px
     * color设置导航背景色
     * isSlider为true时给ViewPager底部留出导航高度的内边距
     * */
    public void createDotNav(int height,int color,boolean...isSlider){
        navType = DOT;
        // A height of 0 means wrap content; for example, createDotNav(0, 0, true) gives a
        // wrap-height strip with no background, and the pager's bottom padding is 0.
        int h = height != 0 ? height : LinearLayout.LayoutParams.WRAP_CONTENT;
        if(isSlider.length > 0 && isSlider[0]) {
            mViewPager.setPadding(0, 0, 0, height);
        }
        mNavLayoutParent = new LinearLayout(context);
        if(color != 0) {
            mNavLayoutParent.setBackgroundColor(color);
        }
        // The padding is read here, so setDotPadding only has an effect if it is called before
        // this method.
        mNavLayoutParent.setPadding(navLeft, navTop ,navRight,navBottom);
        navLinearLayout = new LinearLayout(context);
        // Stays hidden until creatIndex makes it visible.
        navLinearLayout.setVisibility(INVISIBLE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity= Gravity.CENTER_VERTICAL;
        mNavLayoutParent.addView(navLinearLayout,lp);
        LayoutParams slp = new LayoutParams(LayoutParams.MATCH_PARENT,h);
        slp.gravity = Gravity.BOTTOM;
        addView(mNavLayoutParent,slp);
        // Replaces the drawables set by createLineNav, so indicators built afterwards use the dot
        // images.
        displayImage = res.getDrawable(R.drawable.slide_adv_selected);
        hideImage = res.getDrawable(R.drawable.slide_adv_normal);
    }

    /**创建线状底部导航
     * 添加线状页码导航栏
     *
     *  */
    public  void createLineNav(int height){
        navType  = LINE;
        //初始化导航容器
        navLinearLayout = new LinearLayout(context);
        //设置导航容器参数
        LayoutParams slp = new LayoutParams(LayoutParams.MATCH_PARENT,height);
        slp.gravity = Gravity.BOTTOM;
        addView(navLinearLayout,slp);
        displayImage = res.getDrawable(R.drawable.android_activities_cur);
        hideImage = res.getDrawable(R.drawable.android_activities_bg);
    }

    /**创建线状底部导航，高度为2dp
     *
     *  */
    public  void createLineNav(){
        float density = getResources().getDisplayMetrics().density;
        // Converts 2dp to pixels with rounding: density 1.5 gives (int)3.5 = 3, and density 2.0
        // gives (int)4.5 = 4.
        createLineNav((int)(density * 2 + 0.5f));
    }
    /**
     * 重建底部导航页码
     */
    public void creatIndex(){
        // 将点点加入到ViewGroup中
        navLinearLayout.removeAllViews();
        if(mNavLayoutParent != null) {
            mNavLayoutParent.setHorizontalGravity(navHorizontalGravity);
        }
        // This cast works because navLinearLayout was added with FrameLayout or LinearLayout
        // params, and both are margin params.
        ViewGroup.MarginLayoutParams linearParams =(ViewGroup.MarginLayoutParams) navLinearLayout.getLayoutParams();
        linearParams.setMargins(0,0,50,10);
        navLinearLayout.setGravity(Gravity.CENTER);
        navLinearLayout.setVisibility(VISIBLE);
        System.out.println("mBaseListviewSize" + mBaseImageSize);
        Log.i("====mBaseImageSize===", "=============" + mBaseImageSize);
        count = mBaseImageSize;
        if(navType == DOT){
            navLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            navLayoutParams.setMargins(8, 5, 8, 5);
        }else if(navType == LINE){
            // Zero width with weight 1 splits the strip evenly; with 4 pages, each line takes a
            // quarter of the width.
            navLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        }

        // With one page or none, no indicator is added; makesurePosition skips styling under the
        // same condition.
        if(count > 1 ) {
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(navLayoutParams);
                // The first indicator is highlighted whatever the current pager item is;
                // makesurePosition corrects this on the next page selection.
                if (i == 0) {
                    //默认选中第一张图片
                    if (JellyBean) {
                        imageView.setBackground(displayImage);
                    }else {
                        imageView.setBackgroundDrawable(displayImage);
                    }
                }else {
                    if (JellyBean) {
                        imageView.setBackground(hideImage);
                    }else {
                        imageView.setBackgroundDrawable(hideImage);
                    }
                }
                navLinearLayout.addView(imageView, i);
            }
        }
    }
    public void makesurePosition(){
        // A modulo by zero would throw ArithmeticException, so nothing is updated until a size has
        // been set.
        if(mBaseImageSize == 0){
            return;
        }
        // Wraps the pager item to an indicator index; with mBaseImageSize 4 and current item 13,
        // position becomes 1 and the second indicator gets displayImage.
        position = mViewPager.getCurrentItem()% mBaseImageSize;
        //设置底部状态栏
        if(count > 1 ){
            //设置状态栏指示的圆点
            for(int j = 0;j<count;j++){
                //被选中之后的背景
                if(position==j){
                    if (JellyBean) {
                        navLinearLayout.getChildAt(position).setBackground(displayImage);
                    }else {
                        navLinearLayout.getChildAt(position).setBackgroundDrawable(displayImage);
                    }
                }else{
                    if (JellyBean) {
                        navLinearLayout.getChildAt(j).setBackground(hideImage);
                    }else{
                        navLinearLayout.getChildAt(j).setBackgroundDrawable(hideImage);
                    }

                }
            }
        }
    }

    public void setCover(int resouce){
        setBackgroundResource(resouce);
    }

    /**
     * 为视图设置点击和触摸监听，并重建导航页码
     *
     * @param view
     *            滑动图片
     */
    @Override
    public void addView(View view) {
        // Only attaches the forwarding listeners and rebuilds the indicators; the view is not
        // added to mListViews and is not added as a child of this FrameLayout.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(position);
                }
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mAbOnTouchListener != null) {
                    mAbOnTouchListener.onTouch(event);
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs after the callback.
                return false;
            }
        });
        creatIndex();
    }

    /**
     * 添加滑动图片数组
     *
     * @param views
     *            图片内容
     */
    public void addViews(List<View> views) {
       // The views are appended to the list the adapter shares, so pages that already exist are
       // kept.
       mListViews.addAll(views);
       for(View view : views){
           view.setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View v) {
                   if(mOnItemClickListener != null) {
                       mOnItemClickListener.onClick(position);
                   }
               }
           });
           view.setOnTouchListener(new View.OnTouchListener() {
               @Override
               public boolean onTouch(View v, MotionEvent event) {
                   if (mAbOnTouchListener != null) {
                       mAbOnTouchListener.onTouch(event);
                   }
                   return false;
               }
           });
       }
       mViewPagerAdapter.notifyDataSetChanged();
       // Jumps to ten times the list size; for 3 pages that is item 30, and with mBaseImageSize 3
       // makesurePosition wraps it to 30 % 3 = 0, the first page.
       mViewPager.setCurrentItem(mListViews.size()*10);
       creatIndex();
    }
    /**
     * 添加滑动图片url数组
     *
     * @param imgUrls
     *            图片地址
     *
     * @param defaltImage 默认图片
     */
    public void addImageViews(final String[] imgUrls, int defaltImage){
        // Each URL becomes one SimpleDraweeView that is loaded through FaceBookImageUtil with
        // defaltImage and scaled with the scaleType set at that point.
        for(String url:imgUrls){
                SimpleDraweeView imageView = new SimpleDraweeView(context);
                FaceBookImageUtil.display(url,imageView,defaltImage);
                imageView.setScaleType(scaleType);
                mListViews.add(imageView);
		        imageView.setOnClickListener(new OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	if(mOnItemClickListener != null) {
		                	mOnItemClickListener.onClick(position);
		                }
		            }
		        });
		        imageView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (mAbOnTouchListener != null) {
							mAbOnTouchListener.onTouch(event);
						}
						return false;
					}
				});
        }
        // Unlike addViews, this path leaves the current item where it is.
        creatIndex();
        mViewPagerAdapter.notifyDataSetChanged();
    }
    public void setAdapter(BaseViewPagerAdapter mViewPagerAdapter){
        this.mViewPagerAdapter = mViewPagerAdapter;
        mViewPager.setAdapter(mViewPagerAdapter);
        // From here on, mListViews is the adapter's own list; the cast throws ClassCastException
        // if getData returns a List that is not an ArrayList.
        this.mListViews = (ArrayList<View>) mViewPagerAdapter.getData();
        for(View view :mViewPagerAdapter.getData()){
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(position);
                    }
                }
            });
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mAbOnTouchListener != null) {
                        mAbOnTouchListener.onTouch(event);
                    }
                    return false;
                }
            });
        }
        creatIndex();
    }
    /**
     * 清空后重新设置滑动图片url数组
     *
     * @param imgUrls
     *            图片地址
     *
     * @param defaltImage 默认图片
     */
    public void setmageViews(String[] imgUrls,int defaltImage){
        // Clearing first makes the new URLs replace the existing pages rather than add to them.
        mListViews.clear();
        addImageViews(imgUrls,defaltImage);
    }

    /**
     * 删除所有view
     */
    @Override
    public void removeAllViews() {
        // Only empties the page list; the pager and the indicator strips stay as children of this
        // layout.
        mListViews.clear();
        mViewPagerAdapter.notifyDataSetChanged();
        creatIndex();
    }
    // 滑动监听
    private void onPageScrolledCallBack(int position) {
        if (mAbScrolledListener != null) {
            mAbScrolledListener.onScroll(position);
        }
    }

    // 轮播监听
    private void onPageSelectedCallBack(int position) {
        if (mAbChangeListener != null) {
            mAbChangeListener.onChange(position);
        }
    }

    /**
     * 设置切换图片
     */
    public void setPageChangeImage(Drawable displayimage, Drawable hideimage) {
        displayImage = displayimage;
        hideImage = hideimage;
        // The rebuild applies the new drawables, then makesurePosition marks the current page.
        creatIndex();
        makesurePosition();
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * 设置点状导航内部左右上下填充像素
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setDotPadding(int left,int top ,int right,int bottom){
        // These values are read only in createDotNav, so they affect only a dot strip created
        // later.
        navLeft = left;
        navTop = top;
        navRight = right;
        navBottom = bottom;
    }

    /**
     * 设置导航条内部居左、居中、居右或者其他
     * LinearLayout.LEFT or LinearLayout.CENTER or RIGHT
     * @param horizontalGravity
     */
    public void setNavHorizontalGravity(int horizontalGravity){
        // Applied on the next creatIndex, and only when a dot strip parent exists.
        navHorizontalGravity = horizontalGravity;
    }

    public void setScaleType(ImageView.ScaleType scaleType){
        // Affects only images created afterwards by addImageViews.
        this.scaleType = scaleType;
    }

    public int getCount(){
        // Counts the pages in the list, which can differ from mBaseImageSize, the value used for
        // the indicators.
        return mListViews.size();
    }
    /**
	 * 是否到达边界控制动画
	 * 
	 * @param borderAnimation
	 */
	public void setBorderAnimation(boolean borderAnimation) {
		// This and the auto-scroll methods below pass straight to the pager; this view keeps no
		// copy of the settings.
		mViewPager.setBorderAnimation(borderAnimation);
	}

	/**
	 * 设置是否循环滚动
	 * 
	 * @param isCycle
	 */
	public void setCycle(boolean isCycle) {
		mViewPager.setCycle(isCycle);
	}

	/**
	 * 设置滚动的方向
	 * 
	 * @param direction LEFT 或 RIGHT
	 */
	public void setDirection(int direction) {
		mViewPager.setDirection(direction);
	}

	/**
	 * 设置滚动的时间间隔
	 * 
	 * @param interval
	 */
	public void setInterval(long interval) {
		mViewPager.setInterval(interval);
	}

	/**
	 * 设置滚动达到边界时的处理
	 * 
	 * @param SLIDE_BORDER_MODE_CYCLE: 循环
	 *            SLIDE_BORDER_MODE_TO_PARENT: 将事件交给ViewPager的父节点处理
	 *            SLIDE_BORDER_MODE_NONE: 什么都不做
	 */
	public void setSlideBorderMode(int slideBorderMode) {
		mViewPager.setSlideBorderMode(slideBorderMode);
	}

	/**
	 * 设置触摸广告停止滑动
	 * 
	 * @param isStopScrollWhenTouch
	 *            是否停止滚动
	 */
	public void setStopScrollWhenTouch(boolean isStopScrollWhenTouch) {
		mViewPager.setStopScrollWhenTouch(isStopScrollWhenTouch);
	}

	/**
	 * 开始滚动
	 */
	public void startAutoScroll() {
		mViewPager.startAutoScroll();
	}
	
	/**
	 * 开始滚动
	 * 
	 * @param delayTimeInMills
	 *            第一次开始前的滚动延迟
	 */
	public void startAutoScroll(int delayTimeInMills) {
		mViewPager.startAutoScroll(delayTimeInMills);
	}

    /**
	 * 停止滚动
	 */
	public void stopAutoScroll() {
		mViewPager.stopAutoScroll();
	}
    
    /**
     * 点击监听
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(
            OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 切换事件监听
     *
     * @param abChangeListener
     */
    public void setOnPageChangeListener(OnChangeListener abChangeListener) {
        this.mAbChangeListener = abChangeListener;
    }

    /**
     * 滚动事件监听
     *
     * @param abScrolledListener
     */
    public void setOnPageScrolledListener(OnScrollListener abScrolledListener) {
        this.mAbScrolledListener = abScrolledListener;
    }
    
	/**
	 * 手指触摸事件监听
	 *
	 * @param abOnTouchListener
	 */
	public void setOnTouchListener(OnTouchListener abOnTouchListener) {
		// Overloads View.setOnTouchListener with this class's own interface type; it only stores
		// the callback, which each page's touch listener calls with every event.
		this.mAbOnTouchListener = abOnTouchListener;
	}
}
