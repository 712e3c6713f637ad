/*
 * beforeInit reads the post id and parses the JSON list into fileList once. initViews installs an
 * adapter over that same list and shows the empty prompt when the list has no files. Nothing is
 * fetched on this screen, which is why networkRetry does nothing. A row tap names
 * FileDownloadActivity by its class name and passes the tapped FileBean and the post id.
 */
package renrolin.ui.circle;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import renrolin.net.bean.FileBean;
import renrolin.ui.base.BaseActivity;

/**
 * The files attached to one post ("post_id"), handed over as the JSON list "file_bean_list". A row
 * shows name and size; tapping it opens the download screen with that file as "file_bean", the
 * way the search screens open a file.
 */
public class FileListActivity extends BaseActivity {

    String postId;
    List<FileBean> fileList = new ArrayList<>();

    @BindView(R.id.recycler) RecyclerView recycler;
    @BindView(R.id.container_rl)
    RelativeLayout container_rl;

    @Override
    protected View getDataView() {
        return recycler;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return container_rl;
    }

    @Override
    public void networkRetry() {

    }

    @Override
    public void beforeInit() {
        super.beforeInit();
        postId = getIntent().getStringExtra("post_id");
        String json = getIntent().getStringExtra("file_bean_list");
        // An absent or empty extra leaves the list empty, and the no-data prompt follows.
        if (!TextUtils.isEmpty(json)) {
            // fromJson returns null for the text "null" and throws on malformed text.
            List<FileBean> files = new Gson().fromJson(json, new TypeToken<List<FileBean>>() { }.getType());
            if (files != null) {
                fileList.addAll(files);
            }
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(new FileAdapter());
        if (fileList.isEmpty()) {
            // The prompt is placed in the container view and data view returned by the two methods
            // above.
            showNetworkPromptView(R.mipmap.default_news, R.string.not_data_prompt);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_circle_file_list;
    }

    @OnClick(R.id.return_iv)
    public void onClick(View view) {
        sceneFinish();
    }

    private void onFileClick(FileBean file) {
        Intent intent = new Intent();
        // The target is named by a string, so renaming that class breaks this line without a
        // compile error.
        intent.setClassName(this, "renrolin.ui.circle.FileDownloadActivity");
        // Passed as a Serializable, which matches the getSerializableExtra call that reads
        // "file_bean".
        intent.putExtra("file_bean", file);
        intent.putExtra("post_id", postId);
        sceneTransition(intent);
    }

    /** One row per file: its name and its size. */
    class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
            // An anonymous subclass is used because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FileBean file = fileList.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(file.getFileName());
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(file.getFileSize());
            // Rebinding sets a fresh listener each time, so a reused row opens the file it
            // currently shows.
            holder.itemView.setOnClickListener(v -> onFileClick(file));
        }

        @Override
        public int getItemCount() {
            return fileList.size();
        }
    }
}
