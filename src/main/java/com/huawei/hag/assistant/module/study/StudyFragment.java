/*
 * Shows the tutorial page: a toolbar plus six guide and FAQ cards, each of which opens a web
 * document through ActivityUtil.openUrl when tapped. initView makes this fragment the click
 * listener of every card, and onClick maps the tapped card's id to its page. initData has nothing
 * to load.
 */
package com.huawei.hag.assistant.module.study;

import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hag.assistant.R;
import app.assistant.queryresult.BaseFragment;
import app.util.ActivityUtil;

/**
 * 学习页面
 *
 */
public class StudyFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_study;
    }

    @Override
    public void initView(View rootView) {
        initToolbar(rootView, getString(R.string.tutorial));
        // The same local variable is reused for each card, and every card is made clickable and
        // routed to onClick; a card left out here would not respond to taps.
        LinearLayout linearLayout = rootView.findViewById(R.id.card_guide_layout);
        linearLayout.setClickable(true);
        linearLayout.setOnClickListener(this);
        linearLayout = rootView.findViewById(R.id.straight_guide_layout);
        linearLayout.setClickable(true);
        linearLayout.setOnClickListener(this);
        linearLayout = rootView.findViewById(R.id.straight_faq_layout);
        linearLayout.setClickable(true);
        linearLayout.setOnClickListener(this);
        linearLayout = rootView.findViewById(R.id.content_guide_layout);
        linearLayout.setClickable(true);
        linearLayout.setOnClickListener(this);
        linearLayout = rootView.findViewById(R.id.content_faq_layout);
        linearLayout.setClickable(true);
        linearLayout.setOnClickListener(this);
        linearLayout = rootView.findViewById(R.id.card_faq_layout);
        linearLayout.setClickable(true);
        linearLayout.setOnClickListener(this);
    }

    /**
     * Nothing to load, because the page content is static layout and a fixed set of pages.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; any id other than the six cards is ignored.
        switch (v.getId()) {
            case R.id.card_guide_layout:
                ActivityUtil.openUrl(getContext(),
                        "https://developer.huawei.com/consumer/cn/doc/distribution/service/5060302");
                break;
            case R.id.straight_guide_layout:
                ActivityUtil.openUrl(getContext(),
                        "https://developer.huawei.com/consumer/cn/doc/distribution/service/5060303");
                break;
            // This FAQ card and content_faq_layout open the same page.
            case R.id.straight_faq_layout:
                ActivityUtil.openUrl(getContext(),
                        "https://developer.huawei.com/consumer/cn/doc/distribution/service/5060601");
                break;
            case R.id.content_guide_layout:
                ActivityUtil.openUrl(getContext(),
                        "https://developer.huawei.com/consumer/cn/doc/distribution/service/5060301");
                break;
            case R.id.content_faq_layout:
                ActivityUtil.openUrl(getContext(),
                        "https://developer.huawei.com/consumer/cn/doc/distribution/service/5060601");
                break;
            case R.id.card_faq_layout:
                ActivityUtil.openUrl(getContext(),
                        "https://developer.huawei.com/consumer/cn/doc/distribution/service/5060602");
                break;
            default:
                break;
        }
    }
}
