/*
 * Shows a bottom dialog with four fixed labels that can each be toggled on or off, and hands the
 * chosen labels to a listener when submit is pressed. The Builder only sets the listener;
 * onCreateDialog inflates the layout and init wires the RecyclerView, the submit button and a
 * cancel icon. The adapter remembers choices as label strings in a list that grows in tap order,
 * and each bind reads that list to set the row's icon.
 */
package renrolin.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

public class BottomSelectDialog extends DialogFragment {

    /**
     * Labels shown as rows; selection is tracked by string value, so two equal labels here would
     * toggle as one.
     */
    String[] data = new String[]{"广告", "色情", "违法/政治家敏感", "其他"};
    private OnSubmitClickListener onSubmitClickListener;
    public interface OnItemClickListener {

        void onItemClick(int posi, String data);
    }

    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    private void init(View view) {
        DataAdapter adapter = new DataAdapter(data);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // Cancels the dialog, then passes the adapter's live list, ordered by when each label was
        // last switched on.
        view.findViewById(R.id.submit_tv).setOnClickListener(v -> {
            getDialog().cancel();
            if (onSubmitClickListener != null) {
                onSubmitClickListener.onSubmitClick(adapter.getSelectedDataList());
            }

        });
        // Closes without calling the listener.
        view.findViewById(R.id.cancel_iv).setOnClickListener(v -> {
            getDialog().cancel();
        });

        //设置RecyclerView 布局管理器为垂直排布
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置Adapter
        recyclerView.setAdapter(adapter);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Same window setup as BottomDialog: full width, bottom gravity, no decor padding, height
        // fitted to the content.
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomSheetStyle);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_bottom_select_dialog, null);
        init(view);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * Only the listener can be set; the labels are fixed in the dialog.
     */
    public static class Builder {
        OnSubmitClickListener onSubmitClickListener;

        public Builder setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
            this.onSubmitClickListener = onSubmitClickListener;
            return this;
        }

        public BottomSelectDialog create() {
            BottomSelectDialog bottomDialog = new BottomSelectDialog();
            bottomDialog.setOnSubmitClickListener(onSubmitClickListener);
            return bottomDialog;
        }
    }

    public interface OnSubmitClickListener {

        void onSubmitClick(List<String> selectedDataList);
    }


    static class DataAdapter extends RecyclerView.Adapter<DataHolder> {

        private String[] data;
        /**
         * Chosen labels in the order they were switched on; empty until the user taps a row.
         */
        private List<String> selectedDataList = new ArrayList<>();

        public DataAdapter(String[] data) {
            this.data = data;
        }

        public List<String> getSelectedDataList() {
            return selectedDataList;
        }

        @Override
        public DataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text2, parent, false));
        }

        @Override
        public void onBindViewHolder(DataHolder holder, int position) {
            // Reads the icon state from the list rather than the view, so a recycled holder shows
            // the right state for its new row.
            boolean selected = isDataSelected(data[holder.getLayoutPosition()]);
            holder.text.setText(data[holder.getLayoutPosition()]);
            holder.select_iv.setSelected(selected);
            holder.itemView.setOnClickListener(view -> {
                holder.select_iv.setSelected(!holder.select_iv.isSelected());
               // Looks up the label at tap time from the holder's current layout position.
               selectedPosition(data[holder.getLayoutPosition()]);
            });
        }

        /**
         * Linear scan with equals, giving the same answer as contains on the list.
         */
        private boolean isDataSelected(String data) {
            boolean isDataSelected = false;
            for (String s : selectedDataList) {
                if (data.equals(s)) {
                    isDataSelected = true;
                    break;
                }
            }
            return isDataSelected;
        }


        /**
         * Toggles membership: tapping rows 3, 0, then 3 again leaves only data[0] in the list.
         */
        private void selectedPosition(String data) {
            if (selectedDataList.contains(data)) {
                selectedDataList.remove(data);
            } else {
                selectedDataList.add(data);
            }
        }

        @Override
        public int getItemCount() {
            // A null array gives zero rows.
            return data == null ? 0 : data.length;
        }
    }

    static class DataHolder extends RecyclerView.ViewHolder {

        @BindView(butterknife.R.id.text)
        TextView text;
        @BindView(R.id.select_iv)
        ImageView select_iv;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
