/*
 * Shows a bottom sheet of up to eight operation tiles for a circle post and turns a tap on a tile
 * into a callback. A caller fills the Builder with ActionItems, the post's operator DAO, the post
 * details bean and whichever listeners it needs, and create copies them into a new dialog. When
 * the dialog is shown, onCreateDialog inflates the layout, binds the views and runs init, which
 * lays item i into slot i and hands each tile to setEvent. setEvent picks the tile's selected
 * state and click handler from the item's action. Moderation actions go through
 * OnSubmitClickListener with an OperatorCirclePostDao, the others through an
 * OnOperatorClickListener with the bean, and every handler first cancels the sheet.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.dao.OperatorCirclePostDao;
import renrolin.net.dao.PostInfoOperatorDao;

public class OperatorPostDialog extends DialogFragment {
    /**
     * These are the values ActionItem.action must hold, because setEvent switches on them; an item
     * with any other value still gets a tile but no click handler.
     */
    public static final int ACTION_SET_TOP           = 1;  // 置顶
    public static final int ACTION_SET_ESSENCE       = 2;  // 精华
    public static final int ACTION_DELETE            = 3;  // 删除
    public static final int ACTION_BLACKLIST         = 4;  // 拉黑
    public static final int ACTION_COLLECTION        = 5;  // 收藏
    public static final int ACTION_REWARD            = 6;  // 打赏
    public static final int ACTION_REPORT            = 7;  // 举报
    public static final int ACTION_SHARE             = 8;  // 分享
    public static final int ACTION_EDIT              = 9;  // 编辑
    public static final int ACTION_OFF_SHELF         = 10; // 下架
    public static final int ACTION_UPLOAD_SHELF      = 11; // 上架
    /**
     * Replaced wholesale by setActionItems; init reads it once, when the dialog window is built.
     */
    List<ActionItem> actionItems = new ArrayList<>();
    /**
     * Upper row, made visible once there is at least one item.
     */
    @BindView(R.id.operator_upper_container_ll)
    LinearLayout operator_upper_container_ll;
    /**
     * Lower row, shown together with the divider only when there are more than four items.
     */
    @BindView(R.id.operator_bottom_container_ll)
    LinearLayout operator_bottom_container_ll;
    @BindView(R.id.divider_v)
    View         divider_v;
    /**
     * Each listener may stay null; setEvent then leaves the matching tile without a click handler.
     */
    private OnOperatorClickListener onEditClickListener;
    private OnOperatorClickListener onChangeStatusClickListener;
    private OnOperatorClickListener onRewardClickListener;
    private OnOperatorClickListener onReportClickListener;
    private OnOperatorClickListener onShareClickListener;
    /**
     * Passed unchanged to the OnOperatorClickListener callbacks; those tiles only react if it is
     * set.
     */
    private CirclePostDetailsBean                     circlePostDetailsBean;
    /**
     * Source of the selected flags, the category and the OperatorCirclePostDao; setEvent
     * dereferences it for every item, so it must be set before the dialog is shown.
     */
    private PostInfoOperatorDao                       postInfoOperatorDao;
    private OnSubmitClickListener                     onSubmitClickListener;
    /**
     * Slots are matched by index across the three lists, so item i uses entry i of containerList,
     * imageViewList and textViewList; eight slots cap how many items init can place.
     */
    @BindViews({R.id.operator_1_ll, R.id.operator_2_ll,
                R.id.operator_3_ll, R.id.operator_4_ll,
                R.id.operator_5_ll, R.id.operator_6_ll,
                R.id.operator_7_ll, R.id.operator_8_ll})
    List<LinearLayout>            containerList;
    @BindViews({R.id.operator_1_iv, R.id.operator_2_iv,
                R.id.operator_3_iv, R.id.operator_4_iv,
                R.id.operator_5_iv, R.id.operator_6_iv,
                R.id.operator_7_iv, R.id.operator_8_iv})
    List<ImageView>               imageViewList;
    @BindViews({R.id.operator_1_tv, R.id.operator_2_tv,
                R.id.operator_3_tv, R.id.operator_4_tv,
                R.id.operator_5_tv, R.id.operator_6_tv,
                R.id.operator_7_tv, R.id.operator_8_tv})
    List<TextView>                textViewList;

    /**
     * Keeps the caller's list reference rather than a copy; the Builder hands over its own list
     * here.
     */
    public void setActionItems(List<ActionItem> actionItems) {
        this.actionItems = actionItems;
    }

    public void setOnEditClickListener(OnOperatorClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    public void setOnChangeStatusClickListener(OnOperatorClickListener onChangeStatusClickListener) {
        this.onChangeStatusClickListener = onChangeStatusClickListener;
    }

    public void setOnRewardClickListener(OnOperatorClickListener onRewardClickListener) {
        this.onRewardClickListener = onRewardClickListener;
    }

    public void setOnReportClickListener(OnOperatorClickListener onReportClickListener) {
        this.onReportClickListener = onReportClickListener;
    }

    public void setCirclePostDetailsBean(CirclePostDetailsBean circlePostDetailsBean) {
        this.circlePostDetailsBean = circlePostDetailsBean;
    }

    public void setOnShareClickListener(OnOperatorClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    public void setPostInfoOperatorDao(PostInfoOperatorDao postInfoOperatorDao) {
        this.postInfoOperatorDao = postInfoOperatorDao;
    }

    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    /**
     * The submit view only closes the sheet and triggers no operation.
     */
    @OnClick(R.id.submit_tv)
    public void onClick(View v) {
        if (v.getId() == R.id.submit_tv) {
            getDialog().cancel();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomSheetStyle);
        dialog.setCanceledOnTouchOutside(true);
        // Inflated with no parent because the dialog takes ownership through setContentView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_operator_post_dialog, null);
        // Binding must come before init, which reads the bound containers and lists.
        ButterKnife.bind(this, view);
        init();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Clearing the decor padding together with MATCH_PARENT width lets the sheet reach both
        // screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        return dialog;
    }

    /**
     * Shows rows according to the item count and fills one slot per item. For example, six items
     * show the upper row, the lower row and the divider, and reveal slots 1 to 6. Slots are never
     * hidden here, so those beyond the item count keep whatever visibility the layout gives them.
     */
    private void init() {
        if (actionItems != null && !actionItems.isEmpty()) {
            operator_upper_container_ll.setVisibility(View.VISIBLE);
            if (actionItems.size() > 4) {
                operator_bottom_container_ll.setVisibility(View.VISIBLE);
                divider_v.setVisibility(View.VISIBLE);
            }
        }

        // The loop index selects both the item and its slot, so list order is on-screen order.
        for (int i = 0; i < actionItems.size(); i++) {
            ActionItem item = actionItems.get(i);
            containerList.get(i).setVisibility(View.VISIBLE);
            textViewList.get(i).setText(item.text);
            imageViewList.get(i).setImageResource(item.imageId);
            setEvent(item, containerList.get(i));
        }
    }

    /**
     * Fetched once per item. Its set type is written only right before the submit callback, so the
     * string in the DAO and the int argument always agree; for example, delete sends "2" with
     * actionType 2.
     */
    public void setEvent(ActionItem item, LinearLayout pos) {
        OperatorCirclePostDao operatorCirclePostDao = postInfoOperatorDao.getOperatorCirclePostDao();
        switch (item.action) {
            case ACTION_SET_TOP:
                // The selected flag mirrors the current top state, and the click handler reads it
                // back to choose between the set and unset confirmation.
                pos.setSelected(postInfoOperatorDao.isTop());
                if (onSubmitClickListener != null) {
                    pos.setOnClickListener(v -> {
                        // The sheet is cancelled first, so the confirmation appears on its own,
                        // built from the fragment's context.
                        getDialog().cancel();
                        // The category chooses the wording only: "4", "5" and "6" get the goods,
                        // service and red-packet versions. Any other value, null included, gets
                        // the topic version, because equals is called on the literal.
                        String category = postInfoOperatorDao.getCategory();               //4：商品  5：服务  6：红包
                        if (!pos.isSelected()) {
                            String msg = "4".equals(category) ? "该商品将显示在第一条并替代之前的置顶主题" : "5".equals(category) ? "该服务将显示在第一条并替代之前的置顶主题" : "6".equals(category) ? "该红包将显示在第一条并替代之前的置顶主题" : "该主题将显示在第一条并替代之前的置顶主题";
                            new AlertDialog.Builder(getContext()).setMessage(msg).setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).setPositiveButton("确定", (dialog, which) -> {
                                dialog.dismiss();
                                // Submission happens only on the positive button; dismissing with
                                // the negative button leaves the DAO untouched.
                                operatorCirclePostDao.setSetType("0");
                                onSubmitClickListener.onSubmitClick(operatorCirclePostDao, 0);
                            }).create().show();
                        } else {
                            // Un-topping uses the same message for every category.
                            String msg = "4".equals(category) ? "确定将该主题进行取消置顶操作？" : "5".equals(category) ? "确定将该主题进行取消置顶操作？" : "确定将该主题进行取消置顶操作？";
                            new AlertDialog.Builder(getContext()).setMessage(msg).setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).setPositiveButton("确定", (dialog, which) -> {
                                dialog.dismiss();
                                operatorCirclePostDao.setSetType("0");
                                onSubmitClickListener.onSubmitClick(operatorCirclePostDao, 0);
                            }).create().show();
                        }
                    });
                }
                break;
            case ACTION_SET_ESSENCE:
                // Essence and collection tiles show their current state through the selected flag
                // but submit at once with no confirmation, using set types "1" and "3"
                // respectively.
                pos.setSelected(postInfoOperatorDao.isEssence());
                if (onSubmitClickListener != null) {
                    pos.setOnClickListener(v -> {
                        getDialog().cancel();
                        operatorCirclePostDao.setSetType("1");
                        onSubmitClickListener.onSubmitClick(operatorCirclePostDao, 1);
                    });
                }
                break;
            case ACTION_DELETE:
                if (onSubmitClickListener != null) {
                    pos.setOnClickListener(v -> {
                        getDialog().cancel();
                        // This uses the same category rule as pinning; for example, "6" asks about
                        // deleting a red packet, while a missing category falls through to the
                        // topic wording.
                        String category = postInfoOperatorDao.getCategory();               //4：商品  5：服务  6：红包

                        String msg = "4".equals(category) ? "确定要删除商品吗？" : "5".equals(category) ? "确定要删除服务吗？" : "6".equals(category) ? "确定要删除红包吗？" : "确定要删除主题吗？";
                        new AlertDialog.Builder(getContext()).setMessage(msg).setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).setPositiveButton("确定", (dialog, which) -> {
                            dialog.dismiss();
                            // Delete always waits for confirmation and then sends set type "2".
                            operatorCirclePostDao.setSetType("2");
                            onSubmitClickListener.onSubmitClick(operatorCirclePostDao, 2);
                        }).create().show();
                    });
                }
                break;
            case ACTION_BLACKLIST:
                if (onSubmitClickListener != null) {
                    pos.setOnClickListener(v -> {
                        getDialog().cancel();
                        // Blacklisting submits at once with set type "4". The submit codes are not
                        // the ACTION_ constants; for example, ACTION_COLLECTION is 5 but submits
                        // 3.
                        operatorCirclePostDao.setSetType("4");
                        onSubmitClickListener.onSubmitClick(operatorCirclePostDao, 4);
                    });
                }
                break;
            case ACTION_COLLECTION:
                pos.setSelected(postInfoOperatorDao.isCollection());
                if (onSubmitClickListener != null) {
                    pos.setOnClickListener(v -> {
                        getDialog().cancel();
                        operatorCirclePostDao.setSetType("3");
                        onSubmitClickListener.onSubmitClick(operatorCirclePostDao, 3);
                    });
                }
                break;
            case ACTION_REWARD:
                // Reward, report, share, edit and the shelf actions need both their listener and
                // the bean; if either is missing, the tile stays visible but does nothing.
                if (onRewardClickListener != null && circlePostDetailsBean != null) {
                    pos.setOnClickListener(v -> {
                        getDialog().cancel();
                        onRewardClickListener.onOperation(circlePostDetailsBean);
                    });
                }
                break;
            case ACTION_REPORT:
                if (onReportClickListener != null && circlePostDetailsBean != null) {
                    pos.setOnClickListener(v -> {
                        getDialog().cancel();
                        onReportClickListener.onOperation(circlePostDetailsBean);
                    });
                }
                break;
            case ACTION_SHARE:
                if (onShareClickListener != null && circlePostDetailsBean != null) {
                    pos.setOnClickListener(v -> {
                        getDialog().cancel();
                        onShareClickListener.onOperation(circlePostDetailsBean);
                    });
                }
                break;
            case ACTION_EDIT:
                if (onEditClickListener != null && circlePostDetailsBean != null) {
                    pos.setOnClickListener(v -> {
                        getDialog().cancel();
                        onEditClickListener.onOperation(circlePostDetailsBean);
                    });
                }
                break;
            // Taking down and putting up share one listener, so its callback cannot tell from its
            // argument which tile was tapped.
            case ACTION_OFF_SHELF:
            case ACTION_UPLOAD_SHELF:
                if (onChangeStatusClickListener != null && circlePostDetailsBean != null) {
                    pos.setOnClickListener(v -> {
                        getDialog().cancel();
                        onChangeStatusClickListener.onOperation(circlePostDetailsBean);
                    });
                }
                break;
        }
    }

    /**
     * Callback for actions the caller handles with the post details alone.
     */
    public interface OnOperatorClickListener {
        void onOperation(CirclePostDetailsBean circlePostDetailsBean);
    }


    /**
     * actionType carries the same number as the set type just written into the DAO: 0 pin, 1
     * essence, 2 delete, 3 collection, 4 blacklist.
     */
    public interface OnSubmitClickListener {
        void onSubmitClick(OperatorCirclePostDao operatorCirclePostDao, int actionType);
    }


    /**
     * One tile: the ACTION_ constant that picks its behaviour, its label, and a drawable resource
     * id for its icon.
     */
    public static class ActionItem {
        int    action;
        String text;
        int    imageId;

        public ActionItem(int action, String text, int imageId) {
            this.action = action;
            this.text = text;
            this.imageId = imageId;
        }
    }

    /**
     * Collects the dialog's inputs; each setter returns the builder for chaining. Anything left
     * unset reaches the dialog as null, except the item list, which starts empty.
     */
    public static class Builder {
        CirclePostDetailsBean     circlePostDetailsBean;
        PostInfoOperatorDao       postInfoOperatorDao;
        OnSubmitClickListener     onSubmitClickListener;
        OnOperatorClickListener   onRewardClickListener;
        OnOperatorClickListener   onReportClickListener;
        OnOperatorClickListener   onShareClickListener;
        OnOperatorClickListener   onEditClickListener;
        OnOperatorClickListener   onChangeStatusClickListener;
        List<ActionItem>          actionItems = new ArrayList<>();

        /**
         * Copies the given items into the builder's own list, replacing any added before; a null
         * argument makes addAll throw after the list has been cleared.
         */
        public Builder setActionItems(List<ActionItem> actionItems) {
            this.actionItems.clear();
            this.actionItems.addAll(actionItems);
            return this;
        }

        /**
         * Appends one item, so call order sets slot order.
         */
        public Builder addActionItems(ActionItem actionItems) {
            this.actionItems.add(actionItems);
            return this;
        }

        public Builder setOnChangeStatusClickListener(OnOperatorClickListener onChangeStatusClickListener) {
            this.onChangeStatusClickListener = onChangeStatusClickListener;
            return this;
        }

        public Builder setOnEditClickListener(OnOperatorClickListener onEditClickListener) {
            this.onEditClickListener = onEditClickListener;
            return this;
        }

        public Builder setOnRewardClickListener(OnOperatorClickListener onRewardClickListener) {
            this.onRewardClickListener = onRewardClickListener;
            return this;
        }

        public Builder setOnReportClickListener(OnOperatorClickListener onReportClickListener) {
            this.onReportClickListener = onReportClickListener;
            return this;
        }

        public Builder setCirclePostDetailsBean(CirclePostDetailsBean circlePostDetailsBean) {
            this.circlePostDetailsBean = circlePostDetailsBean;
            return this;
        }

        public Builder setOnShareClickListener(OnOperatorClickListener onShareClickListener) {
            this.onShareClickListener = onShareClickListener;
            return this;
        }

        public Builder setPostInfoOperatorDao(PostInfoOperatorDao postInfoOperatorDao) {
            this.postInfoOperatorDao = postInfoOperatorDao;
            return this;
        }

        public Builder setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
            this.onSubmitClickListener = onSubmitClickListener;
            return this;
        }

        /**
         * Builds a fresh dialog on each call, but every dialog from one builder receives the same
         * list object, so items added after create still reach any of those dialogs that have not
         * yet built their window.
         */
        public OperatorPostDialog create() {
            OperatorPostDialog operatorPostDialog = new OperatorPostDialog();
            operatorPostDialog.setPostInfoOperatorDao(postInfoOperatorDao);
            operatorPostDialog.setCirclePostDetailsBean(circlePostDetailsBean);
            operatorPostDialog.setOnSubmitClickListener(onSubmitClickListener);
            operatorPostDialog.setOnShareClickListener(onShareClickListener);
            operatorPostDialog.setOnReportClickListener(onReportClickListener);
            operatorPostDialog.setOnRewardClickListener(onRewardClickListener);
            operatorPostDialog.setOnEditClickListener(onEditClickListener);
            operatorPostDialog.setOnChangeStatusClickListener(onChangeStatusClickListener);
            operatorPostDialog.setActionItems(actionItems);
            return operatorPostDialog;
        }

    }

}
