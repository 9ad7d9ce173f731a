/*
 * Shows a list of Card objects in a RecyclerView. Each row's CardView is bound to its Card along
 * with the fast view instance list held by BaseCardAdapter, then told to render.
 */
package com.huawei.hag.assistant.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.distribution.Card;
import com.huawei.hag.assistant.util.CommonUtil;
import com.huawei.hag.assistant.widget.ability.CardView;

import java.util.List;

/**
 * recycle list adapter of online cards
 *
 */

public class OnlineCardAdapter extends BaseCardAdapter<OnlineCardAdapter.ViewHolder> {
    /**
     * Set by the constructor and held by reference; null gives no rows.
     */
    private List<Card> mCardList;

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Card card = CommonUtil.getItem(mCardList, position);
        if (card != null) {
            // Binding must come before render, which draws from the bound card. Positions with no
            // card skip both, so the row keeps its earlier content.
            holder.cardView.bindCard(card, mFastViewInstanceList);
            holder.cardView.render();
        }
    }

    @Override
    public int getItemCount() {
        return mCardList != null ? mCardList.size() : 0;
    }

    /**
     * CardView holder class
     *
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row, by the query_card_view id.
         */
        CardView cardView;

        ViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.query_card_view);
        }
    }

    /**
     * construction method of OnlineCardAdapter
     *
     * @param cardList card list
     */
    public OnlineCardAdapter(List<Card> cardList) {
        mCardList = cardList;
    }
}
