/*
 * Turns a content inquiry reply into screen output. showInquiryResult reads the raw body and
 * parses it with fastjson. For a code of "0" it walks every intent, ability and command, turning
 * each Render card into a ContentAbilityCard in mCardList while the card file downloads in the
 * background. It then shows the raw JSON, reveals the show-card button when cards exist, and
 * records the first ability ID through the presenter. The presenter is subscribed when the
 * activity is created or the exception view is tapped, and unsubscribed on pause; the button hands
 * mCardList and the request images to ContentCardActivity.
 */
package com.huawei.hag.assistant.module.content;

import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.inquiry.CardParams;
import com.huawei.hag.assistant.bean.inquiry.ContentAbilityCard;
import com.huawei.hag.assistant.bean.inquiry.ContentReqParam;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryAbilityReply;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultBody;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultCommand;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultHead;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultIntent;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryRsp;
import com.huawei.hag.assistant.data.remote.AbilityApi;
import com.huawei.hag.assistant.data.remote.RetrofitFactory;
import com.huawei.hag.assistant.module.base.BaseMvpFragment;
import com.huawei.hag.assistant.util.ExternalStorageUtil;
import com.huawei.hag.assistant.util.FileUtil;
import com.huawei.hag.assistant.util.Logger;
import com.huawei.secure.android.common.intent.SafeBundle;

import com.huawei.support.widget.HwButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import app.widget.json.JsonContentAdapter;

public class ContentAbilityResultFragment
        extends BaseMvpFragment<ContentInquiryContract.Presenter>
        implements OnClickListener, ContentInquiryContract.View {
    private static final String TAG = "ContentAbilityResultFragment";

    /**
     * lastIndexOf returns -1 when the character is absent; getCardName compares its result against
     * this value.
     */
    private static final int MINUSINDEX = -1;

    private RelativeLayout mContentAbilityRl;

    private RecyclerView mJsonRecyclerView;

    private JsonContentAdapter mJsonAdapter;

    private HwButton mShowCardBtn;

    private ContentInquiryContract.Presenter mPresenter;

    /**
     * Emptied only in onActivityCreated, so cards from each handled reply are appended to what is
     * already here. Because it is an ArrayList, goContentCardActivity can pass it as Serializable.
     */
    private List<ContentAbilityCard> mCardList = new ArrayList<>(4);

    /**
     * 根据参数构造ContentAbilityResultFragment
     *
     * @param bundle 参数
     * @return ContentAbilityResultFragment
     */
    public static ContentAbilityResultFragment newInstance(@NonNull Bundle bundle) {
        ContentAbilityResultFragment fragment = new ContentAbilityResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_content_ability_result;
    }

    @Override
    protected void initView(View view) {
        mContentAbilityRl = view.findViewById(R.id.rl_content_ability_data);
        mShowCardBtn = view.findViewById(R.id.hbtn_content_show_card);
        mShowCardBtn.setOnClickListener(this);
        // Stays hidden until setShowCardBtn finds at least one card.
        mShowCardBtn.setVisibility(View.INVISIBLE);
        mJsonRecyclerView = view.findViewById(R.id.rv_json_view_text);
        mJsonRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mJsonAdapter = new JsonContentAdapter();
        mJsonRecyclerView.setAdapter(mJsonAdapter);

        // Tapping the exception view retries the inquiry by subscribing the presenter again, if
        // one has been set.
        mExceptionRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPresenter != null) {
                    mPresenter.subscribe();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hbtn_content_show_card:
                goContentCardActivity();
                break;
            default:
                break;
        }
    }

    private void goContentCardActivity() {
        // The arguments are the bundle given to newInstance; its "content_req_param" entry
        // supplies the images.
        SafeBundle bundle = new SafeBundle(getArguments());
        ContentReqParam reqParam = (ContentReqParam) bundle.getParcelable("content_req_param");
        // Without a request parameter, an empty array is sent so the "image" entry is still
        // present.
        byte[] images = new byte[0];
        if (reqParam != null) {
            images = reqParam.getImages();
        }
        // ContentCardActivity reads the "content_key" bundle and the "image" and "card_list"
        // entries set here.
        Intent intent = new Intent(getContext(), ContentCardActivity.class);
        Bundle paramBundle = new Bundle();
        paramBundle.putByteArray("image", images);
        paramBundle.putSerializable("card_list", (Serializable) mCardList);
        intent.putExtra("content_key", paramBundle);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.info(TAG, "onActivityCreated...");
        // Clearing before subscribing means the card list starts empty for this load.
        clearContentAbilityData();
        if (mPresenter != null) {
            mPresenter.subscribe();
        }
    }

    @Override
    public void onPause() {
        Logger.info(TAG, "onPause...");
        super.onPause();
        if (mPresenter != null) {
            // Pausing stops the presenter's work. This class subscribes again only on activity
            // creation or on an exception-view tap.
            mPresenter.unsubscribe();
        }
    }

    @Override
    public void setPresenter(ContentInquiryContract.Presenter presenter) {
        mPresenter = presenter;
        if (mPresenter == null) {
            Logger.error(TAG, "the mPresenter is null");
        }
    }

    @Override
    public void showInquiryResult(ResponseBody inquiryRsp) {
        onHideInfo();
        downloadAndSendCard(inquiryRsp);
    }

    private void clearContentAbilityData() {
        if (mCardList != null) {
            mCardList.clear();
        }
    }

    private void downloadAndSendCard(ResponseBody inquiryRsp) {
        String body = null;
        InquiryRsp data = null;
        try {
            // string() consumes the body, so the text is kept in body for both the JSON view and
            // the parse. A read or parse failure leaves data null and ends in the no-data view.
            body = inquiryRsp.string();
            data = JSONObject.parseObject(body, InquiryRsp.class);
        } catch (IOException e) {
            Logger.error(TAG, "read inquiry response body fail:" + e.getMessage());
        } catch (JSONException e) {
            Logger.error(TAG, "read inquiry response body fail:" + e.getMessage());
        }
        if (data == null) {
            Logger.warn(TAG, "the inquiryRsp is null!");
            onShowNoData();
            return;
        }

        String code = data.getCode();
        // Any code other than "0" (compared ignoring case) shows the reply's desc in the exception
        // view and skips card handling; for example, a code of "1" stops here.
        if (!"0".equalsIgnoreCase(code)) {
            onShowExceptionInfo(true, data.getDesc());
            return;
        }
        // The raw text is passed on so the JSON view shows the reply exactly as received.
        handleResultIntents(body, data);
    }

    private void handleResultIntents(String body, InquiryRsp data) {
        List<InquiryResultIntent> intentList = data.getResultIntents();
        // Without intents the JSON is still shown, but the card button and the history record are
        // left untouched.
        if (intentList == null) {
            Logger.warn(TAG, "the intentRsps is null!");
            showContentAbilityJson(body);
            return;
        }

        // Holds the first non-empty ability ID across all intents. For replies whose IDs are null,
        // "a1" and "b2", the result is "a1"; if none is found, "" is saved.
        String abilityId = "";
        for (InquiryResultIntent resultIntent : intentList) {
            List<InquiryAbilityReply> abilityList = resultIntent.getAbilities();
            if (abilityList == null) {
                continue;
            }

            for (InquiryAbilityReply reply : abilityList) {
                if (TextUtils.isEmpty(abilityId)) {
                    abilityId = reply.getAbilityId();
                }
                List<InquiryResultCommand> cmdList = reply.getCommands();
                if (cmdList == null) {
                    continue;
                }
                for (InquiryResultCommand cmd : cmdList) {
                    // Each command adds at most one card; rejected commands are only logged.
                    handlerCommand(mCardList, cmd);
                }
            }
        }
        // Runs after every command has been handled, so the button reflects the full card list.
        setShowCardBtn();
        showContentAbilityJson(body);
        // 查询内容时不保存用户请求参数
        saveData("", abilityId);
    }

    private void handlerCommand(List<ContentAbilityCard> list, InquiryResultCommand cmd) {
        InquiryResultHead headBean = cmd.getHead();
        // Only a head whose namespace is exactly "Render" (case-sensitive) yields a card.
        if (headBean == null || !"Render".equals(headBean.getNamespace())) {
            Logger.warn(TAG, "headBean is null or name space is not Render");
            return;
        }

        InquiryResultBody body = cmd.getBody();
        if (body == null) {
            Logger.warn(TAG, "command has no body");
            return;
        }

        InquiryResultBody.CardBean card = body.getCard();
        if (card == null) {
            Logger.warn(TAG, "command body has no card");
            return;
        }

        addCardToList(list, body, card);
    }

    /**
     * 添加卡片到列表中
     */
    private void addCardToList(List<ContentAbilityCard> cardList, InquiryResultBody body,
            InquiryResultBody.CardBean card) {
        String url = card.getUrl();
        // The folder name is appended to the test directory path without a separator, so the
        // result depends on that path ending in one. A failed mkdirs is only logged, and the code
        // carries on.
        File dir = new File(ExternalStorageUtil.getTestDirectory(getContext()) + "com.hag.test");
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Logger.error(TAG, " dir.mkdirs() failed");
            }
        }

        String name = getCardName(url);
        // A null name (a URL path without "/") skips the card. An empty or malformed URL gives ""
        // instead, which skips the card too.
        if (!TextUtils.isEmpty(name)) {
            File fileName = new File(dir, name);
            // 如果文件已存在则删除
            if (fileName.exists()) {
                if (!fileName.delete()) {
                    Logger.error(TAG, " fileName.delete() failed");
                }
            } else {
                // A fresh empty file is created only when none existed; an existing file is
                // deleted and is not recreated here before the download starts.
                try {
                    fileName.createNewFile();
                } catch (IOException e) {
                    Logger.error(TAG, "createNewFile:" + e.getMessage());
                }
            }
            // The download runs asynchronously, so the card below is added to the list, with its
            // path, before the file is written.
            startDownloadCard(url, fileName);
            ContentAbilityCard abilityCard = null;
            try {
                // The canonical path becomes the card URL, so ContentCardActivity gets a local
                // file path instead of the remote address.
                abilityCard = buildAbilityCard(card, fileName.getCanonicalPath());
            } catch (IOException e) {
                Logger.error(TAG, e.getMessage());
            }
            setCardParam(abilityCard, body.getTemplateContent());
            cardList.add(abilityCard);
        }
    }

    private ContentAbilityCard buildAbilityCard(InquiryResultBody.CardBean card, String path) {
        ContentAbilityCard abilityCard = new ContentAbilityCard();
        abilityCard.setCardId(card.getCardId());
        // The card ID serves as both the ID and the display name.
        abilityCard.setName(card.getCardId());
        abilityCard.setTemplateId(card.getTemplatedId());
        abilityCard.setUrl(path);
        return abilityCard;
    }

    private void setShowCardBtn() {
        // The button is visible with one or more cards and invisible otherwise, so it keeps its
        // layout space.
        if (mCardList != null && !mCardList.isEmpty()) {
            mShowCardBtn.setVisibility(View.VISIBLE);
        } else {
            mShowCardBtn.setVisibility(View.INVISIBLE);

        }
    }

    private void showContentAbilityJson(String body) {
        Logger.info(TAG, "show content ability json:");
        // Reveals the data area and replaces the adapter's text with the whole reply.
        mContentAbilityRl.setVisibility(View.VISIBLE);
        Logger.debug(TAG, "the json result:" + body);
        mJsonAdapter.setJsonText(body);
        mJsonAdapter.notifyDataSetChanged();
    }

    private void saveData(String reqParam, String abilityId) {
        try {
            // android.database.SQLException is unchecked; catching it keeps a failed history write
            // from interrupting the result screen.
            mPresenter.saveInquiryAbility(reqParam, abilityId);
        } catch (SQLException e) {
            Logger.error(TAG, "add history data fail:" + e.getMessage());
        }
    }

    /**
     * 设置卡片参数
     */
    private void setCardParam(ContentAbilityCard card, Object templateContent) {
        // With no template content, the card keeps whatever parameters it already has.
        if (templateContent == null) {
            return;
        }

        // The content is encoded twice: first to a JSON string stored in CardParams, then
        // CardParams itself is encoded, so the outer JSON carries the inner JSON as an escaped
        // string. For content {"a":1}, the inner string {"a":1} appears as "{\"a\":1}" in the
        // result.
        Gson gson = new Gson();
        CardParams params = new CardParams();
        params.setCardParams(gson.toJson(templateContent));
        String cardParam = gson.toJson(params);
        Logger.debug(TAG, "cardParam:" + cardParam);
        card.setParameters(cardParam);
    }

    private String getCardName(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.warn(TAG, "the url is null.");
            return "";
        }
        String name = null;
        try {
            URL netUrl = new URL(url);
            String path = netUrl.getPath();
            Logger.debug(TAG, "path:" + path);
            int index = path.lastIndexOf("/");
            if (index != MINUSINDEX) {
                name = path.substring(index + 1);
            }
            Logger.debug(TAG, "name:" + name);
        } catch (MalformedURLException e) {
            Logger.error(TAG, "");
            return "";
        }
        return name;
    }

    private void startDownloadCard(String url, final File file) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Logger.info(TAG, "start to download card");
        // The request and the map that saves the body run on the io scheduler; only the log of the
        // save result moves to the main thread. The returned Disposable is not kept.
        RetrofitFactory.getRetrofit().create(AbilityApi.class).downloadFile(url)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).map(new Function<ResponseBody, Boolean>() {
            @Override
            public Boolean apply(ResponseBody responseBody) {
                return FileUtil.saveFile(file, responseBody.source());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) {
                Logger.info(TAG, "save file :" + result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger.error(TAG, "download fail throwable :" + throwable.getMessage());
            }
        });
    }
}
