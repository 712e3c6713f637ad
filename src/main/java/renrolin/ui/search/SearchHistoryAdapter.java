/*
 * Lists saved search keywords in a RecyclerView, one row per string, plus a trailing footer whose
 * tap asks for the history to be cleared; a null or empty list shows no rows at all, not even the
 * footer. Row taps and delete-icon taps are reported through listeners set by the chained setters.
 * Listeners are attached only when a row binds and only when they are non-null, so they must be
 * set before rows appear. The adapter reads the caller's list directly.
 */
package renrolin.ui.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter {

  /**
   * View-type ids for keyword rows and the footer; only their being distinct matters.
   */
  final int TYPE_CONTENT = 0x11;
  final int TYPE_FOOTER = 0x22;

  List<String> data;

  OnDeleteListener onDeleteListener;
  OnItemClickListener onItemClickListener;
  OnClearListener onClearListener;

  public SearchHistoryAdapter(List<String> data) {
    this.data = data;
  }

  // A non-empty history gets one extra footer row after the last entry
  @Override
  public int getItemViewType(int position) {
    // With no data getItemCount is 0, so this branch is never asked about a real row.
    if (data == null || data.isEmpty()) {
      return TYPE_CONTENT;
    } else if (position == data.size()) {
      return TYPE_FOOTER;
    }
    return TYPE_CONTENT;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == TYPE_FOOTER) {
      return FooterHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history_footer, parent, false));
    }
    return ViewHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Mirrors getItemViewType: with 3 entries, positions 0 to 2 are keywords and position 3 is the
    // footer.
    if (!(data == null || data.isEmpty()) && position == data.size()) {
      FooterHolder footerHolder = (FooterHolder) holder;
      if (onClearListener != null) {
        footerHolder.itemView.setOnClickListener((v) -> {onClearListener.onClear();});
      }
    } else {
      ViewHolder viewHolder = (ViewHolder) holder;
      viewHolder.title_tv.setText(data.get(position));
      if (onDeleteListener != null) {
        // The position is read when the click happens rather than when the row binds, so it
        // matches the row's current place in the list.
        viewHolder.delete_iv.setOnClickListener(v -> {onDeleteListener.onDelete(holder.getLayoutPosition());});
      }
      if (onItemClickListener != null) {
        // The keyword is looked up in data at click time, using the row's current layout position.
        viewHolder.itemView.setOnClickListener(v -> {onItemClickListener.onItemClick(data.get(holder.getLayoutPosition()));});
      }
    }
  }

  public SearchHistoryAdapter setOnClearListener(OnClearListener onClearListener) {
    this.onClearListener = onClearListener;
    return this;
  }

  public SearchHistoryAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
    return this;
  }

  public SearchHistoryAdapter setOnDeleteListener(OnDeleteListener onDeleteListener) {
    this.onDeleteListener = onDeleteListener;
    return this;
  }

  @Override
  public int getItemCount() {
    if (data == null || data.isEmpty()) {
      return 0;
    }
    // One extra row for the footer; for example, 3 keywords give a count of 4.
    return data.size() + 1;
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.title_tv)
    EmojiconTextView title_tv;
    @BindView(R.id.delete_iv)
    ImageView delete_iv;
    @BindView(R.id.divider)
    View divider;

    public static ViewHolder newInstance(View view) {
      return new ViewHolder(view);
    }

    public ViewHolder(View itemView) {
      super(itemView);
      // ButterKnife.bind fills title_tv, delete_iv and divider through the generated binding
      // class.
      ButterKnife.bind(this, itemView);
    }
  }

  static class FooterHolder extends RecyclerView.ViewHolder {

    public static FooterHolder newInstance(View view) {
      return new FooterHolder(view);
    }

    public FooterHolder(View itemView) {
      super(itemView);
    }
  }

  public interface OnClearListener {
    void onClear();
  }

  public interface OnItemClickListener {
    void onItemClick(String keyword);
  }

  public interface OnDeleteListener {
    void onDelete(int index);
  }
}
