/*
 * Shows cloud cards in a list. Each card is rendered from its local template script through the
 * inherited instances list, or, when that file is missing, an error line names the script.
 */
package app.assistant.adapter;

import android.content.Context;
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

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.distribution.Card;
import com.huawei.hag.assistant.widget.ability.CardView;
import huawei.widget.HwTextView;

import java.util.List;

/**
 * 云上卡片的适配器
 */
public class OnlineCardAdapter extends FastViewAdapter<OnlineCardAdapter.CardViewHolder> {
    private static final String TAG = "OnlineCardAdapter";

    public List<Card> cards;

    public Context context;

    public OnlineCardAdapter(List<Card> cards, Context context) {
        this.cards = cards;
        this.context = context;
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context replaces the one given to the constructor, so resource strings are
        // read from the context the list is shown in.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_list, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        Card card = AbilityUtils.getListItem(cards, position);
        if (card == null) {
            return;
        }

        final CardView cardView = holder.cardView;
        final LinearLayout noTemplateJsLayout = holder.jsNotExistLayout;
        final TextView tvTemplateJsText = holder.jsNotExistText;
        // The template file is checked before rendering. Template id "news" gives "news.js", which
        // is passed as both format arguments of the error string.
        if (!FileUtil.fileExists(card.getCardTemplateUrl())) {
            HagLogger.logError(TAG, "the card js is not exist");
            // Only one of the card view and the error layout is visible, so a recycled row does
            // not show both.
            cardView.setVisibility(View.GONE);
            noTemplateJsLayout.setVisibility(View.VISIBLE);
            String templateId = card.getCardTemplateId();
            String jsName = templateId + ".js";
            String errorMessage = context.getString(R.string.card_js_no_found, jsName, jsName);
            tvTemplateJsText.setText(errorMessage);
        } else {
            // 显示卡片
            noTemplateJsLayout.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);
            // The card receives the shared instances list before renderCard draws it.
            cardView.setCard(card, instances);
            cardView.renderCard();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null != cards ? cards.size() : 0;
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;

        public LinearLayout jsNotExistLayout;

        public HwTextView jsNotExistText;

        public CardViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.query_card_view);
            jsNotExistLayout = itemView.findViewById(R.id.ll_js_not_exist);
            jsNotExistText = itemView.findViewById(R.id.tv_js_not_exist);
        }
    }
}
