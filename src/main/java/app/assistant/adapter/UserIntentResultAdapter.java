package app.assistant.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AbilityUtils;
import app.util.FileUtil;
import app.util.HagLogger;
import app.util.ImageUtil;
import app.util.ThreadUtil;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.ability.QueryCard;
import com.huawei.hag.assistant.bean.ability.QueryRelateApp;
import com.huawei.hag.assistant.widget.ability.QueryCardView;
import huawei.widget.HwTextView;

import java.util.List;

/**
 * Binds one query card per row; a row shows either the rendered card or a notice that the card's
 * script file is absent.
 */
public class UserIntentResultAdapter extends FastViewAdapter<UserIntentResultAdapter.IntentResultHolder> {
    /**
     * 卡片的列表
     */
    public List<QueryCard> cards;

    /**
     * 查询意图对应的App信息
     */
    public QueryRelateApp relateApp;

    /**
     * 上下文
     */
    public Context context;

    /**
     * 渲染卡片时使用的数据
     */
    public volatile String jsSource;

    /**
     * 构造函数
     *
     * @param cards 卡片集合
     * @param relateApp 查询意图对应的App信息
     * @param source js源码
     * @param context 上下文
     */
    public UserIntentResultAdapter(List<QueryCard> cards, QueryRelateApp relateApp,
        String source, Context context) {
        this.cards = cards;
        this.relateApp = relateApp;
        this.context = context;

        // Encoding runs on a background thread, so jsSource stays null until the task ends; rows
        // bound before then are bound again when it ends.
        setJsSource(source);
    }

    /**
     * Constructor of the other version's screens: the image goes to the cards as it is, Base64
     * encoded. The context is taken from the list when the rows are created.
     *
     * @param cards 卡片集合
     * @param relateApp 查询意图对应的App信息
     * @param images 图片内容，可为空
     */
    public UserIntentResultAdapter(List<QueryCard> cards, QueryRelateApp relateApp, byte[] images) {
        this.cards = cards;
        this.relateApp = relateApp;
        jsSource = images == null || images.length == 0 ? null : Base64.encodeToString(images, Base64.DEFAULT);
    }

    /**
     * 设置js源码
     *
     * @param source js源码
     */
    public void setJsSource(String source) {
        // An empty source clears jsSource at once, while a non-empty one is set only when the
        // background task finishes, and the rows are then bound again.
        if (!TextUtils.isEmpty(source)) {
            ThreadUtil.submit(() -> {
                jsSource = ImageUtil.encodeImageToBase64(source);
                new Handler(Looper.getMainLooper()).post(this::notifyDataSetChanged);
            });
        } else {
            jsSource = null;
        }
    }

    /**
     * 获取item数量
     *
     * @return 返回item数量
     */
    @Override
    public int getItemCount() {
        int count = 0;

        // A null card list counts as zero rows.
        if (this.cards != null) {
            count = this.cards.size();
        }

        return count;
    }

    /**
     * 设置卡片数据列表
     *
     * @param cards 卡片列表
     */
    public void setCards(List<QueryCard> cards) {
        // No notify call is made here; callers refresh the list themselves.
        this.cards = cards;
    }

    /**
     * 创建意图结果的视图
     *
     * @param viewGroup 父View
     * @param i 指定ViewType
     * @return 返回视图荷载
     */
    @NonNull
    @Override
    public IntentResultHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Replaces the constructor's context with the parent's; the bind step formats its notice
        // text from this one.
        context = viewGroup.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_user_intention_result, viewGroup, false);
        return new IntentResultHolder(view);
    }

    /**
     * 设置视图荷载
     *
     * @param intentResultHolder 视图内容
     * @param i 卡片在列表中位置
     */
    @Override
    public void onBindViewHolder(@NonNull IntentResultHolder intentResultHolder, int i) {
        QueryCard card = AbilityUtils.getListItem(cards, i);

        // A null card leaves the holder untouched, including visibility from an earlier bind.
        if (card == null) {
            return;
        }
        HagLogger.logInfo("UserIntentResultAdapter", "start to display card");
        QueryCardView showCard = intentResultHolder.cardView;
        LinearLayout jsNotExistLayout = intentResultHolder.jsNotExistLayout;
        TextView jsNotExistText = intentResultHolder.jsNotExistText;

        // The card URL is checked as a local file path before rendering is attempted.
        if (!FileUtil.fileExists(card.getUrl())) {
            HagLogger.logError("UserIntentResultAdapter", "the card js is not exist");
            // Both views get an explicit visibility in each branch because holders are recycled
            // between rows.
            showCard.setVisibility(View.GONE);
            jsNotExistLayout.setVisibility(View.VISIBLE);
            // Template id "weather" gives "weather.js", passed as both format arguments.
            String cardFileName = card.getTemplateId() + ".js";
            jsNotExistText.setText(context.getString(R.string.card_js_no_found, cardFileName,
                cardFileName));
        } else {
            jsNotExistLayout.setVisibility(View.GONE);
            showCard.setVisibility(View.VISIBLE);
            showCard.setCardData(card, relateApp, instances);
            // The row position and the current jsSource, which may still be null, go to the
            // renderer.
            showCard.renderCard(i, jsSource);
        }
    }

    /**
     * 设置关联的App信息
     *
     * @param queryRelateApp 关联的App信息
     */
    public void setRelateApp(QueryRelateApp queryRelateApp) {
        this.relateApp = queryRelateApp;
    }

    /**
     * 视图保持类
     */
    public class IntentResultHolder extends RecyclerView.ViewHolder {
        public QueryCardView cardView;
        public LinearLayout jsNotExistLayout;
        public HwTextView jsNotExistText;

        public IntentResultHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.query_card_view);
            jsNotExistLayout = itemView.findViewById(R.id.ll_js_not_exist);
            jsNotExistText = itemView.findViewById(R.id.tv_js_not_exist);
        }
    }
}
