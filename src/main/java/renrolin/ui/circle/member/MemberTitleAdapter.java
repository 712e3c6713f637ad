package renrolin.ui.circle.member;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.braratia.shesis.R;

/**
 * Shows a single title row for a member group made of a name and a member count. Both values are
 * fixed at construction and joined into one label when the row is bound. The section uses a linear
 * vlayout helper and a fixed view type, like the other member adapters.
 */
public class MemberTitleAdapter extends DelegateAdapter.Adapter<MemberTitleAdapter.ViewHolder> {
    private String name;
    private String userCount;

    public MemberTitleAdapter(String name, String userCount) {
        this.name = name;
        this.userCount = userCount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // This view type is different from the codes used by the member and footer sections.
        return 0x55;
    }

    @Override
    public MemberTitleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MemberTitleAdapter.ViewHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_circle_member_title, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberTitleAdapter.ViewHolder holder, int position) {
        // For name "Admins" and count "5" the label is "Admins（5人）". A null name or count is
        // printed as the text "null".
        holder.text.setText(name + "（" + userCount + "人）");
    }

    @Override
    public int getItemCount() {
        // The title section always has exactly one row.
        return 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The id is taken from butterknife's own R class rather than the app's R, and it must
         * exist in the item_circle_member_title layout.
         */
        @BindView(butterknife.R.id.text)
        TextView text;

        public static MemberTitleAdapter.ViewHolder newInstance(View view) {
            return new MemberTitleAdapter.ViewHolder(view);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
