/*
 * Shows the saved search keywords in a list, reading either the circle history or the subject
 * history from Cache, chosen by the boolean passed to newInstance. The list is reloaded on every
 * onResume, and onResume calls the adapter that initViews creates, so initViews must already have
 * run. The clear and delete callbacks change the in-memory list, refresh the view and then write
 * the whole list back to the same Cache entry it was read from. Tapping a keyword hands it to the
 * hosting activity's search.
 */
package renrolin.ui.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import renrolin.config.Cache;
import renrolin.ui.base.BaseFragment;

public class SearchHistoryFragment extends BaseFragment {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * The same list instance is handed to the adapter and is also the list written back to Cache
     * after a clear or a delete.
     */
    List<String> data = new ArrayList<>();
    SearchHistoryAdapter adapter;

    private boolean isFromCircle;//是搜索圈子 还是主题

    /**
     * The flag goes into the arguments bundle rather than a field, and initViews reads it back
     * under the same key.
     */
    public static SearchHistoryFragment newInstance(boolean isFromCircle) {
        Bundle args = new Bundle();
        args.putBoolean("isFromCircle", isFromCircle);
        SearchHistoryFragment fragment = new SearchHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_recycler_view_4search;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    public void networkRetry() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps repeated resumes from appending the history a second time.
        data.clear();
        if (isFromCircle) {
            data.addAll(Cache.getCircleSearchHistory(getContext()));
        } else {
            data.addAll(Cache.getSearchHistory(getContext()));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initViews() {
        super.initViews();
        isFromCircle = getArguments().getBoolean("isFromCircle");
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setItemAnimator(new DefaultItemAnimator());

        adapter = new SearchHistoryAdapter(data).setOnClearListener(() -> {
            data.clear();
            adapter.notifyDataSetChanged();
            if (isFromCircle) {
                Cache.setCircleSearchHistory(getContext(), data);
            } else {
                Cache.setSearchHistory(getContext(), data);
            }
        }).setOnDeleteListener(position -> {
            data.remove(position);
            // An emptied list gets a full refresh, while otherwise only the removed row is
            // notified; for example, deleting position 2 of 5 leaves 4 rows and calls
            // notifyItemRemoved(2).
            if (data.isEmpty()) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemRemoved(position);
            }
            if (isFromCircle) {
                Cache.setCircleSearchHistory(getContext(), data);
            } else {
                Cache.setSearchHistory(getContext(), data);
            }

        }).setOnItemClickListener(keyword -> {
            // Empty keywords are ignored, and the cast throws ClassCastException if the host
            // activity is not a TypeSearchActivity.
            if (!TextUtils.isEmpty(keyword)) {
                ((TypeSearchActivity) getActivity()).setSearchKeyword(keyword);
            }
        });
        recycler.setAdapter(adapter);
    }


}
