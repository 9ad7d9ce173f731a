/*
 * Shows query result cards in a RecyclerView, one QueryCardView per QueryCard. On each bind the
 * view receives the card, the shared QueryRelateApp and the fast view instance list from
 * BaseCardAdapter, then renders with an optional Base64 image string built from the stored image
 * bytes. setCardData swaps the related-app data used by later binds.
 */
package com.huawei.hag.assistant.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.ability.QueryCard;
import com.huawei.hag.assistant.bean.ability.QueryRelateApp;
import com.huawei.hag.assistant.util.CommonUtil;
import com.huawei.hag.assistant.util.Logger;
import com.huawei.hag.assistant.widget.ability.QueryCardView;

import java.util.List;

/**
 * Recycle list adapter for user to query the results, invoking each capability to display the card
 *
 */

public class UserIntentResultAdapter extends BaseCardAdapter<UserIntentResultAdapter.ViewHolder> {
    private static final String TAG = "UserIntentResultAdapter";
    /**
     * Held by reference; null gives zero rows.
     */
    private List<QueryCard> mQueryCardList;

    /**
     * Shared by every row. Replaced through setCardData, which reaches only rows bound after the
     * swap.
     */
    private QueryRelateApp mQueryRelateApp;

    /**
     * A private copy of the caller's bytes, or null when none were given.
     */
    private byte[] mImages;

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_intention_result,
                viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        QueryCard queryCard = CommonUtil.getItem(mQueryCardList, i);
        if (queryCard != null) {
            Logger.info(TAG, "start to display card");
            viewHolder.queryCardView.bindCard(queryCard, mQueryRelateApp, mFastViewInstanceList);
            // An empty string is passed on when there are no image bytes, so render is always
            // called with a non-null value.
            String imageBase64 = "";
            if (mImages != null && mImages.length != 0) {
                // Re-encoded on every bind. With Base64.DEFAULT, the output string has line breaks
                // inserted.
                imageBase64 = Base64.encodeToString(mImages, Base64.DEFAULT);
            }
            viewHolder.queryCardView.render(imageBase64);
        }

    }

    @Override
    public int getItemCount() {
        return mQueryCardList != null ? mQueryCardList.size() : 0;
    }

    /**
     * constructor
     *
     * @param queryCardList       card list
     * @param queryIntentCard     card related to intent
     * @param images array of images
     */
    public UserIntentResultAdapter(List<QueryCard> queryCardList, QueryRelateApp queryIntentCard,
                                   byte[] images) {
        mQueryCardList = queryCardList;
        mQueryRelateApp = queryIntentCard;

        if (images != null) {
            // The clone keeps later changes to the caller's array from altering the images shown.
            mImages = images.clone();
        } else {
            mImages = null;
        }
    }

    /**
     * set user intent result card data
     *
     * @param appCard card data
     */
    public void setCardData(QueryRelateApp appCard) {
        // Does not refresh the rows by itself; only rows bound after this call see the new data.
        mQueryRelateApp = appCard;
    }


    /**
     * View Holder class, bind the cardview
     *
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        QueryCardView queryCardView;

        ViewHolder(View itemView) {
            super(itemView);
            queryCardView = itemView.findViewById(R.id.query_card_view);
        }
    }
}
