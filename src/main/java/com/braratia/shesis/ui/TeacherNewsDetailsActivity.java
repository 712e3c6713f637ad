/*
 * Shows the details of one news item to a teacher. init reads the item id from the launching
 * intent and calls loadData, which fetches the details with the logged-in user's id and hands the
 * result to showData. showData fills the title, publisher, read count and date, and renders the
 * HTML body in the WebView after prefixing WEB_STYLE and rewriting its img tags. It then builds
 * one row per attachment, and each row opens FileShowActivity with that file's name, url and size.
 * The main container is made visible only after a non-null result has been applied.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * @Description 新闻公告 详情
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_teacher_news_details)
public class TeacherNewsDetailsActivity extends ExtraActivity implements View.OnClickListener {

    @InjectView
    private LinearLayout Linear_File, Linear_Main;
    @InjectView
    private TextView Tv_Title, Tv_From, Tv_hits, Tv_Time;

    @InjectView
    private WebView webView;

    /**
     * newsId is null when the intent carries no "newsId" extra. login_id is the logged-in id
     * turned into text by concatenation.
     */
    private String login_id, newsId;
    private MyProgressDialog myProgressDialog;
    private int Report = 5;
    private int RequestCode = 4;
    private boolean BtnSureCanClick=false;
    private SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * This CSS block is put in front of every body in showData, so it styles all rendered news
     * text. Images are capped at 310px wide because their own width and height attributes are
     * stripped.
     */
    public final static String WEB_STYLE = "<style>* {font-size:14px;color:#afaeae;line-height:20px;} "
            + "img {max-width:310px;} "
            + "img.alignleft {float:left;max-width:120px;margin:0 10px 5px 0;border:1px solid #ccc;background:#fff;padding:2px;} "
            + "pre {font-size:9pt;line-height:12pt;font-family:Courier New,Arial;border:1px solid #ddd;border-left:5px solid #6CE26C;background:#f6f6f6;padding:5px;} "
            + "a.tag {font-size:15px;text-decoration:none;background-color:#bbd6f3;border-bottom:2px solid #3E6D8E;border-right:2px solid #7F9FB6;color:#284a7b;margin:2px 2px 2px 0;padding:2px 4px;white-space:nowrap;}</style>";

    @Override
    protected void onHeaderRightClick(View v) {
    }

    @Override
    public void onClick(View v) {
        // Drops a tap that follows the previous one too quickly, as judged by NoFastClickUtils.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {

        }
    }

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("详情");
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null if the extra is absent, and that null is then sent with
            // the request.
            newsId = intent.getStringExtra("newsId");
        }
        login_id = App.getInstance().getLoginVO().login_id + "";
        setRight("接收者");
        loadData();

    }

    /**
     * 设置下划线
     */
    private void setCS(TextView tv_content) {
        // The text is trimmed first, so the span and the new text both drop the name's leading and
        // trailing spaces.
        final String message = tv_content.getText().toString().trim();
        SpannableString ss = new SpannableString(message);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Toast.makeText(TeacherNewsDetailsActivity.this, message + "", Toast.LENGTH_SHORT).show();
            }
        };
        // The span covers the whole message, so it draws the entire file name as a link. For
        // "a.pdf" the range is 0 to 5.
        ss.setSpan(clickableSpan, 0, message.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_content.setText(ss);
    }

    /**
     * 加载页面
     */
    public void loadData() {
        // The dialog is built once and reused on later loadData calls. The instance returned by
        // createDialog replaces the one constructed just before it.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = myProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("数据加载中...");
        myProgressDialog.show();
        NetApi.Shesis.GetTeacherNewsDetail(login_id, newsId, new ResponseListener<ResponseVo<NewsDetails>>() {
            @Override
            public void onResponse(ResponseVo<NewsDetails> newsDetails) {
                // Dismissed before the success check, so the spinner closes on both outcomes.
                myProgressDialog.dismiss();
                if (newsDetails.isSuccess()) {
                    NewsDetails details = newsDetails.getVo();
                    showData(details);
                } else {
                    // Appending "" makes a null server message show as the text "null" instead of
                    // failing.
                    Toast.makeText(TeacherNewsDetailsActivity.this, newsDetails.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void showData(final NewsDetails newsDetails) {
        // A null payload only shows an error toast, and nothing on the page is filled in.
        if (newsDetails == null) {
            Toast.makeText(TeacherNewsDetailsActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        if (newsDetails.news != null) {
            Tv_Title.setText(newsDetails.news.title);
            Tv_hits.setText("已阅：" + newsDetails.news.receive_num + "人");
            Tv_From.setText(newsDetails.news.publisher);
            // Takes the first ten characters, the yyyy-MM-dd part, and then turns dashes into
            // dots. A create_time shorter than ten characters throws here.
            String time = newsDetails.news.create_time.substring(0, 10);
            Tv_Time.setText(time.replace("-", "."));

            String authorHref = WEB_STYLE + newsDetails.news.content;
            // The first pair of replacements removes width= and height= attributes from img tags,
            // so <img width="600" src="a.png"> becomes <img src="a.png">. The next replacement
            // adds a click handler carrying the src, giving <img src="a.png"
            // onClick="javascript:webViewImageListener.onImageClick('a.png')">.
            authorHref = authorHref
                    .replaceAll("(<img[^>]*?)\\s+width\\s*=\\s*\\S+\"", "$1")
                    .replaceAll("(<img[^>]*?)\\s+height\\s*=\\s*\\S+\"", "$1");
            // 替换img标签
            authorHref = authorHref
                    .replaceAll(
                            "(<img[^>]+src=\")(\\S+)\"",
                            "$1$2\" onClick=\"javascript:webViewImageListener.onImageClick('$2')\"");
            // JavaScript must be on for the onClick handlers injected above to run.
            webView.getSettings().setJavaScriptEnabled(true);
            WebViewClient toWebViewClient = getWebViewClient();
            webView.setWebViewClient(toWebViewClient);
            // The HTML is loaded as a string with no base URL and declared as UTF-8 text/html.
            webView.loadDataWithBaseURL(null, authorHref, "text/html", "utf-8", null);
        }
        if (newsDetails.file != null && newsDetails.file.size() != 0) {
            Linear_File.setVisibility(View.VISIBLE);
            for (int i = 0; i < newsDetails.file.size(); i++) {
                // Inflated with Linear_File as the parent so it gets that parent's layout params.
                // It is not attached yet; addView at the end of the loop attaches it.
                LinearLayout View = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.linear_file_item, Linear_File, false);
                TextView Tv_FileName, Tv_FileSize;
                Tv_FileName = (TextView) View.findViewById(R.id.Tv_FileName);
                Tv_FileSize = (TextView) View.findViewById(R.id.Tv_FileSize);
                Tv_FileName.setText(newsDetails.file.get(i).name);
                setCS(Tv_FileName);
                Tv_FileName.setTag(i);
                Tv_FileName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NoFastClickUtils.isFastClick()) {
                            return;
                        }
                        int index = Integer.parseInt(v.getTag().toString());
                        Intent intent = new Intent(TeacherNewsDetailsActivity.this, FileShowActivity.class);
                        intent.putExtra("FileName", newsDetails.file.get(index).name);
                        intent.putExtra("FilePath", newsDetails.file.get(index).url);
                        intent.putExtra("FileSize", newsDetails.file.get(index).size);
                        startActivity(intent);
                    }
                });
                Tv_FileSize.setText("(" + newsDetails.file.get(i).size + ")");
                View.setVisibility(View.VISIBLE);
                Linear_File.addView(View);

            }
        } else {
            // No attachments, or a null list, hides the whole file section.
            Linear_File.setVisibility(View.GONE);
        }
        // Reached only when the details are non-null, so the main container stays as laid out
        // until real data arrives.
        Linear_Main.setVisibility(View.VISIBLE);

    }

    public WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                return false;
            }
        };
    }
}
