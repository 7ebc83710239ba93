/*
 * Shows a web page whose title and URL arrive as Intent extras; the back button closes the screen.
 * init only sets mContext and reads those extras.
 */
package com.velreren.qiyidiba.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.utils.RegexUtil;

public class PushMessageActivity  extends BaseActivity{

    @Bind(R.id.ib_back)
    ImageButton mBack;
    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.wb_view)
    WebView wb_view;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_pushmessage;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;
        initDatas();
    }

    private void initDatas() {
        // RegexUtil.isEmpty guards each extra. A missing title keeps the layout's text, and a
        // missing url leaves the WebView blank.
        if(!RegexUtil.isEmpty(getIntent().getStringExtra("title"))){
            mTitle.setText(getIntent().getStringExtra("title"));
        }
        if(!RegexUtil.isEmpty(getIntent().getStringExtra("url"))){
            String url = getIntent().getStringExtra("url");
            // With a WebViewClient set, links navigate inside this WebView instead of going to a
            // browser. JavaScript is enabled before loadUrl so the page's scripts run on the first
            // load.
            wb_view.setWebChromeClient(new WebChromeClient());
            wb_view.setWebViewClient(new WebViewClient());
            wb_view.getSettings().setJavaScriptEnabled(true);
            wb_view.loadUrl(url);
        }
    }

    @OnClick({R.id.ib_back})
    public void onClick(View view){
        switch (view.getId()){
            // Back finishes the activity directly instead of stepping back through the WebView's
            // history.
            case R.id.ib_back:
                finish();
                break;

        }
    }
    
}
