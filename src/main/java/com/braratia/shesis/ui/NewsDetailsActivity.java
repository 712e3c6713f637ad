/*
 * Shows one news item whose id arrives in the "newsId" intent extra. init reads the id and login
 * id, then loadData shows a progress dialog and asks NetApi for the details. On a successful
 * response showData fills the header text views, renders the styled HTML body in the WebView and
 * builds one row per attached file. Tapping a file row opens FileShowActivity with that file's
 * name, url and size.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.NewsDetails;
import com.braratia.shesis.widget.MyProgressDialog;

import java.text.SimpleDateFormat;

@InjectLayer(parent = R.id.content, value = R.layout.activity_news_details)
public class NewsDetailsActivity extends ExtraActivity implements View.OnClickListener {

    /**
     * CSS block placed in front of the news HTML so the WebView renders every element at 14px grey
     * text and caps image width at 310px.
     */
    public static final String WEB_STYLE = "<style>* {font-size:14px;color:#afaeae;line-height:20px;} img {max-width:310px;} img.alignleft {float:left;max-width:120px;margin:0 10px 5px 0;border:1px solid #ccc;background:#fff;padding:2px;} pre {font-size:9pt;line-height:12pt;font-family:Courier New,Arial;border:1px solid #ddd;border-left:5px solid #6CE26C;background:#f6f6f6;padding:5px;} a.tag {font-size:15px;text-decoration:none;background-color:#bbd6f3;border-bottom:2px solid #3E6D8E;border-right:2px solid #7F9FB6;color:#284a7b;margin:2px 2px 2px 0;padding:2px 4px;white-space:nowrap;}</style>";

    @InjectView
    private WebView webView;
    @InjectView
    private TextView Tv_Title;
    @InjectView
    private TextView Tv_hits;
    @InjectView
    private TextView Tv_From;
    @InjectView
    private TextView Tv_Time;
    @InjectView
    private LinearLayout Linear_File;
    @InjectView
    private LinearLayout Linear_Main;

    private String login_id;
    private MyProgressDialog myProgressDialog;
    private String newsId;
    private int RequestCode = 0x4;
    private boolean BtnSureCanClick = false;
    private SimpleDateFormat sDateFormat= new SimpleDateFormat("yyyy.MM.dd");

    private int Report = 0x5;
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("详情");
        Intent intent = getIntent();
        if (null != intent) {
            newsId = intent.getStringExtra("newsId");
        }
        // Appending "" turns the login id into the String that GetNewsDetail takes, so it must run
        // before loadData.
        login_id = App.getInstance().getLoginVO().login_id + "";
        loadData();
    }

    @Override
    protected void onHeaderRightClick(View v) {
    }

    @Override
    public void onClick(View v) {
        if(NoFastClickUtils.isFastClick())
            return;

        switch (v.getId()) {
        }
    }

    private void setCS(TextView tv){
        final String source2 = tv.getText().toString().trim();
        SpannableString spannableString = new SpannableString(source2);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Toast.makeText(NewsDetailsActivity.this,source2+"",Toast.LENGTH_SHORT).show();
            }
        },0,source2.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * 初始化数据加载
     */
    public void loadData() {
        if(myProgressDialog==null){
            myProgressDialog=new MyProgressDialog(this);
            myProgressDialog=MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("数据加载中...");
        myProgressDialog.show();
        NetApi.Shesis.GetNewsDetail(login_id, newsId,new ResponseListener<ResponseVo<NewsDetails>>() {
            @Override
            public void onResponse(ResponseVo<NewsDetails> response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    NewsDetails newsDetails = response.getVo();
                    showData(newsDetails);
                } else {
                    Toast.makeText(NewsDetailsActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A null body only shows a toast. A null news part skips the header and WebView, but the file
     * rows and the main layout are still shown.
     */
    public void showData(final NewsDetails newsDetails) {
        if (newsDetails==null){
            Toast.makeText(this,"数据错误",Toast.LENGTH_SHORT).show();
            return;
        }
        if(newsDetails.news!=null){
            Tv_Title.setText(newsDetails.news.title);
            Tv_hits.setText("阅读次数："+newsDetails.news.hits);
            Tv_From.setText(newsDetails.news.publisher);
            // Keeps the first ten characters of create_time and turns dashes into dots, so
            // "yyyy-MM-dd hh:mm" becomes "yyyy.MM.dd". A string shorter than ten characters throws
            // here.
            String Time=newsDetails.news.create_time.substring(0,10);
            Tv_Time.setText(Time.replace("-","."));
            String html = WEB_STYLE+newsDetails.news.content;
            String regExImg = "(<img[^>]*?)\\s+width\\s*=\\s*\\S+\""; // 过滤图片中的宽高
            String regExImg1 = "(<img[^>]*?)\\s+height\\s*=\\s*\\S+\"";
            String regExImg2 = "(<img[^>]+src=\")(\\S+)\""; // 添加点击监听
            // Strips width and height attributes from img tags, then adds an onClick to each
            // image. For example, <img width="300" src="a.png"> becomes <img src="a.png"
            // onClick="javascript:webViewImageListener.onImageClick('a.png')">, which calls a page
            // object named webViewImageListener with the src.
            html = html.replaceAll(regExImg, "$1").replaceAll(regExImg1, "$1").replaceAll(regExImg2, "$1$2\" onClick=\"javascript:webViewImageListener.onImageClick('$2')\"");
            WebSettings settings = webView.getSettings();
            // JavaScript must be on for the injected image onClick handlers to run.
            settings.setJavaScriptEnabled(true);
            webView.setWebViewClient(getWebViewClient()); // 如果不设置，则在点击webview里面的链接的时候，会调用系统的浏览器
            // A null base URL means the page has no origin for resolving relative links. The
            // content is decoded as UTF-8 HTML.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }

        if (newsDetails.file == null || newsDetails.file.size()==0){
            Linear_File.setVisibility(View.GONE);
        }else {
            Linear_File.setVisibility(View.VISIBLE);
            for (int i = 0; i < newsDetails.file.size(); i++) {
                LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.linear_file_item,Linear_File,false);
                TextView textName = (TextView) layout.findViewById(R.id.Tv_FileName);
                TextView textSize = (TextView) layout.findViewById(R.id.Tv_FileSize);
                textName.setText(newsDetails.file.get(i).name);
                setCS(textName);
                // The row index is stored as the tag, so the shared listener code can find which
                // file entry was tapped.
                textName.setTag(i);
                textName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NoFastClickUtils.isFastClick()){
                            return;
                        }
                        // Reads the index back from the tag and forwards that file's name, url and
                        // size to FileShowActivity.
                        int i=Integer.parseInt(v.getTag().toString());
                        Intent intent=new Intent(NewsDetailsActivity.this,FileShowActivity.class);
                        intent.putExtra("FileName",newsDetails.file.get(i).name);
                        intent.putExtra("FilePath",newsDetails.file.get(i).url);
                        intent.putExtra("FileSize",newsDetails.file.get(i).size);
                        startActivity(intent);
                    }
                });
                textSize.setText("("+newsDetails.file.get(i).size+")");
                layout.setVisibility(View.VISIBLE);
                Linear_File.addView(layout);
            }
        }
        Linear_Main.setVisibility(View.VISIBLE);
    }

    /**
     * Returning false from shouldOverrideUrlLoading lets the WebView load any clicked link itself.
     */
    public WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        };
    }

}
