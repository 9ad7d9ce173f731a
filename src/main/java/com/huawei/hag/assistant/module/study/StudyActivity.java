/*
 * Help screen with four clickable rows, each of which opens a tutorial web page. initViews makes
 * the activity the click listener for all four rows. onClick maps the clicked view id to a DocUrls
 * address, and openWebPage wraps that address in a WebType for WebViewActivity.
 */
package com.huawei.hag.assistant.module.study;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.ability.config.DocUrls;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.common.WebType;
import com.huawei.hag.assistant.module.base.BaseActivity;
import com.huawei.hag.assistant.module.common.WebViewActivity;

/**
 * Help
 */
public class StudyActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.activity_study;
    }

    @Override
    public void initViews() {
        LinearLayout layoutCardGuide = findViewById(R.id.card_guide_layout);
        LinearLayout layoutStraightGuide = findViewById(R.id.straight_guide_layout);
        LinearLayout layoutContentGuide = findViewById(R.id.content_guide_layout);
        LinearLayout layoutFaqGuide = findViewById(R.id.faq_layout);

        layoutCardGuide.setClickable(true);
        layoutCardGuide.setOnClickListener(this);

        layoutStraightGuide.setClickable(true);
        layoutStraightGuide.setOnClickListener(this);

        layoutContentGuide.setClickable(true);
        layoutContentGuide.setOnClickListener(this);

        layoutFaqGuide.setClickable(true);
        layoutFaqGuide.setOnClickListener(this);
    }

    /**
     * Every page gets the same tutorial title, whichever row was tapped; only the url differs.
     */
    public final void openWebPage(String url) {
        WebType webType = new WebType();
        webType.setTitle(getString(R.string.tutorial));
        webType.setUrl(url);
        WebViewActivity.start(this, webType);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        // The pairing is fixed here: the card guide row opens the submit document, the straight
        // guide row the review document, the content guide row the deploy document and the FAQ row
        // the publish document. Ids outside these four do nothing.
        switch (v.getId()) {
            case R.id.card_guide_layout:
                openWebPage(DocUrls.getSubmitDocUrl());
                break;
            case R.id.straight_guide_layout:
                openWebPage(DocUrls.getReviewDocUrl());
                break;
            case R.id.content_guide_layout:
                openWebPage(DocUrls.getDeployDocUrl());
                break;
            case R.id.faq_layout:
                openWebPage(DocUrls.getPublishDocUrl());
                break;
            default:
                break;
        }
    }
}
