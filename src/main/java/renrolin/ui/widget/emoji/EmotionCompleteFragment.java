/*
 * Shows one emoji category as swipeable pages. initEmotion splits the Emojicon array from the
 * arguments into pages of 27, each a seven-column GridView sized from the screen width, with a
 * delete cell appended. Taps reach onItemClick, which sends them to the emoji listener resolved in
 * onAttach or to the backspace listener set through the chained setter. Page changes move the dot
 * indicator.
 */
package renrolin.ui.widget.emoji;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

import renrolin.ui.base.BaseFragment;
import renrolin.utils.ScreenUtils;

public class EmotionCompleteFragment extends BaseFragment implements AdapterView.OnItemClickListener {
  @BindView(R.id.ll_point_group)
  EmojiIndicatorView ll_point_group;
  @BindView(R.id.vp_complete_emotion_layout)
  ViewPager vp_complete_emotion_layout;

  Emojicon[] emojiData;

  public interface OnEmojiconClickedListener {
    void onEmojiconClicked(Emojicon emojicon);
  }

  private EmojiMainFragment.OnEmojiconBackspaceClickedListener mOnEmojiconBackspaceClickedListener;
  private OnEmojiconClickedListener mOnEmojiconClickedListener;
  private EmotionPagerAdapter emotionPagerGvAdapter;

  /**
   * Returns this so it can be chained onto newInstance. onAttach never looks this listener up, so
   * the creator must supply it.
   */
  public EmotionCompleteFragment setmOnEmojiconBackspaceClickedListener(EmojiMainFragment.OnEmojiconBackspaceClickedListener listener) {
    mOnEmojiconBackspaceClickedListener = listener;
    return this;
  }

  public static EmotionCompleteFragment newInstance(Emojicon[] emojicons) {
    Bundle bundle = new Bundle();
    bundle.putParcelableArray("emojiData", emojicons);
    EmotionCompleteFragment fragment = new EmotionCompleteFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getContentView() {
    return R.layout.fragment_complete_emotion;
  }

  @Override
  protected RelativeLayout getContainerView() {
    return null;
  }

  @Override
  protected View getDataView() {
    return null;
  }

  @Override
  public void networkRetry() {

  }

  @Override
  public void initViews() {
    super.initViews();
    initEmotion();
  }

  @Override
  public void initEvent() {
    super.initEvent();
    //翻页时更新指示器
    vp_complete_emotion_layout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      // Keeps the previously selected page so the indicator gets both the old and the new index.
      // It starts at 0 to match the first page.
      int oldPagerPos = 0;

      @Override
      public void onPageScrolled(int i, float v, int i2) {

      }

      @Override
      public void onPageSelected(int i) {
        ll_point_group.playByStartPointToNext(oldPagerPos, i);
        oldPagerPos = i;
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });
  }

  /***
   * 初始化表情
   */
  private void initEmotion() {
        /* 计算出屏幕宽度 */
    int screenWidth = ScreenUtils.getScreenWidth(getActivity());
    // Ten dp in pixels, used both for the grid padding and for every gap between cells.
    int spacing = ScreenUtils.dp2px(getActivity(), 10f);
    // Seven columns leave eight gaps across the width: padding on both sides plus six spacings. A
    // 1080 px screen with 30 px spacing gives (1080 - 240) / 7 = 120 px per cell.
    int GvP = (screenWidth - 8 * spacing) / 7;
    // Four rows with five gaps; with the numbers above, 120 * 4 + 30 * 5 = 630 px.
    int GvHeight = GvP * 4 + spacing * 5;
    //表情数据集合
    List<GridView> pagerViews = new ArrayList<GridView>();
    List<Emojicon> pagerEmotions = new ArrayList<>();
//    获取全部表情信息
    emojiData = (Emojicon[]) getArguments().getParcelableArray("emojiData");
    // 27 emojis plus the adapter's delete cell fill the 7 x 4 grid exactly, so 30 emojis give one
    // full page and one page of 3 plus delete. A fresh list is started after each page instead of
    // clearing, because each grid's adapter keeps the list it was given.
    for (final Emojicon emotionEntry : emojiData) {
      pagerEmotions.add(emotionEntry);
      //循环获取表情集合的每一项
      if (pagerEmotions.size() == 27) {
        //当单项个数满27个的时候，表情容器中创建一个GridView
        pagerViews.add(createEmotionGridView(pagerEmotions, screenWidth, spacing, GvP, GvHeight));
        // 清空
        pagerEmotions = new ArrayList<>();
      }
    }
    //还有不满一页的剩余表情
    if (pagerEmotions.size() > 0) {
      //将最后不够一页的表情加上最后一张删除图标，一起放进集合里面
      pagerViews.add(createEmotionGridView(pagerEmotions, screenWidth, spacing, GvP, GvHeight));
    }
    // One dot per page; an empty array gives zero pages and zero dots.
    ll_point_group.initIndicator(pagerViews.size());
    //表情适配器
    emotionPagerGvAdapter = new EmotionPagerAdapter(pagerViews);
    vp_complete_emotion_layout.setAdapter(emotionPagerGvAdapter);

    //设置表情容器宽度和高度
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, GvHeight);
    // Gives the pager the full screen width and exactly one grid's height.
    vp_complete_emotion_layout.setLayoutParams(params);
  }

  /***
   * 创建显示表情的GirdView
   */
  private GridView createEmotionGridView(List<Emojicon> emotionNames, int screenWidth, int padding, int itemWidth, int GvHeight) {
    GridView gridView = new GridView(getActivity());
    gridView.setSelector(android.R.color.transparent);
    // Must stay 7 to match the width calculation in initEmotion.
    gridView.setNumColumns(7);
    gridView.setPadding(padding, padding, padding, padding);
    gridView.setHorizontalSpacing(padding);
    gridView.setVerticalSpacing(padding);
    gridView.setCacheColorHint(ContextCompat.getColor(requireContext(), android.R.color.transparent));
    gridView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, GvHeight));
    // 给GridView设置表情图片
    EmotionGridViewAdapter adapter = new EmotionGridViewAdapter(emotionNames, itemWidth);
    gridView.setAdapter(adapter);
    // All pages share this fragment as click handler; onItemClick tells cells apart through the
    // parent adapter.
    gridView.setOnItemClickListener(this);
    return gridView;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Looks for the emoji listener on the context, then the parent fragment, then the grandparent
    // fragment, and throws if none of them implements it.
    if (context instanceof OnEmojiconClickedListener) {
      mOnEmojiconClickedListener = (OnEmojiconClickedListener) context;
    } else {
      if (getParentFragment() instanceof OnEmojiconClickedListener) {
        mOnEmojiconClickedListener = (OnEmojiconClickedListener) getParentFragment();
      } else {
        if (getParentFragment().getParentFragment() instanceof OnEmojiconClickedListener) {
          mOnEmojiconClickedListener = (OnEmojiconClickedListener) getParentFragment().getParentFragment();
        } else {
          throw new IllegalArgumentException(context + " must implement interface " + OnEmojiconClickedListener.class.getSimpleName());
        }

      }
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The last position is always the delete cell the adapter appends, so only the other positions
    // are sent as emojis. With no emoji listener set, every tap falls through to the backspace
    // branch.
    if (mOnEmojiconClickedListener != null && parent.getAdapter().getCount() != position + 1) {
      mOnEmojiconClickedListener.onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
    } else {
      if (mOnEmojiconBackspaceClickedListener != null) {
        mOnEmojiconBackspaceClickedListener.onEmojiconBackspaceClicked(view);
      }
    }
  }

  @Override
  public void onDetach() {
    // Only the emoji listener is cleared, since the backspace listener comes from the creator, not
    // from onAttach.
    mOnEmojiconClickedListener = null;
    super.onDetach();
  }
}
