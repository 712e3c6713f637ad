/*
 * Builds a swipeable emoji panel inside a given view group and forwards taps to one listener. The
 * constructor cuts the face list into pages and builds each page with page as a seven-column
 * GridView. A ViewPager adapter adds and removes those stored grids. faceText turns a tapped face
 * into spannable text that carries its picture. The listener can be set after construction,
 * because each click reads the field when the tap happens.
 */
package com.braratia.shesis.utils.emojiUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel of the chat input: fills the given tool view with pages of MsgFaceUtils faces
 * (PAGE_SIZE faces, blank padding, then the delete key per page). A tapped face is handed to the
 * listener as its bracketed code ("[1f604]") carrying an ImageSpan whose source is that code, which
 * ParseEmojiMsgUtil.convertToMsg turns back into the emoji character; the delete key calls
 * onFaceDeleted.
 */
public class SelectFaceHelper {

	private static final int COLUMNS = 7;
	/**
	 * Three rows of seven make 21 cells: 20 faces, with the last cell kept for the delete key.
	 */
	private static final int PAGE_SIZE = COLUMNS * 3 - 1;

	private final Context context;
	private OnFaceOprateListener listener;

	public SelectFaceHelper(Context context, View toolView) {
		this.context = context;
		ViewPager pager = new ViewPager(context);
		final List<GridView> pages = new ArrayList<>();
		// Uses the shorter of the two arrays, so every face index has both a name and a drawable.
		int count = Math.min(MsgFaceUtils.faceImgNames.length, MsgFaceUtils.faceImgs.length);
		// For 50 faces, pages start at 0, 20 and 40. The last page gets faces 40 to 49 plus 10
		// blank cells.
		for (int from = 0; from < count; from += PAGE_SIZE) {
			pages.add(page(from, Math.min(count, from + PAGE_SIZE)));
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Returns the same stored grid for a position each time, so a page scrolled back
				// into view keeps its adapter.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		((ViewGroup) toolView).addView(pager, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private GridView page(int from, int to) {
		final List<MsgEmojiModle> cells = new ArrayList<>();
		for (int i = from; i < to; i++) {
			cells.add(new MsgEmojiModle(MsgFaceUtils.faceImgs[i], MsgFaceUtils.faceImgNames[i]));
		}
		// The padding keeps the delete key at position 20 on every page, short last page included.
		while (cells.size() < PAGE_SIZE) {
			cells.add(new MsgEmojiModle(0, ""));
		}
		cells.add(new MsgEmojiModle(R.mipmap.emoji_item_delete, ""));
		GridView grid = new GridView(context);
		grid.setNumColumns(COLUMNS);
		grid.setAdapter(new FaceAdapter(context, cells));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener == null) {
					return;
				}
				MsgEmojiModle modle = cells.get(position);
				// Checks the id before the text, because the delete cell's character is empty.
				// Blank padding cells (id 0, "") match neither branch and do nothing.
				if (modle.getId() == R.mipmap.emoji_item_delete) {
					listener.onFaceDeleted();
				} else if (modle.getCharacter().length() > 0) {
					listener.onFaceSelected(faceText(modle));
				}
			}
		});
		return grid;
	}

	private SpannableString faceText(MsgEmojiModle modle) {
		SpannableString s = new SpannableString(modle.getCharacter());
		Drawable drawable = context.getResources().getDrawable(modle.getId());
		// Uses the shared emoji width when it is set; otherwise uses the drawable's own width. The
		// bounds are square.
		int size = Util.emojiWith > 0 ? Util.emojiWith : drawable.getIntrinsicWidth();
		drawable.setBounds(0, 0, size, size);
		// The span's source is the bracketed code, so the code can be read back from the span
		// later.
		s.setSpan(new ImageSpan(drawable, modle.getCharacter()), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}

	public void setFaceOpreateListener(OnFaceOprateListener listener) {
		this.listener = listener;
	}

	public interface OnFaceOprateListener {
		void onFaceSelected(SpannableString spannableString);

		void onFaceDeleted();
	}
}
