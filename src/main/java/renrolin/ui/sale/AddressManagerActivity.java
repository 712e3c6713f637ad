/*
 * Lets the user browse, pick, add, edit, delete and set the default among saved addresses. It
 * loads the list from the server into the data list that AddressAdapter shows, and reloads it on
 * pull-to-refresh. Row callbacks drive the rest: add and edit open EditAddressActivity for result
 * with request code 291 and onActivityResult puts the returned address into the list; delete and
 * set-default call the server and change the list or marker only on success; tapping a row returns
 * that address with RESULT_OK and closes the screen.
 */
package renrolin.ui.sale;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.ListBaseData;
import renrolin.net.bean.AddressBean;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.widget.MessageAlertDialog;

public class AddressManagerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.container_rl)
    RelativeLayout container_rl;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    /**
     * Same list instance the adapter renders; it is only changed in place (clear, addAll, add,
     * set, remove) so the adapter keeps seeing it.
     */
    List<AddressBean> data = new ArrayList<>();
    AddressAdapter adapter;
    /**
     * Position of the row whose edit was launched, read when RESULT_EDIT comes back; -1 until an
     * edit starts.
     */
    private int editPosition = -1;
    /**
     * Serializes the whole bean as the request payload for set-default and delete.
     */
    private Gson gson = new Gson();

    @Override
    protected View getDataView() {
        return recycler;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return container_rl;
    }

    @Override
    public void initViews() {
        super.initViews();
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);

        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        // The lambda parameter named data shadows the activity's data field, which is why the
        // delete callback reaches the list through AddressManagerActivity.this.data.
        adapter = new AddressAdapter(data)
                .setOnEditClickListener((data, position) -> {
                    // Remembered so the edited bean can be put back at this position when the
                    // editor returns.
                    editPosition = position;
                    Intent intent = new Intent(AddressManagerActivity.this, EditAddressActivity.class);
                    intent.putExtra(EditAddressActivity.FLAG, EditAddressActivity.FLAG_EDIT);
                    intent.putExtra("address", data);
                    sceneTransitionForResult(intent, 291);
                }).setOnSetDefaultListener((data, position) -> {
                    showProgressDialog();
                    RetrofitRequest.Circle.setDefaultAddress(bindToLifecycle(), Cache.getToken(this), gson.toJson(data), new BaseSubscriber<BaseData<String>>() {
                        @Override
                        public void onStopProgress() {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFinish(BaseData<String> baseData) {
                            if (baseData.isSuccess()) {
                                // Setting the id makes the adapter ignore the server's isDefault
                                // flags, so the marker moves without reloading; a full notify is
                                // used because both the old and the new default rows change.
                                adapter.setDefaultAddressId(data.getId());
                                adapter.notifyDataSetChanged();
                            } else {
                                showToast(baseData.getMsg());
                            }
                        }

                        @Override
                        public void onNetworkError(Throwable throwable) {
                            showToast(R.string.network_error_prompt);
                        }
                    });
                }).setOnDeleteClickListener((data, position) -> {
                    new MessageAlertDialog.Builder(AddressManagerActivity.this)
                            .setTitle("删除地址")
                            .setMsg("确定要删除此收货地址吗~")
                            .setCancelButton("再想想", null)
                            .setConfirmButton("确定删除", () -> {
                                showProgressDialog();
                                RetrofitRequest.Circle.deleteAddress(bindToLifecycle(), Cache.getToken(AddressManagerActivity.this), gson.toJson(data), new BaseSubscriber<BaseData<String>>() {
                                    @Override
                                    public void onStopProgress() {
                                        dismissProgressDialog();
                                    }

                                    @Override
                                    public void onFinish(BaseData<String> baseData) {
                                        if (baseData.isSuccess()) {
                                            // Removing, then notifying the removed item and every
                                            // row after it, re-binds later rows so their callbacks
                                            // capture their new positions. E.g. deleting position
                                            // 1 of 4 leaves 3 items and re-binds positions 1 and 2
                                            // (count 3 - 1 = 2).
                                            AddressManagerActivity.this.data.remove(position);
                                            adapter.notifyItemRemoved(position);
                                            adapter.notifyItemRangeChanged(position, AddressManagerActivity.this.data.size() - position);
                                        } else {
                                            showToast(baseData.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onNetworkError(Throwable throwable) {
                                        showToast(R.string.network_error_prompt);
                                    }
                                });
                            }).create().show();
                }).setOnItemClickListener((data, position) -> {
                    // Picking a row hands the bean back to the screen that opened this one for
                    // result.
                    Intent intent = new Intent();
                    intent.putExtra("address", data);
                    setResult(RESULT_OK, intent);
                    sceneFinish();
                });
        recycler.setAdapter(adapter);

        // Only the first load shows the progress dialog; a pull-to-refresh relies on the swipe
        // spinner.
        showProgressDialog();
        getData();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    private void getData() {
        RetrofitRequest.Circle.getAddressList(bindToLifecycle(), Cache.getToken(this), new BaseSubscriber<ListBaseData<AddressBean>>() {
            @Override
            public void onStopProgress() {
                // Stops both indicators, whichever one started this request.
                swipe.setRefreshing(false);
                dismissProgressDialog();
            }

            @Override
            public void onFinish(ListBaseData<AddressBean> listBaseData) {
                // A failed or null response keeps the current list, so the empty check below
                // judges whatever is already on screen.
                if (listBaseData.isSuccess() && listBaseData.getData() != null) {
                    data.clear();
                    data.addAll(listBaseData.getData());
                    // A fresh list hands the marker back to the isDefault flags sent by the
                    // server.
                    adapter.setDefaultAddressId(null);
                    adapter.notifyDataSetChanged();
                }
                // An empty list shows the no-data prompt in place of the recycler.
                if (data.isEmpty()) {
                    showNetworkPromptView(R.mipmap.default_news, R.string.not_data_prompt);
                } else {
                    showDataView();
                }
            }

            @Override
            public void onNetworkError(Throwable throwable) {
                // On network failure the list is left as it was and the network-error prompt is
                // shown.
                showNetworkPromptView(R.mipmap.default_network, R.string.network_error_prompt);
            }
        });
    }

    @OnClick({R.id.return_iv, R.id.add_new_address_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
            case R.id.add_new_address_tv:
                // Add opens the editor with no edit flag and no address, under the same request
                // code as edit; the result code tells the two apart.
                sceneTransitionForResult(new Intent(AddressManagerActivity.this, EditAddressActivity.class), 291);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_ADD inserts the returned address at the top. RESULT_EDIT replaces the row at
        // editPosition.
        if (requestCode == 291) {
            // The Intent parameter shadows the data field, hence this.data below.
            if (resultCode == EditAddressActivity.RESULT_ADD && data != null) {
                AddressBean addressBean = (AddressBean) data.getSerializableExtra("address");
                if (addressBean != null) {
                    // Switched to the data view first, since an empty list may have left the
                    // no-data prompt showing.
                    showDataView();
                    // Inserted at index 0; the full notify re-binds every row so the positions
                    // their callbacks capture shift by one.
                    this.data.add(0, addressBean);
                    adapter.notifyDataSetChanged();
                }
            } else if (resultCode == EditAddressActivity.RESULT_EDIT && data != null) {
                AddressBean addressBean = (AddressBean) data.getSerializableExtra("address");
                if (addressBean != null) {
                    showDataView();
                    this.data.set(editPosition, addressBean);
                    adapter.notifyItemChanged(editPosition);
                }
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_address_manager;
    }

    @Override
    public void networkRetry() {

    }
}
