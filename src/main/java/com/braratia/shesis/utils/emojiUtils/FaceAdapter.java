/*
 * Feeds an AdapterView with one ImageView cell per MsgEmojiModle, inflating face_item only when no
 * recycled view is given and otherwise reusing the ViewHolder stored in that view's tag. A cell
 * shows the delete icon, nothing, or the entry's image with the model set as the ImageView's tag.
 */
package com.braratia.shesis.utils.emojiUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braratia.shesis.R;

import java.util.List;

public class FaceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MsgEmojiModle> data;
	private int size=0;

	public FaceAdapter(Context context, List<MsgEmojiModle> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
		// The count is captured once here, so later additions to or removals from the list do not
		// change getCount.
		size = data.size();
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		MsgEmojiModle modle = data.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.face_item, null);
			holder.iv_face = (ImageView) convertView.findViewById(R.id.face_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This is checked before the empty-character case, so the delete icon shows even when its
		// character is empty.
		if(modle.getId() == R.mipmap.emoji_item_delete){
			convertView.setBackgroundDrawable(null);
			holder.iv_face.setImageResource(modle.getId());
		}else if(TextUtils.isEmpty(modle.getCharacter())){
			convertView.setBackgroundDrawable(null);
			holder.iv_face.setImageDrawable(null);
		}else{
			// Only this branch sets the tag, so a recycled cell shown through the other branches
			// keeps whatever tag it had before.
			holder.iv_face.setTag(modle);
			holder.iv_face.setImageResource(modle.getId());
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView iv_face;

	}
}
