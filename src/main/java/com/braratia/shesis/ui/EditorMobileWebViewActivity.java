/*
 * Shows an HTML editor or a read-only viewer from bundled assets inside a WebView, filled with
 * HTML passed in the launching Intent, and sends the edited HTML to the server through NetApi.
 * init reads the Intent extras. It picks editor.html or editor_look.html from isShowRight and
 * canEdit, puts the content into the page and loads it against an asset base URL. Tapping the
 * header's right item asks the page for the text length and, when that length fits the Modules
 * bounds, for the HTML itself, which is unescaped and handed to saveText. saveText chooses one of
 * three network calls from the Status extra, and a successful reply finishes the activity with
 * RESULT_OK.
 */
package com.braratia.shesis.ui;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.Modules;
import com.braratia.shesis.widget.DialogLogin;
import com.braratia.shesis.widget.DialogNotice;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.SwipeBackLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@InjectLayer(parent = R.id.content, value = R.layout.activity_editor_webview)
public class EditorMobileWebViewActivity extends ExtraActivity {
    @InjectView
    private WebView webView;
    @InjectView
    private TextView Tv_Title;

    /**
     * Copied from the "canSliping" extra (default true) and applied to the swipe-back layout in
     * init.
     */
    private boolean canSliping;
    /**
     * content is the HTML put into the page; loginId, student_id and taskId are passed unchanged
     * to every NetApi save call.
     */
    private String content, loginId, student_id, taskId;
    /**
     * When present, switches the header to the edit/view title style and supplies min_length,
     * max_length and placeholder for the save check; when null, tapping save does nothing past the
     * length query.
     */
    private Modules modules;
    private DialogNotice dialogLogin;
    private DialogLogin dialogNotice;

    private String contentMySelf = "<p><img src=\"/ueditor/php/upload/image/20171128/1511836344908640.jpg\" title=\"1511836344908640.jpg\" alt=\"Chrysanthemum.jpg\" width=\"228\" height=\"128\"/></p><p>火炬大厦报告和热挂</p><table class=\"layui-table\"><tbody><tr class=\"firstRow\"><td width=\"237\" valign=\"top\" style=\"word-break: break-all;\">菜单表士大夫</td><td width=\"237\" valign=\"top\"><br/></td><td width=\"237\" valign=\"top\" style=\"word-break: break-all;\">还给你今日跟进</td></tr><tr><td width=\"237\" valign=\"top\"><br/></td><td width=\"237\" valign=\"top\" style=\"word-break: break-all;\"><em><strong>更广泛而非</strong></em></td><td width=\"237\" valign=\"top\"><br/></td></tr></tbody></table><p><img class=\"kfformula\" src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAOcAAAA+CAYAAADQxQzHAAAKgklEQVR4Xu2dBawsSRWGv8Xd3ZcQCBAIrkGDB4fgrgnuEoIFCL64Le67OEGDu7tbCO7uDvnCKTLMztzumanurpk5ldy8d2e6q6v+qr+P1z2EbIlAItAkAoc0OaocVCKQCJDkzE2QCDSKQJKz0YXJYSUCSc7cA4lAowgkORtdmBxWIpDkzD2QCDSKQJKz0YXZoWFdDfjjDs3Hqbx/jPkkOcdAeX+fcVngbMC3dgyC940xnyTnGCjv7zPuATx5f6e/2cyTnJvht213HxO4BPBA4PPAg4G/DTiJhwH+dDUl7ImAswK/AI4A/tF1065/n+Tc9RU+6vxODDwPeDvw/B7TPzpwdeAzwPd7XF8uOQlwqxnJeQbghsBdgWsDn4sLTwHcCHhWEPSJwGOBr6/wrJ28NMm5k8t64KS0AV8GPAh4d4/pHxc4DHgx8LEe15dLJOB3Zkjo59cMct4C+HFceEbgfsBjgF+t+ayuYTmHMwPfAP7VdXEr3yc5W1mJ8cZxaeCpIcX6SKd1ybnI3lSdPjtwlyUe3HMC9wqy/roSJO7x2wHnA+4N/KVSv4N3k+QcHOLmHnBH4KrArYE+BFiXnPP25vGApwDfBR4F/HsOmVMDdweeAfywImoS/jnAF5OcFVHNrqojcBxAm+7CwBtCiuiI0cb785KnrUPOswA6eV400+fpQp1+JvCauWedErge8HLgNPHdNyvM3rHfCTgGcKYkZz9ELw5cBPgq8I64xTe5m0e75rPACYGbxXdvAn4Q3rwrx2cv3CYVpR8sg18lQSSAziBJelLgpeFRFfejAdcK1bMMRg/vVWJNXIPS9PK+aomU0xFkLFCbs7SLxVq/HngXcAXgaREDVcr+HvgDoA3q531U7i7ArgH8KQivl3pWrS1z9SXyBeD84cF+xYzKfWzgOoD71X1qH8+dm1fXGNb+fiq1VuK56Or/gmfzDe54/OyvsVG8zmaGia5171E9sv1ugWq0NhB7cuMFQ8W7JfBloJD12cCRSzBYR3IuCqGoTvsC9seXsk6hiw4ozU4fdrVq8vWDWIWc7rMbx0tHVdq99IjYWw+IPai09frjhxqueqwj7f7AW8bYL1ORs8bcLhTu/a3xvtWY9EwfvvHd3F3NVLPiZZUQptPdITakZFX6qaF8dEByHiu8sUrGhwP/BCSrku3mPW3frnnOfi+xnKPSzuykm86R89Ag2kPCY60QkMSfAJ4eHek4U92/LfCVUI0lqhJ+lD03FTnPHWrqb1dBfO5a32qqP0MG0TcYXpO3mnSgI0aHjO2egOqmRFnmHOojOc0CMm6pjalXVJtTm7Y0bUrVZ9dLqVPIqiZkGGWZvev967yELhlagbat850np7/fPqT39yLMorqvVPxwaHAPjc+XeZYHX+CpyHkT4EOAwKzbDGarjv193Q728D6lgKqsKpwEUlooHT5wABZ9yOntEtTwiT+S9DczfZ4jwjd3C1uySK7HAW8cYB1UQfX+libBzxX2orFONQizkQrxrhhxX/eUDikJamxXG3uRZ3mAIR+1y6nIeV3g45Vd5qMAtuUPUYKZfKCUu0CkyalOlrDGJg6hQs5F9uZpg7yqkZJDkkpQxzJGxcoiyXmp0Bycsy8JfRnalGYymXChVnFywDGrxuocMl7qi8ywzOBtKnIOPrF8wOgIlIwg/53Pp3Wf+bl+AjOD9BJLZu23IZuE8pm3AXQQ+UztSlMStX0/HZJSDc4UReOrJRbri0xier3amV7kV4/lqRWUbSangXQNfp0L2aZHwFzaR0bebsmbnX5UWzyCqcipJ0x3+s83wC4dQhuAN9Ct2prGOLNVQGAqctZwCN0AeN1IpUU6CfTu/Si8m1ZzWHKlg0VPow6I9wJv3fPYq46XUQqRK+z95ruYipyXiyD4z5pH6L9ev/sATwB+CujZ09up6mbplZ+ZSG5YYIiY3RZAlEMcAoGpyDnEXIboU8eB7vX3RIqXzzCO91rgzRGjK5kjLwhnwqwNbIrafdccmMkDj89Q0Zro7cBt20xO08B0fS+LcyrJJJfpgAa9zRoxVdDP/d3/60Y3n9drFjmWjAnq6ZMkphTarEk0Nmeitmr1WM24pDWJ2dpAwASaQR1fU5FTt/onN4xzdjmETKw3fudzzEg6VdiFbnBrCj8InCASnk2093iMriZexuYMYpuvacJ0tkRgEASmImcNh5AeXzM5aoRSlJDajl19lSM+XAwD0pukHw6yoNnp7iAwFTnPG6l7syletVE1v/IjPb2nlqGZ+XFQjqfjc9zma75kyrSu2kAN1J8lWNrc5uxeKdLhVjnmZKBhbU+3U5GzBkLajgfl1V4+1Nj5ivtFz7ZczWyVrmtNA9POdbO9MzrSfvVoDQlrqGW27atDSPvYShdrRn3huRZ6tP1sUDutxsZqpY+pyKkTRmJ1qZEH4dRlc66CserqfCmQDiTzK619dFOZNGEOpmEgY6xfiwcoTd18VlxsMp9Vxtv6tdZKGiYrB4gVc8AT/B7d+uBbGd9U5Kxhc3aR8zwrJCgvUmvLKQF6dQ2nmFspUT3iw9IrJefJgDsDh4fN2sq6Tj0OD/LyhWW2kPmqVrY8KV5eW3XI1pRAbjM5jS96lMWywldDHh5v0qWqiv8ih5DYWJispDRB2kJbj7Cw/lHJoDPKqgXrAH8y5SI2+GxVfQlZTqvwRWdWlbFb1VvXxKwrY8BWqeg91//wNuBTDc5nkiFNRU7Lcn7ZwwEzFijGQ1MlHQ5tbXSLqk139PQ9s6486MtcXF+gmga++IwpWwWSbcurUiS4KtMyyWg8043Qp/X11vbpK6/5fwSUkB4YbWG83loFgra8Zsd8sbPx400K8HcK+6kkp8W3utg3OeC3y+ZcRa21Uv/bmSpXfW9rCigxzajSGWTzzy94ZInHlZTzeiSra+C/XeGs6oNstcOpyDmGQ8hDm4Yu5m11XVsYl8Q0xCQJJaaFz4ZY3HPlFDu9ubOHa5nNZThqlb/J0sJcBxnDVOS06lxJ5almvjH17Nn0emr7mUCgHeLfzihHNpryp8TVCWQiuk6Gg04s11mjXdunmW3ksSklf7bPPXnNcgQMQ2lfSrYiMV1nbc9XhuS0MFun2mXibB+lpmuuHVr+jspeYzwVOV08bUWJWDx7LkRJhzMO6pvW7z1O0eab2Ps8ba+P6rOKWut5Ol/Kk/yqccG/GuaLtpw7XDr2c4/i9EXrC9mEBNfZ09jNc/Z3vbp9POzVBttqR1ORcww8PDOm5t/cGGPM+YxE4H8I7DI5lch9z7RNyZmkaA6BXSZnqbdUtVIl1o7x+ENTyTy7yFpO7VLtVsvL0uZsbnvu94B2mZwlzum/xtoknzWdnpdqHaaJ82YZeVx/X8fRfu+WnP2oCOwyOUcFMh+WCNRGIMlZG9HsLxGohECSsxKQ2U0iUBuBJGdtRLO/RKASAknOSkBmN4lAbQSSnLURzf4SgUoIJDkrAZndJAK1EUhy1kY0+0sEKiGQ5KwEZHaTCNRGIMlZG9HsLxGohECSsxKQ2U0iUBuBJGdtRLO/RKASAv8BMNoHXWHI+WsAAAAASUVORK5CYII=\"/></p>";

    /**
     * Both flags come from Intent extras and default to false; together they choose the page, the
     * right-item style and whether saving is possible.
     */
    private boolean isShowRight = false;
    private boolean canEdit = false;

    /**
     * Status codes compared with intentStatus in saveText; the launching screen must send one of
     * Task, ShesisEdit, Report or MiddleReport as "Status" for save to reach the server.
     */
    private int ScreenOrentation = 1, Report = 5, Task = 4, MiddleReport = 24, Shesis_2 = 9, Conception = 7, CreateSubject = 3;
    private int Defence = 1, StudentEdit = 2, TeacherEdit = 6, MIDDLE_CHECK = 22, SHESISWEEK_RECORD = 20, ANONYMOUSLIST = 8, ShesisEdit = 23;
    /**
     * "Status" extra, -1 when absent, which matches no branch in saveText.
     */
    private int intentStatus;
    /**
     * Created on first save and then reused by all three save methods, so only one progress dialog
     * exists per activity.
     */
    private MyProgressDialog myProgressDialog;

    /**
     * Reads every Intent extra into fields before anything else uses them, then builds the page
     * and loads it into the injected WebView.
     */
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        String title = getIntent().getStringExtra("title");
        canSliping = getIntent().getBooleanExtra("canSliping", true);
        content = getIntent().getStringExtra("content");
        isShowRight = getIntent().getBooleanExtra("isShowRight", false);
        canEdit = getIntent().getBooleanExtra("canEdit", false);
        intentStatus = getIntent().getIntExtra("Status", -1);
        taskId = getIntent().getStringExtra("taskId");
        loginId = getIntent().getStringExtra("loginId");
        student_id = getIntent().getStringExtra("student_id");
        modules = (Modules) getIntent().getSerializableExtra("Modules");
        setTitle(title);
        // The right item reads "保存" whenever isShowRight is set; a different colour marks the
        // read-only case, and onHeaderRightClick also checks canEdit, so tapping it there does
        // nothing.
        if (isShowRight) {
            if (canEdit) {
                setRight("保存");
                setRightColor("#000000");
            } else {
                setRight("保存");
                setRightColor("#50000000");
            }
        }

        // With Modules, the passed title moves into Tv_Title with a trailing colon and the header
        // shows "编辑" or "查看" instead.
        if (modules != null) {
            Tv_Title.setText(title + ":");
            if (isShowRight) {
                setTitle("编辑");
            } else {
                setTitle("查看");
            }
            Tv_Title.setVisibility(View.VISIBLE);
        } else {
            Tv_Title.setVisibility(View.GONE);
        }


        WebSettings webSettings = webView.getSettings();
        // JavaScript must stay enabled, because saving calls getContentLength() and getContent()
        // defined by the editor page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        InputStream open = null;

        try {
            // Only isShowRight together with canEdit gives the editable page; every other
            // combination opens editor_look.html.
            if (isShowRight) {
                if (canEdit) {
                    open = getResources().getAssets().open("test/editor.html");
                } else {
                    open = getResources().getAssets().open("test/editor_look.html");
                }
            } else {
                open = getResources().getAssets().open("test/editor_look.html");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(open, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The reader decodes the asset as UTF-8, matching the encoding later given to
        // loadDataWithBaseURL.
        BufferedReader br = new BufferedReader(isr);

        String line;
        String htmlStr = "";
        try {
            // readLine drops line terminators, so lines are joined with no newline: "a\nb" becomes
            // "ab". The asset HTML must not rely on line breaks, for example // comments inside
            // inline scripts.
            while ((line = br.readLine()) != null) {
                htmlStr = htmlStr.concat(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // content is inserted literally, "$" and "\" must not be read as group references
        htmlStr = htmlStr.replaceAll("<content></content>", content == null ? "" : Matcher.quoteReplacement(content));

        // Both stock clients are installed before loading, so the page's own links open inside
        // this WebView.
        webView.setWebChromeClient(new WebChromeClient());
        //设置不用系统浏览器打开,直接显示在当前Webview
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every link itself rather than handing it
                // to another app.
                return false;
            }

        });

        //侧滑返回操作
        SwipeBackLayout mSwipeBackLayout = getSwipeBackLayout();
        if (mSwipeBackLayout != null) {
            // canMove decides whether a swipe gesture can close this screen; it is turned off when
            // the launcher passes canSliping=false.
            mSwipeBackLayout.canMove = canSliping;
        }
        webView.setWebChromeClient(new WebChromeClient());

        // The base URL must match the asset chosen above, so that relative script and style paths
        // in the page resolve inside the assets test folder.
        if (isShowRight) {
            if (canEdit) {
                webView.loadDataWithBaseURL("file:///android_asset/test/editor.html", htmlStr, "text/html", "utf-8", null);
            } else {
                webView.loadDataWithBaseURL("file:///android_asset/test/editor_look.html", htmlStr, "text/html", "utf-8", null);

            }
        } else {

            webView.loadDataWithBaseURL("file:///android_asset/test/editor_look.html", htmlStr, "text/html", "utf-8", null);

        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("=====EditorWebView====", "======onCreate=======");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("=====EditorWebView====", "======onConfigurationChanged=======");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Back steps through the WebView history first and closes the activity only when the page has
     * nothing to go back to.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();  //后退
            return;
        }
        super.onBackPressed();
    }

    public static String decode2String(String unicodeStr) {
        if (unicodeStr == null) {
            return null;
        }

        StringBuffer retBuf = new StringBuffer();
        int maxLoop = unicodeStr.length();
        for (int i = 0; i < maxLoop; i++) {
            if (unicodeStr.charAt(i) == '\\') {
                if ((i < maxLoop - 5)
                        && ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr
                        .charAt(i + 1) == 'U')))
                    try {
                        retBuf.append((char) Integer.parseInt(
                                unicodeStr.substring(i + 2, i + 6), 16));
                        i += 5;
                    } catch (NumberFormatException e) {
                        retBuf.append(unicodeStr.charAt(i));
                    }
                else {
                    retBuf.append(unicodeStr.charAt(i));
                }
            } else {
                retBuf.append(unicodeStr.charAt(i));
            }
        }
        return retBuf.toString();
    }

    @Override
    protected void onHeaderRightClick(View v) {
        super.onHeaderRightClick(v);
        String getRightString = getRightString();
        if (canEdit && "保存".equals(getRightString)) {
            // Below SDK 18 the page's getContent() runs through a javascript: URL, and no return
            // value is read on this path.
            if (Build.VERSION.SDK_INT < 18) {
                webView.loadUrl("javascript:getContent();");
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // evaluateJavascript hands back the JSON form of the JS result, so a numeric
                    // length arrives as a plain digit string such as "120" that parseInt can read.
                    webView.evaluateJavascript("javascript:getContentLength();", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            if (!StringUtil.isEmpty(s)) {
                                Integer integer = Integer.parseInt(s);
                                if (modules != null) {
                                    // Both bounds are inclusive: with min_length 10 and max_length
                                    // 500, 500 passes while 501 or 9 shows modules.placeholder as
                                    // a toast and nothing is saved.
                                    if (modules.min_length <= integer && modules.max_length >= integer) {
                                        //判断下字数是不是在最大最小范围以内
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            webView.evaluateJavascript("javascript:getContent();", new ValueCallback<String>() {
                                                @Override
                                                public void onReceiveValue(String s) {
                                                    //此处为 js 返回的结果
                                                    if (!StringUtil.isEmpty(s)) {
                                                        String replaceAll = decode2String(s).replaceAll("\\\\t", "").replaceAll("\\\\n", "").replaceAll("\\\\", "");
                                                        // Strips the JSON string's surrounding quote marks:
                                                        // "\"<p>a</p>\"" becomes "<p>a</p>".
                                                        replaceAll = replaceAll.substring(1, replaceAll.length() - 1);
                                                        saveText(replaceAll);
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        Toast.makeText(EditorMobileWebViewActivity.this, "" + modules.placeholder, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Removes every tab, carriage return and line feed; null gives an empty string. For example
     * "a\tb\r\n" becomes "ab".
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\t|\\r|\\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * Chooses the upload from the Status extra: Task saves at once, ShesisEdit asks for
     * confirmation first, Report and MiddleReport use their own endpoints, and any other status
     * does nothing.
     */
    public void saveText(final String text) {
        if (intentStatus == Task) {
            SaveTaskBook(modules, text);
        } else if (intentStatus == ShesisEdit) {
            // Both buttons close the dialog, but only R.id.btn_ok goes on to SaveTaskBook; any
            // other button cancels the save.
            dialogNotice = new DialogLogin(EditorMobileWebViewActivity.this, R.style.MessageDialog, "确定修改?", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    dialogNotice.dismiss();
                    switch (id) {
                        case R.id.btn_ok:
                            SaveTaskBook(modules, text);
                            break;
                    }
                }
            });
            dialogNotice.show();
        } else if (intentStatus == Report) {
            saveReportMes(modules, text);
        } else if (intentStatus == MiddleReport) {
            saveMiddleReport(modules, text);
        }
    }

    /**
     * Shows the shared progress dialog and posts the text as the task book. On success the caller
     * gets RESULT_OK and this screen closes; on failure the server message is shown and the editor
     * stays open for a retry.
     */
    public void SaveTaskBook(Modules modules, final String text) {
        if (myProgressDialog == null) {
            new MyProgressDialog(EditorMobileWebViewActivity.this);
            myProgressDialog = MyProgressDialog.createDialog(EditorMobileWebViewActivity.this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        NetApi.Shesis.SaveTaskBook(loginId, student_id, taskId, modules, text, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                // The dialog is dismissed before the result is checked, so a failed reply also
                // frees the screen.
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(EditorMobileWebViewActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same flow as SaveTaskBook, sent through saveBeginReport for the Report status.
     */
    public void saveReportMes(Modules modules, final String text) {
        if (myProgressDialog == null) {
            new MyProgressDialog(EditorMobileWebViewActivity.this);
            myProgressDialog = MyProgressDialog.createDialog(EditorMobileWebViewActivity.this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        NetApi.Shesis.saveBeginReport(loginId, student_id, taskId, modules, text, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(EditorMobileWebViewActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Same flow again, sent through saveMiddleReport for the MiddleReport status.
     */
    public void saveMiddleReport(Modules modules, final String text) {
        if (myProgressDialog == null) {
            new MyProgressDialog(EditorMobileWebViewActivity.this);
            myProgressDialog = MyProgressDialog.createDialog(EditorMobileWebViewActivity.this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        NetApi.Shesis.saveMiddleReport(loginId, student_id, taskId, modules, text, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                // After dismissing, a success hands RESULT_OK back to the launching screen; an
                // error keeps the editor open and shows response.getMsg().
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(EditorMobileWebViewActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

}
