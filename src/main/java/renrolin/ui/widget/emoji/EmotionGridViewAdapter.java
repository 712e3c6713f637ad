/*
 * Adapts one page of emojis for a GridView and reports one extra trailing position, drawn as the
 * delete icon. Every cell is a square itemWidth pixels wide.
 */
package renrolin.ui.widget.emoji;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.List;

public class EmotionGridViewAdapter extends BaseAdapter {
  private List<Emojicon> emotionList;
  private int itemWidth;

  public EmotionGridViewAdapter(List<Emojicon> emotionList, int itemWidth) {
    this.emotionList = emotionList;
    this.itemWidth = itemWidth;
  }

  @Override
  public int getCount() {
    // The extra position is the delete cell, so an empty list still shows that cell alone.
    return emotionList.size() + 1;
  }

  @Override
  public Object getItem(int position) {
    return emotionList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    ViewHolder holder = null;

    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emojicon, parent, false);
      holder = new ViewHolder();
      holder.icon = convertView.findViewById(R.id.emojicon_icon);
      holder.back_iv = convertView.findViewById(R.id.back_iv);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Padding is one eighth of the cell on each side, e.g. 15 px for a 120 px cell. Size and
    // padding are reapplied on every bind because the view may be reused.
    convertView.setPadding(itemWidth / 8, itemWidth / 8, itemWidth / 8, itemWidth / 8);
    convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
    // Both visibilities are set in each branch because a recycled view may last have shown the
    // other kind of cell.
    if (position == getCount() - 1) {
      holder.back_iv.setVisibility(View.VISIBLE);
      holder.icon.setVisibility(View.GONE);
      holder.back_iv.setImageResource(R.mipmap.icon_delete_text);
    } else {
      Emojicon entry = emotionList.get(position);
      holder.back_iv.setVisibility(View.GONE);
      holder.icon.setVisibility(View.VISIBLE);
      holder.icon.setText(entry.getEmoji());
    }
    return convertView;
  }

  static class ViewHolder {
    EmojiconTextView icon;
    ImageView back_iv;

  }
}
