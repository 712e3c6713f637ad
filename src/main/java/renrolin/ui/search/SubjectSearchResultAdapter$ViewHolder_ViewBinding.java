/*
 * Fills a search-result row holder's name, info and time fields from the item view, and unbind
 * sets them back to null. The two text fields must be EmojiconTextView instances and the time
 * field a TextView.
 */
package renrolin.ui.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class SubjectSearchResultAdapter$ViewHolder_ViewBinding implements Unbinder {
	private SubjectSearchResultAdapter.ViewHolder target;

	public SubjectSearchResultAdapter$ViewHolder_ViewBinding(SubjectSearchResultAdapter.ViewHolder target, View source) {
		this.target = target;

		// findRequiredViewAsType throws IllegalStateException when the id is missing from the row
		// layout or the view has a different type, naming the field in the message.
		target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", EmojiconTextView.class);
		target.info_tv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'info_tv'", EmojiconTextView.class);
		target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
	}

	@Override
	public void unbind() {
		SubjectSearchResultAdapter.ViewHolder target = this.target;
		// The target is dropped before the fields are cleared, so any later unbind throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.name_tv = null;
		target.info_tv = null;
		target.time_tv = null;
	}
}
