/*
 * Copies the recycler view from the inflated layout into the fragment's field, and unbind sets
 * that field back to null. After one unbind the target is dropped, so a second call throws.
 */
package renrolin.ui.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class SearchHistoryFragment_ViewBinding implements Unbinder {
	private SearchHistoryFragment target;

	public SearchHistoryFragment_ViewBinding(SearchHistoryFragment target, View source) {
		this.target = target;

		target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		SearchHistoryFragment target = this.target;
		// Clearing target first is what makes a repeated unbind fail fast instead of silently
		// nulling fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recycler = null;
	}
}
