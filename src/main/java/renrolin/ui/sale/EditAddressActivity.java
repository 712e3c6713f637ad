/*
 * Creates or edits a delivery address. In edit mode the fields are prefilled from an AddressBean
 * passed in the launching intent. After any field change, save is enabled only while name, an
 * 11-digit phone, a picked area and a street address are all valid. The area comes from a
 * three-level province, city and district picker, whose data is parsed from the province.json
 * asset on a background thread on the first tap of the area row and then kept in three
 * index-aligned lists. Saving serializes a new AddressBean with Gson and posts it as an edit or an
 * add request; on success the returned address goes back to the caller and the screen closes.
 */
package renrolin.ui.sale;

import android.content.Intent;
import android.content.res.AssetManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braratia.shesis.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.AddressBean;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.widget.wheelpicker.OptionsPickerView;
import renrolin.ui.widget.wheelpicker.bean.AreaBean;
import renrolin.utils.CommonUtils;

public class EditAddressActivity extends BaseActivity {
    /**
     * 编辑标志
     */
    public static final String FLAG = "edit_flag";
    /**
     * FLAG is the intent extra key read in beforeInit. Only FLAG_EDIT selects edit mode; any other
     * value means add, including the default 0 when the extra is absent.
     */
    public static final int FLAG_EDIT = 0x123;
    /**
     * Result codes passed to setResult after a successful add or edit, so the caller can tell
     * which request produced the returned address.
     */
    public static final int RESULT_ADD = 0x78;
    public static final int RESULT_EDIT = 0x88;
    @BindView(R.id.save_tv)
    TextView save_tv;
    @BindView(R.id.name_et)
    EditText name_et;
    @BindView(R.id.phone_et)
    EditText phone_et;
    @BindView(R.id.address_et)
    EditText address_et;
    @BindView(R.id.area_tv)
    TextView area_tv;
    @BindView(R.id.area_ll)
    LinearLayout area_ll;
    /**
     * Per-field validity flags. Each text watcher refreshes its own flag and then enables save_tv
     * only when all four are true. areaOk has no watcher: it is set by the picker callback or by
     * the edit-mode prefill.
     */
    private boolean nameOk = false;
    private boolean phoneOk = false;
    private boolean areaOk = false;
    private boolean addressOk = false;
    /**
     * 标识是编辑还是新增
     */
    private int flag;
    /**
     * 可修改的地址
     */
    private AddressBean editableAddress;

    @Override
    protected int getContentView() {
        return R.layout.activity_address_selector;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    public void networkRetry() {
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    public void beforeInit() {
        super.beforeInit();
        // Read before the views are set up so initViews and initEvents can branch on the mode. In
        // edit mode the address to change is expected under the "address" extra, the same key this
        // screen uses for its result.
        flag = getIntent().getIntExtra(FLAG, 0);
        if (flag == FLAG_EDIT) {
            editableAddress = (AddressBean) getIntent().getSerializableExtra("address");
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // Add mode starts with save disabled, while edit mode starts with it enabled before any
        // field is touched.
        save_tv.setEnabled(flag == FLAG_EDIT);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nameOk = !TextUtils.isEmpty(s);
                save_tv.setEnabled(nameOk && phoneOk && areaOk && addressOk);
            }
        });
        phone_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A phone counts as valid only when it has exactly 11 characters and also passes
                // CommonUtils.isInputPhone. For example, a 10-digit entry keeps save disabled
                // whatever the other fields hold.
                phoneOk = !TextUtils.isEmpty(s) && s.length() == 11 && CommonUtils.isInputPhone(s.toString());
                save_tv.setEnabled(nameOk && phoneOk && areaOk && addressOk);
            }
        });
        address_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                addressOk = !TextUtils.isEmpty(s);
                save_tv.setEnabled(nameOk && phoneOk && areaOk && addressOk);
            }
        });
        // Prefill runs after the watchers are attached, so each setText fires afterTextChanged and
        // sets nameOk, phoneOk and addressOk from the real values. areaOk is set first because
        // area_tv has no watcher; without that, the conjunction computed by the last watcher would
        // stay false.
        if (flag == FLAG_EDIT) {
            if (editableAddress != null) {
                areaOk = true;
                name_et.setText(editableAddress.getUserName());
                phone_et.setText(editableAddress.getMobile());
                area_tv.setText(editableAddress.getDistrictName());
                address_et.setText(editableAddress.getAddress());
            }
        }
    }

    @OnClick({R.id.return_iv, R.id.area_ll, R.id.save_tv})
    public void onCLick(View v) {
        switch (v.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
            case R.id.area_ll:
                // The first tap parses the area data off the main thread and disables the row. A
                // second tap therefore cannot start another parse that would append duplicate rows
                // to options2Items and options3Items. The picker opens when parsing finishes, and
                // later taps reuse the loaded lists.
                if (!isLoad) {
                    area_ll.setEnabled(false);
                    new Thread(this::initJsonData).start();
                } else {
                    showPickerView();
                }
                break;
            case R.id.save_tv:
                AddressBean addressBean = new AddressBean();
                // Only an edit carries the existing id into the new bean; an add sends the bean
                // without one.
                if (flag == FLAG_EDIT && editableAddress != null) {
                    addressBean.setId(editableAddress.getId());
                }
                // The area is sent as the display string built by the picker, that is, the names
                // joined with no separator rather than separate fields.
                addressBean.setDistrictName(area_tv.getText().toString());
                addressBean.setAddress(address_et.getText().toString());
                addressBean.setMobile(phone_et.getText().toString());
                addressBean.setUserName(name_et.getText().toString());
                if (flag == FLAG_EDIT) {
                    editAddress(addressBean);
                } else {
                    addAddress(addressBean);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the bean as a Gson JSON string together with the cached token; the progress dialog
     * shown here is dismissed in onStopProgress. The screen closes only when the response is
     * successful and carries data, which is returned under "address" with RESULT_EDIT. A failed
     * response shows the server message and leaves the form as it was.
     */
    private void editAddress(AddressBean addressBean) {
        showProgressDialog();
        RetrofitRequest.Circle.editAddress(this.<BaseData<AddressBean>>bindToLifecycle(),
                Cache.getToken(this), gson.toJson(addressBean), new BaseSubscriber<BaseData<AddressBean>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<AddressBean> response) {
                        if (response.isSuccess()) {
                            if (response.getData() != null) {
                                Intent intent = new Intent();
                                intent.putExtra("address", response.getData());
                                setResult(RESULT_EDIT, intent);
                                sceneFinish();
                            }
                        } else {
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        // A network failure only shows a toast, so the user can tap save again
                        // with the same input.
                        showToast(R.string.network_error_prompt);
                    }
                });
    }

    /**
     * Same flow as editAddress, differing only in the request call and in returning RESULT_ADD.
     */
    private void addAddress(AddressBean addressBean) {
        showProgressDialog();
        RetrofitRequest.Circle.addAddress(this.<BaseData<AddressBean>>bindToLifecycle(),
                Cache.getToken(this), gson.toJson(addressBean), new BaseSubscriber<BaseData<AddressBean>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<AddressBean> response) {
                        if (response.isSuccess()) {
                            if (response.getData() != null) {
                                Intent intent = new Intent();
                                intent.putExtra("address", response.getData());
                                setResult(RESULT_ADD, intent);
                                sceneFinish();
                            }
                        } else {
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        showToast(R.string.network_error_prompt);
                    }
                });
    }

    /**
     * Builds a fresh picker on each call from the three loaded lists. The callback gets one index
     * per level and writes the chosen area into area_tv.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String tx;
            // For the four municipalities named here the province name is left out. For province
            // P, city C and district D, a municipality gives "CD" while any other province gives
            // "PCD". The lookups rely on options2Items and options3Items sharing the province and
            // city positions of options1Items.
            if ("北京市".equals(options1Items.get(options1).getPickerViewText()) || "上海市".equals(options1Items.get(options1).getPickerViewText()) || "天津市".equals(options1Items.get(options1).getPickerViewText()) || "重庆市".equals(options1Items.get(options1).getPickerViewText())) {
                tx = options2Items.get(options1).get(option2) + options3Items.get(options1).get(option2).get(options3);
            } else {
                tx = options1Items.get(options1).getPickerViewText() + options2Items.get(options1).get(option2) + options3Items.get(options1).get(option2).get(options3);
            }
            area_tv.setText(tx);
            // In add mode, picking an area is the only way areaOk becomes true.
            areaOk = true;
            save_tv.setEnabled(nameOk && phoneOk && areaOk && addressOk);
        })
                .setTitleText("城市选择")
                .setContentTextSize(18)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }


    //解析地址json
    private String getJson() {
        // Reads the province.json asset line by line and joins the lines with no separator, which
        // leaves JSON meaning unchanged. If opening or reading fails, the text read so far,
        // possibly empty, is returned; initJsonData handles the empty case.
        StringBuilder buffer = new StringBuilder();
        AssetManager manager = getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(manager.open("province.json")))) {
            String line;
            while ((line = bf.readLine()) != null) {
                buffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * Picker data: options1Items holds provinces, options2Items the city names per province, and
     * options3Items the district names per city per province. The lists share indexes, so
     * options3Items.get(p).get(c) are the districts of city c in province p.
     */
    private ArrayList<AreaBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Set on the main thread once loading finishes; until then, area taps start loading instead of
     * opening the picker.
     */
    private boolean isLoad = false;
    /**
     * Shared by both save requests to serialize AddressBean.
     */
    private Gson gson = new Gson();

    private void initJsonData() { //解析数据
        // Runs on the worker thread started in onCLick. If the asset text is empty, it shows a
        // toast and returns without building any lists.
        String JsonData = getJson();
        if (TextUtils.isEmpty(JsonData)) {
            showToast("获取地址信息失败！");
            return;
        }
        /**
         * 添加省份数据
         */
        options1Items = parseData(JsonData);

        /**
         * 添加城市数据
         */
        for (int i = 0; i < options1Items.size(); i++) {//遍历省份
            // Builds one city-name row and one district matrix per province, in the order of
            // AreaBean.getCityList, so indexes line up across the three levels.
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int j = 0; j < options1Items.get(i).getCityList().size(); j++) {//遍历该省份的所有城市
                CityList.add(options1Items.get(i).getCityList().get(j).getName());//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (options1Items.get(i).getCityList().get(j).getArea() == null
                        || options1Items.get(i).getCityList().get(j).getArea().size() == 0) {
                    // A city with a null or empty area list gets one empty district. Every city
                    // thus has at least one third-level entry, and the picker callback's third
                    // index always exists; for such a city the area text ends with just the city
                    // name.
                    City_AreaList.add("");
                } else {
                    for (int k = 0; k < options1Items.get(i).getCityList().get(j).getArea().size(); k++) {//该城市对应地区所有数据
                        City_AreaList.add(options1Items.get(i).getCityList().get(j).getArea().get(k));//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
        // The lists are built on the worker thread, but the flag, the row's enabled state and the
        // picker are handled on the UI thread. The picker opens automatically for the tap that
        // started loading.
        runOnUiThread(() -> {
            isLoad = true;
            area_ll.setEnabled(true);
            showPickerView();
        });
    }

    /**
     * Parses the top-level JSON array one element at a time: each object is turned back into a
     * string and read by Gson as an AreaBean. Any exception stops parsing and returns the
     * provinces read before it, so bad input yields a partial or empty list.
     */
    private ArrayList<AreaBean> parseData(String result) { //Gson 解析
        ArrayList<AreaBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                AreaBean areaBean = gson.fromJson(data.optJSONObject(i).toString(), AreaBean.class);
                detail.add(areaBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }
}
