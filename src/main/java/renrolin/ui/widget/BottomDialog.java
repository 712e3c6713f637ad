/*
 * Shows a full-width dialog at the bottom of the screen that lists text labels, each with a toggle
 * icon, and reports the toggles back as FileAuthoryDao visibility flags when submit is pressed.
 * The Builder copies labels, entries and listener into a new fragment; onCreateDialog inflates the
 * layout and init wires the RecyclerView and the submit button. Rows and entries are paired by
 * index, and tapping a row flips both the icon and the isVisible flag of the entry at that index.
 */
package renrolin.ui.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import renrolin.net.dao.FileAuthoryDao;

/**
 * description: 文件权限选择
 */
public class BottomDialog extends DialogFragment {

    /**
     * Row labels, one row per element; null gives an empty list.
     */
    String[] data;
    private OnSubmitClickListener onSubmitClickListener;
    /**
     * Entries paired with data by index; read once in init, where the adapter takes its own copy
     * of the list.
     */
    List<FileAuthoryDao> selectedData;

    public void setData(String[] data) {
        this.data = data;
    }

    public void setSelectedData(List<FileAuthoryDao> selectedData) {
        this.selectedData = selectedData;
    }

    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    /**
     * Uses the fields as they are when the dialog is created, so the setters must run before
     * onCreateDialog.
     */
    private void init(View view) {
        DataAdapter adapter = new DataAdapter(data);
        if (selectedData != null) {
            adapter.setFileAuthoryList(selectedData);
        }
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // Cancels first, then passes the adapter's own list, so the listener sees every toggle
        // made while the dialog was open.
        view.findViewById(R.id.submit_tv).setOnClickListener(v -> {
            getDialog().cancel();
            if (onSubmitClickListener != null) {
                onSubmitClickListener.onSubmitClick(adapter.getFileAuthoryList());
            }

        });

        //设置RecyclerView 布局管理器为垂直排布
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置Adapter
        recyclerView.setAdapter(adapter);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated with no parent, and the window attributes below make it span the
        // screen width at the bottom with no decor padding.
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomSheetStyle);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_bottom_dialog, null);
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

    public static class Builder {

        String[] data;
        OnSubmitClickListener onSubmitClickListener;
        List<FileAuthoryDao> selectedData;

        public Builder() {
        }

        public Builder setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
            this.onSubmitClickListener = onSubmitClickListener;
            return this;
        }

        public Builder setData(String[] data) {
            this.data = data;
            return this;
        }

        public Builder setSelectedData(List<FileAuthoryDao> selectedData) {
            this.selectedData = selectedData;
            return this;
        }

        public BottomDialog create() {
            BottomDialog bottomDialog = new BottomDialog();
            bottomDialog.setData(data);
            bottomDialog.setOnSubmitClickListener(onSubmitClickListener);
            bottomDialog.setSelectedData(selectedData);
            return bottomDialog;
        }
    }

    public interface OnSubmitClickListener {

        void onSubmitClick(List<FileAuthoryDao> fileAuthoryList);
    }

    static class DataAdapter extends RecyclerView.Adapter<DataHolder> {

        private String[] data;
        private List<FileAuthoryDao> fileAuthoryList = new ArrayList<>();

        public DataAdapter(String[] data) {
            this.data = data;
        }

        /**
         * Copies the element references into its own list: later changes to the caller's list
         * don't add or remove rows, but toggles still change the caller's FileAuthoryDao objects.
         */
        public void setFileAuthoryList(List<FileAuthoryDao> fileAuthoryList) {
            this.fileAuthoryList.clear();
            this.fileAuthoryList.addAll(fileAuthoryList);
        }

        public List<FileAuthoryDao> getFileAuthoryList() {
            return fileAuthoryList;
        }

        @Override
        public DataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false));
        }

        @Override
        public void onBindViewHolder(DataHolder holder, int position) {
            // Keeps the bind-time index for the click handler below.
            final int posi = position;
            holder.text.setText(data[position]);
            // Needs an entry for every label index; with no selected list the entry list is empty
            // and this get throws for the first row.
            holder.select_iv.setSelected(fileAuthoryList.get(position).isVisible());
            holder.itemView.setOnClickListener(view -> {
                // Icon and flag flip together from states set in step just above, so they stay
                // matched across taps.
                holder.select_iv.setSelected(!holder.select_iv.isSelected());
                fileAuthoryList.get(posi).setVisible(!fileAuthoryList.get(posi).isVisible());
            });
        }

        @Override
        public int getItemCount() {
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
