/*
 * Copies the recycler and swipe-refresh views from the layout into the fragment's fields, and
 * unbind sets both back to null. Because swipe becomes null after unbind, the fragment null-checks
 * it in late network callbacks.
 */
package renrolin.ui.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class SubjectSearchResultFragment_ViewBinding implements Unbinder {
	private SubjectSearchResultFragment target;

	public SubjectSearchResultFragment_ViewBinding(SubjectSearchResultFragment target, View source) {
		this.target = target;

		target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
		target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
	}

	@Override
	public void unbind() {
		SubjectSearchResultFragment target = this.target;
		// Dropping target here makes any repeated unbind throw instead of clearing fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recycler = null;
		target.swipe = null;
	}
}
