/*
 * Shows the access records of one news item, newsId from the intent, as a paged list with
 * pull-to-refresh and automatic load-more. loodData and onRefresh both request page 1 and replace
 * the adapter data. They differ only in closing the progress dialog or the pull indicator.
 * onLoadMore requests the following page and appends it. A page of exactly 10 records tells
 * PullDownListView that more may follow, and pageIndex records the last page loaded.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.NewsAccessRecordAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.NewsAccessRecordBean;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;

import java.util.List;

@InjectLayer(parent = R.id.content, value = R.layout.news_access_record_activity)
public class NewsAccessRecordActivity extends ExtraActivity implements PullDownListView.OnRefreshListioner{
    @InjectView
    private PullDownListView mPullDownView;
    @InjectView
    private ListView listView;
    @InjectView
    private ImageView imageView_NoData;
    private NewsAccessRecordAdapter newsAccessRecordAdapter;
    private String loginId;
    private String newsId;
    private MyProgressDialog myProgressDialog;
    /**
     * Number of the last page loaded; starts at 1 so the first load-more asks for page 2.
     */
    private int pageIndex=1;
    @InjectInit
    private void init(){
        StatusBackSetting.setBackColor(this);
        setTitle("访问记录");
        Intent intent=getIntent();
        mPullDownView.setRefreshListioner(this);
        mPullDownView.setAutoLoadMore(true);
        if (intent!=null){
            newsId=intent.getStringExtra("newsId");
        }
        // Concatenation with the empty string turns login_id into a String whatever its declared
        // type.
        loginId=""+ App.getInstance().getLoginVO().login_id;
        loodData();
        newsAccessRecordAdapter=new NewsAccessRecordAdapter(this);
        listView.setAdapter(newsAccessRecordAdapter);
    }

    private void loodData(){
        if (myProgressDialog==null){
            myProgressDialog=new MyProgressDialog(this);
            myProgressDialog=myProgressDialog.createDialog(this);

        }
        myProgressDialog.setMessage("读取数据...");
        myProgressDialog.show();
        // Resets the counter so that after a reload the next load-more starts again from page 2.
        pageIndex=1;
        NetApi.Shesis.GetNewHitRecordList(loginId, newsId, 1, new ResponseListener<ResponseList<NewsAccessRecordBean>>() {
            @Override
            public void onResponse(ResponseList<NewsAccessRecordBean> arg0) {
                myProgressDialog.dismiss();
                if (arg0.isSuccess()){
                    List<NewsAccessRecordBean> arr=arg0.getList();
                    if (arr!=null){
                        newsAccessRecordAdapter.setData(arr);
                        if (arr.size()==0){
                            imageView_NoData.setVisibility(View.VISIBLE);
                        }else {

                            imageView_NoData.setVisibility(View.GONE);
                        }
                        // Exactly 10 rows counts as a full page. For example 10 rows keeps
                        // load-more on, while 7 rows turns it off as the last page.
                        if (arr.size()==10) {
                            mPullDownView.setMore(true, newsAccessRecordAdapter.getCount());
                        }else{
                            mPullDownView.setMore(false, newsAccessRecordAdapter.getCount());
                        }
                    }else{
                        // A null list shows the no-data image but leaves the adapter's previous
                        // rows in place.
                        imageView_NoData.setVisibility(View.VISIBLE);
                    }

                }else{
                    Toast.makeText(NewsAccessRecordActivity.this, ""+arg0.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public void onRefresh() {
        pageIndex=1;
        NetApi.Shesis.GetNewHitRecordList(loginId, newsId, 1, new ResponseListener<ResponseList<NewsAccessRecordBean>>() {
            @Override
            public void onResponse(ResponseList<NewsAccessRecordBean> arg0) {
                mPullDownView.onRefreshComplete();
                if (arg0.isSuccess()){
                    List<NewsAccessRecordBean> arr=arg0.getList();
                    if (arr!=null){
                        newsAccessRecordAdapter.setData(arr);
                        if (arr.size()==0){
                            imageView_NoData.setVisibility(View.VISIBLE);
                        }else {

                            imageView_NoData.setVisibility(View.GONE);
                        }
                        if (arr.size()==10) {
                            mPullDownView.setMore(true, newsAccessRecordAdapter.getCount());
                        }else{
                            mPullDownView.setMore(false, newsAccessRecordAdapter.getCount());
                        }
                    }else{
                        imageView_NoData.setVisibility(View.VISIBLE);
                    }

                }else{
                    Toast.makeText(NewsAccessRecordActivity.this, ""+arg0.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page counter advances only once the next page has been returned successfully.
        final int nextPage=pageIndex+1;
        // Example: after page 1, pageIndex is 1 and this asks for page 2. A failed reply leaves
        // pageIndex at 1, so the next try asks for page 2 again.
        NetApi.Shesis.GetNewHitRecordList(loginId, newsId, nextPage, new ResponseListener<ResponseList<NewsAccessRecordBean>>() {
            @Override
            public void onResponse(ResponseList<NewsAccessRecordBean> arg0) {
                mPullDownView.onLoadMoreComplete();
                if (arg0.isSuccess()){
                    pageIndex=nextPage;
                    List<NewsAccessRecordBean> arr=arg0.getList();
                    if (arr!=null){
                        // Appends rather than replaces, so getCount below is the running total
                        // handed to setMore.
                        newsAccessRecordAdapter.addMore(arr);
                        if (arr.size()==10) {
                            mPullDownView.setMore(true, newsAccessRecordAdapter.getCount());
                        }else{
                            mPullDownView.setMore(false,  newsAccessRecordAdapter.getCount());
                        }
                    }else{
                        // A null page shows the no-data image while rows loaded earlier remain
                        // visible.
                        imageView_NoData.setVisibility(View.VISIBLE);
                    }

                }else{
                    Toast.makeText(NewsAccessRecordActivity.this, ""+arg0.getMsg(), Toast.LENGTH_SHORT).show();
                }

            };
        });
    }


}
