/*
 * Renders a multi-round conversation: type-1 beans show the user's utterance, and every other bean
 * shows a result. A result is a loading, error or no-data state, a speech line, or a card rendered
 * through a FastViewInstance. Card instances live in the inherited instances list, indexed by
 * adapter position, and each holder remembers in boundPosition the position it last used.
 * bindPosition runs on every bind path. It first destroys any instance left at the holder's old
 * position and then records the new one, so recycled rows do not keep running stale cards.
 */
package app.assistant.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ability.AbilityAppHolder;
import app.util.FileUtil;
import app.util.HagLogger;

import com.huawei.fastengine.fastview.FastViewInstance;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.ability.QueryCard;
import com.huawei.hag.assistant.bean.ability.QueryRelateApp;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquirySpeech;
import com.huawei.hag.assistant.bean.multiround.MultiRoundBean;
import com.huawei.hag.assistant.widget.ability.QueryCardView;
import huawei.widget.HwTextView;

import java.io.File;
import java.util.List;

/**
 * 多轮查询的适配器
 */
public class MultiRoundCardAdapter extends FastViewAdapter<MultiRoundCardAdapter.MultiRoundViewHolder> {
    private static final String TAG = "MultiRoundCardAdapter";

    /**
     * Type value of query rows. getItemViewType returns each bean's own type, so any other value
     * builds a result row.
     */
    private static final int VIEW_TYPE_QUERY = 1;

    public List<MultiRoundBean> items;

    public MultiRoundCardAdapter(List<MultiRoundBean> multiRoundBeans) {
        items = multiRoundBeans;
    }

    @NonNull
    @Override
    public MultiRoundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_QUERY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_multi_round_query, parent, false);
            return new QueryViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_multi_round_result, parent, false);
            return new ResultViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MultiRoundViewHolder holder, int position) {
        // A position past the end of the list binds nothing.
        if (position >= items.size()) {
            HagLogger.logWarn(TAG, "position is out of index");
            return;
        }
        MultiRoundBean multiRoundBean = items.get(position);
        if (multiRoundBean == null) {
            HagLogger.logWarn(TAG, "multiRoundBean is null!");
            return;
        }

        int itemType = multiRoundBean.getType();
        if (itemType == VIEW_TYPE_QUERY) {
            // An empty utterance shows a fixed placeholder string instead of blank text.
            if (TextUtils.isEmpty(multiRoundBean.getUtterance())) {
                holder.utteranceText.setText(R.string.speech_empty);
            } else {
                holder.utteranceText.setText(multiRoundBean.getUtterance());
            }
            // Query rows also go through bindPosition, so an instance left at this holder's
            // previous position is released.
            bindPosition(holder, position);
        } else {
            bindMultiRound(holder, multiRoundBean, position);
        }
    }

    @Override
    public int getItemCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= items.size()) {
            HagLogger.logWarn(TAG, "position is out of index");
            return VIEW_TYPE_QUERY;
        }
        return items.get(position).getType();
    }

    public final void bindMultiRound(@NonNull MultiRoundViewHolder holder, MultiRoundBean multiRoundBean,
            int position) {
        // 取消页面上控件的绘制
        final View exceptionContainer = holder.exceptionContainer;
        // Every state view is hidden first because holders are recycled; each branch below then
        // shows only the views for its own state.
        exceptionContainer.setVisibility(View.GONE);
        final View queryExceptionView = holder.queryExceptionView;
        queryExceptionView.setVisibility(View.GONE);
        final View noDataView = holder.noDataView;
        noDataView.setVisibility(View.GONE);
        final View loadingView = holder.loadingView;
        loadingView.setVisibility(View.GONE);
        final View jsNotExistContainer = holder.jsNotExistContainer;
        jsNotExistContainer.setVisibility(View.GONE);
        final QueryCardView cardView = holder.cardView;
        cardView.setVisibility(View.GONE);
        final HwTextView speechText = holder.speechText;
        speechText.setVisibility(View.GONE);
        holder.speechPadding.setVisibility(View.GONE);

        // States are checked in a fixed order: loading, then an error message, then no data with
        // no speech, then a missing card, and finally the card itself. Each early branch still
        // calls bindPosition before returning.
        if (multiRoundBean.isLoading()) {
            loadingView.setVisibility(View.VISIBLE);
            exceptionContainer.setVisibility(View.VISIBLE);
            bindPosition(holder, position);
            return;
        }

        if (!TextUtils.isEmpty(multiRoundBean.getErrorMsg())) {
            queryExceptionView.setVisibility(View.VISIBLE);
            exceptionContainer.setVisibility(View.VISIBLE);
            holder.exceptionInfoText.setText(multiRoundBean.getErrorMsg());
            bindPosition(holder, position);
            return;
        }

        String speech = getSpeechText(multiRoundBean);
        // 如果data为空，并且speech为空显示暂无查询结果
        if (multiRoundBean.isEmptyData() && TextUtils.isEmpty(speech)) {
            noDataView.setVisibility(View.VISIBLE);
            exceptionContainer.setVisibility(View.VISIBLE);
            bindPosition(holder, position);
            return;
        }
        setSpeechText(speechText, speech);
        QueryCard queryCard = multiRoundBean.getQueryCard();
        if (queryCard == null) {
            // With speech but no card, only the speech line set above stays visible; with neither,
            // the no-data view is shown.
            if (!TextUtils.isEmpty(speech)) {
                cardView.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.VISIBLE);
                exceptionContainer.setVisibility(View.VISIBLE);
            }
            bindPosition(holder, position);
            return;
        }
        boolean cardDisplayResult = displayCard(multiRoundBean, cardView, holder, queryCard,
                position);
        setSpeechPaddingVisible(holder, speech, cardDisplayResult);
    }

    public final void bindPosition(MultiRoundViewHolder holder, int position) {
        releaseCardInstance(holder, position);
        holder.boundPosition = position;
    }

    /**
     * Shows the spacer between speech and card only when both are visible. A rendered card with
     * speech "Sunny" shows it; a missing template file or empty speech hides it.
     */
    public final void setSpeechPaddingVisible(@NonNull MultiRoundViewHolder holder, String speech,
            boolean cardDisplayResult) {
        View speechPadding = holder.speechPadding;
        if (cardDisplayResult && !TextUtils.isEmpty(speech)) {
            speechPadding.setVisibility(View.VISIBLE);
        } else {
            speechPadding.setVisibility(View.GONE);
        }
    }

    public final boolean displayCard(MultiRoundBean multiRoundBean, QueryCardView cardView,
            MultiRoundViewHolder holder, QueryCard queryCard, int position) {
        HagLogger.logInfo(TAG, "start to display card");
        final View jsNotExistContainer = holder.jsNotExistContainer;
        final View exceptionContainer = holder.exceptionContainer;
        // The card needs its template script in local storage. When the file is missing, the row
        // shows an error naming the script and where it is expected: template id "weather" and
        // package "com.example" give "weather.js" under hag_test/com.example/.
        if (!FileUtil.fileExists(queryCard.getUrl())) {
            HagLogger.logError(TAG, "the card js is not exist");
            cardView.setVisibility(View.GONE);
            jsNotExistContainer.setVisibility(View.VISIBLE);
            exceptionContainer.setVisibility(View.VISIBLE);
            String templateJsName = queryCard.getTemplateId() + ".js";
            String appName = queryCard.getAppPkgName();
            String absolutePath = "hag_test" + File.separator + appName
                    + File.separator + templateJsName;
            String errorMessage = AbilityAppHolder.getInstance()
                    .getApp()
                    .getString(R.string.card_js_not_found, templateJsName, absolutePath);
            holder.jsNotExistText.setText(errorMessage);
            bindPosition(holder, position);
            return false;
        }
        jsNotExistContainer.setVisibility(View.GONE);
        cardView.setVisibility(View.VISIBLE);
        QueryRelateApp queryRelateApp = multiRoundBean.getQueryRelateApp();
        // When the bean has no related app, a fixed default app id and package are used so the
        // card can still render.
        if (queryRelateApp == null) {
            queryRelateApp = new QueryRelateApp();
            queryRelateApp.setAppId("1000000");
            queryRelateApp.setPkgName("com.huawei.hag.card.demo");
            HagLogger.logInfo(TAG, "QueryRelateApp is null, use default!");
        }
        // Runs before setCardData, so the instance at the holder's previous position is destroyed
        // before this position's card is set up with the shared instances list.
        bindPosition(holder, position);
        cardView.setCardData(queryCard, queryRelateApp, instances);
        cardView.renderCard(position, null);
        return true;
    }

    public final void setSpeechText(HwTextView speechTextView, String speech) {
        // Empty speech leaves the view hidden, as bindMultiRound left it.
        if (TextUtils.isEmpty(speech)) {
            return;
        }
        speechTextView.setVisibility(View.VISIBLE);
        speechTextView.setText(speech);
    }

    /**
     * Type matching ignores case. A missing speech or an unknown type yields an empty string,
     * which the callers treat as no speech.
     */
    public final String getSpeechText(MultiRoundBean multiRoundBean) {
        // 返回speech内容，如果type为TEXT，则返回text，如果type为SSML，则返回SSML中重要的text文本
        InquirySpeech speech = multiRoundBean.getSpeech();
        if (speech == null) {
            return "";
        }
        if ("TEXT".equalsIgnoreCase(speech.getType())) {
            return speech.getText();
        } else if ("SSML".equalsIgnoreCase(speech.getType())) {
            return extractSsmlText(speech.getSsml());
        } else {
            HagLogger.logWarn(TAG, "unknown inquirySpeech type");
            return "";
        }
    }

    /**
     * Returns only the text between "<speak>" and the next tag. For
     * "<speak>Hello<break/>world</speak>", speakIndex is 0, start is 7 and end is 12, giving
     * "Hello". If no tag follows, the text runs to the end, and a string without "<speak>" is
     * returned unchanged.
     */
    public final String extractSsmlText(String ssml) {
        int speakIndex = ssml.indexOf("<speak>");
        int start = speakIndex + "<speak>".length();
        int end = ssml.indexOf("<", start);
        if (end < 0) {
            end = ssml.length();
        }
        if (speakIndex >= 0) {
            return ssml.substring(start, end);
        }
        return ssml;
    }

    public final void releaseCardInstance(MultiRoundViewHolder holder, int position) {
        int lastPosition = holder.boundPosition;
        // 将之前占用的资源进行释放
        if (lastPosition != -1 && lastPosition != position && lastPosition < instances.size()) {
            FastViewInstance instance = instances.get(lastPosition);
            if (instance != null) {
                // Pauses, stops and destroys in lifecycle order, then clears the slot so the
                // instance is neither reused nor destroyed twice.
                instance.onPause();
                instance.onStop();
                instance.onDestroy();
                instances.set(lastPosition, null);
            }
        }
    }

    /**
     * 结果列表子view
     */
    public class ResultViewHolder extends MultiRoundViewHolder {
        /**
         * Result rows look up every state view, while query rows look up only the utterance text,
         * so result-only fields stay null in query holders.
         */
        public ResultViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.query_card_view);
            speechText = itemView.findViewById(R.id.speech);
            speechPadding = itemView.findViewById(R.id.speech_padding);
            exceptionContainer = itemView.findViewById(R.id.rl_exception);
            jsNotExistContainer = itemView.findViewById(R.id.ll_js_not_exist);
            jsNotExistText = itemView.findViewById(R.id.tv_js_not_exist);
            queryExceptionView = itemView.findViewById(R.id.rl_query_exception);
            exceptionInfoText = itemView.findViewById(R.id.htv_exception_info);
            noDataView = itemView.findViewById(R.id.rl_query_no_data);
            loadingView = itemView.findViewById(R.id.rl_pb_loading);
        }
    }

    /**
     * 问题列表子view
     */
    public class QueryViewHolder extends MultiRoundViewHolder {
        public QueryViewHolder(View itemView) {
            super(itemView);
            utteranceText = itemView.findViewById(R.id.htv_utterance);
        }
    }

    public class MultiRoundViewHolder extends RecyclerView.ViewHolder {

        public View exceptionContainer; // 异常顶级容器，包括js未下载、查询失败、暂无查询结果、加载中

        public HwTextView utteranceText; // 问题文本内容

        public View speechPadding;

        public HwTextView speechText; // speech文本view

        public QueryCardView cardView; // 卡片容器

        public View jsNotExistContainer; // js不存在的异常容器

        public HwTextView jsNotExistText; // js不存在的异常文本显示

        public HwTextView exceptionInfoText; // 异常信息，设置不同的值来显示

        public View noDataView; // 无数据显示

        public View loadingView; // 加载中容器

        public View queryExceptionView; // 查询失败容器

        /**
         * Stays -1 until bindPosition first records a position.
         */
        public int boundPosition = -1;

        public MultiRoundViewHolder(View itemView) {
            super(itemView);
        }
    }
}
