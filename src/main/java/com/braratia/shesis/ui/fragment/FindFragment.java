/*
 * Builds the discovery screen: one titled grid per entry in titleArray, each filled from a
 * matching title and icon array and given its own tap handler. Tool cells ask the server for a
 * page URL and open it in AgreeOnDetailActivity. The community cell opens a dialog that either
 * launches an external app or opens its app-market page, and job cells open JobListActivity only
 * when the matching server switch in checkTurn is "true". onResume refreshes the installed-app
 * flag, the status bar spacer height and checkTurn each time the screen comes back.
 */
package com.braratia.shesis.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.FindFragmenGridViewAdapter;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.ui.AgreeOnDetailActivity;
import com.braratia.shesis.ui.JobListActivity;
import com.braratia.shesis.utils.MarketUtils;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.SharedPreferencesHelper;
import com.braratia.shesis.vo.CheckTurn;
import com.braratia.shesis.widget.DialogLogin;
import renrolin.ui.widget.MyGridView;
import com.braratia.shesis.widget.MyProgressDialog;

import java.util.ArrayList;

public class FindFragment extends ExtraFragment implements View.OnClickListener {

    @InjectView
    private LinearLayout Linear_List;
    @InjectView
    private LinearLayout Linear_Top;

    /**
     * Category headings: init creates one row per entry, and the row index picks the title and
     * icon arrays that fill its grid.
     */
    private String[] titleArray = {"论文工具", "知识分享社群工具"};
    /**
     * Cell labels for the first grid; the tapped position indexes this array to title the detail
     * page.
     */
    private String[] titleArray1 = {"论文排版", "论文检测", ""};
    private String[] titleArray2 = {"微密圈", "", ""};
    private String[] titleArray3 = {"实习", "全职", "兼职"};
    private Integer[] imageArray1 = {R.mipmap.icon_findfragment_01_01, R.mipmap.icon_findfragment_01_02};
    private Integer[] imageArray2 = {R.mipmap.icon_renrolin};
    private Integer[] imageArray3 = {R.mipmap.icon_findfragment_03_01, R.mipmap.icon_findfragment_03_02, R.mipmap.icon_findfragment_03_03};
    private MyProgressDialog myProgressDialog;
    /**
     * Server switches for the job cells; it stays null until otherAppSwitch replies, and job taps
     * are ignored until then.
     */
    private CheckTurn checkTurn;
    /**
     * Recomputed on every resume; it decides both the dialog text and what the confirm button
     * does.
     */
    private boolean isInstalled;
    private DialogLogin dialogLogin;

    /**
     * Inflates each row with the activity's LayoutInflater and a null parent, then appends it to
     * Linear_List in titleArray order.
     */
    @InjectInit
    private void init() {
        //为每个分类填充一个带标题和网格的条目
        for (int i = 0; i < titleArray.length; i++) {
            FragmentActivity activity = getActivity();
            View itemView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.findfragment_list_item, null);
            TextView Tv_Title = (TextView) itemView.findViewById(R.id.Tv_Title);
            Tv_Title.setText(titleArray[i]);
            MyGridView gridView = (MyGridView) itemView.findViewById(R.id.gridView);
            FindFragmenGridViewAdapter adapter = new FindFragmenGridViewAdapter(getActivity());
            if (i == 0) {
                adapter.setDataArray(titleArray1, imageArray1);
                // A tap on cell n fetches the URL for type n sent as a string, so the second cell
                // sends "1" and titles the page with titleArray1[1].
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        //按点击位置获取对应的链接
                        getUrl(titleArray1[position], position + "");
                    }
                });
            } else if (i == 1) {
                adapter.setDataArray(titleArray2, imageArray2);
                // Every cell in this grid opens the same confirmation dialog.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        showDialog();
                    }
                });
            } else if (i == 2) {
                adapter.setDataArray(titleArray3, imageArray3);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        // Position 0 checks getShixi, position 1 checks getQuanzhi and any other
                        // position checks getJianzhi; the list opens only when that value equals
                        // "true".
                        if (checkTurn != null) {
                            if (position == 0) {
                                if ("true".equals(checkTurn.getShixi().getValue())) {
                                    Intent intent = new Intent(getActivity(), JobListActivity.class);
                                    intent.putExtra("title", "" + titleArray3[position]);//标题
                                    getActivity().startActivity(intent);
                                }
                            } else if (position == 1) {
                                if ("true".equals(checkTurn.getQuanzhi().getValue())) {
                                    Intent intent = new Intent(getActivity(), JobListActivity.class);
                                    intent.putExtra("title", "" + titleArray3[position]);//标题
                                    getActivity().startActivity(intent);
                                }
                            } else {
                                if ("true".equals(checkTurn.getJianzhi().getValue())) {
                                    Intent intent = new Intent(getActivity(), JobListActivity.class);
                                    intent.putExtra("title", "" + titleArray3[position]);//标题
                                    getActivity().startActivity(intent);
                                }
                            }
                        }
                    }
                });
            }
            gridView.setAdapter(adapter);
            Linear_List.addView(itemView);
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_find;
    }

    @InjectBefore
    private void beforeInit() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stored height of 0, which is also the default when none is stored, leaves Linear_Top
        // at its layout size; any other value resizes it to full width and that height.
        int StatusBarHeight = SharedPreferencesHelper.getIntProcess(getActivity(), "StatusBarHeight", 0);
        isInstalled = isAppInstalled(getActivity(), "com.cdbwsoft.renrolin");
        if (StatusBarHeight != 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    StatusBarHeight);
            Linear_Top.setLayoutParams(params);
        }
        //获取后台开关状态
        NetApi.Shesis.otherAppSwitch(new ResponseListener<ResponseVo<CheckTurn>>() {
            @Override
            public void onResponse(ResponseVo<CheckTurn> response) {
                if (response.isSuccess()) {
                    checkTurn = response.getVo();
                } else {
                    Toast.makeText(getActivity(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The message depends on isInstalled. On confirm, an installed app is started through its
     * launch intent; otherwise its market detail page opens only when at least one market app is
     * found, and nothing opens if none is. Either button dismisses the dialog.
     */
    public void showDialog() {

        String msg = isInstalled ? "前往微密圈？" : "请先前往应用市场下载求职帮？";

        dialogLogin = new DialogLogin(getActivity(), R.style.MessageDialog, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignores a button tap that comes too soon after the previous one.
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }

                int id = v.getId();
                if (id == R.id.btn_ok) {
                    if (isInstalled) {
                        Intent i = getActivity().getPackageManager().getLaunchIntentForPackage("com.cdbwsoft.renrolin");
                        startActivity(i);
                    } else {
                        ArrayList<String> marketPkgs = MarketUtils.queryInstalledMarketPkgs(getActivity());
                        if (marketPkgs != null && marketPkgs.size() != 0) {
                            MarketUtils.launchAppDetail(getActivity(), "com.cdbwsoft.renrolin", "");
                        }
                    }
                    dialogLogin.dismiss();
                } else if (R.id.btn_cancle == id) {
                    dialogLogin.dismiss();
                }
            }
        });
        dialogLogin.show();
    }

    /**
     * Returns true when the package manager knows the package; NameNotFoundException is caught and
     * logged, and the result is then false.
     */
    private boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }

    }


    @Override
    public void onReady() {
        super.onReady();

    }

    @Override
    public void onClick(View v) {
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
        }
    }

    /**
     * Shows a progress dialog, created on the first call and reused after that, while
     * getDiscoveryUrl runs. The dialog is dismissed before the reply is checked. A non-empty URL
     * opens AgreeOnDetailActivity with the given title, a null or empty URL shows a not-open-yet
     * toast, and a failed reply shows the server message.
     */
    public void getUrl(final String title, String type) {
        if (myProgressDialog == null) {
            new MyProgressDialog(getActivity());
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        NetApi.Shesis.getDiscoveryUrl(type, new ResponseListener<ResponseVo<String>>() {
            @Override
            public void onResponse(ResponseVo<String> response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    String body = response.getUrl();
                    if (body != null && !"".equals(body)) {
                        Intent intent = new Intent(getActivity(), AgreeOnDetailActivity.class);
                        intent.putExtra("title", title);//标题
                        intent.putExtra("webUrl", body);//链接
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "暂未开放", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
