/*
 * Shows a list of app links in a RecyclerView, one row per QueryAppLink with a rounded icon, the
 * app name, the deeplink URL and a jump button. onCreateViewHolder inflates a row and records the
 * parent's context, and onBindViewHolder fills the row through the holder's static getters. A
 * press on the button hands that row's link and the stored context to
 * OpenFastAppUtil.handleAppLink. The context field is shared by creation, binding and clicks.
 */
package app.assistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AbilityUtils;
import app.util.HagLogger;
import app.util.ImageUtil;
import app.util.OpenFastAppUtil;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.ability.QueryAppLink;
import com.huawei.support.widget.HwButton;
import huawei.widget.HwTextView;

import java.util.List;

/**
 * class for app ability result adapter.
 *
 */
public class AppAbilityResultAdapter extends RecyclerView.Adapter<AppAbilityResultAdapter.AbilityResultViewHolder> {
    /**
     * Set from the parent in onCreateViewHolder and read by the image loader and the jump click;
     * it is null until the first holder is created.
     */
    public Context context;

    public List<QueryAppLink> links;

    /**
     * Keeps a reference to the given list; a null list gives zero rows.
     */
    public AppAbilityResultAdapter(List<QueryAppLink> links) {
        this.links = links;
    }

    public static Context getContext(AppAbilityResultAdapter queryResultAdapter) {
        return queryResultAdapter.context;
    }

    @Override
    public int getItemCount() {
        if (links != null) {
            return links.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull AbilityResultViewHolder holder, int position) {
        // A missing entry for this position is only logged, and the row keeps the content of its
        // previous bind.
        QueryAppLink appLink = AbilityUtils.getListItem(links, position);
        if (appLink == null) {
            HagLogger.logWarn("AppAbilityResultAdapter", "position:" + position + " is null!");
            return;
        }
        ImageUtil.showRoundedCornerImage(context, appLink.getIconUrl(), AbilityResultViewHolder.getIconView(holder));
        AbilityResultViewHolder.getNameView(holder).setText(appLink.getAppName());
        AbilityResultViewHolder.getLinkView(holder).setText(appLink.getDeeplinkUrl());
        // The listener captures this row's appLink, so each rebind replaces it with the new item's
        // link; the context is read only when the button is pressed.
        AbilityResultViewHolder.getJumpButton(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenFastAppUtil.handleAppLink(getContext(AppAbilityResultAdapter.this), appLink);
            }
        });
    }

    @NonNull
    @Override
    public AbilityResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Binding reads this context, and RecyclerView always creates a holder before binding it,
        // so the field is set by the first bind.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_app_ability_result, parent, false);
        return new AbilityResultViewHolder(view);
    }

    /**
     * Looks up the four row views once per inflated row, so binding does no view searches.
     */
    public static class AbilityResultViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;

        public HwTextView nameView;

        public HwTextView linkView;

        public HwButton jumpButton;

        public AbilityResultViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_ability_icon);
            nameView = itemView.findViewById(R.id.htv_app_name);
            linkView = itemView.findViewById(R.id.htv_deep_link);
            jumpButton = itemView.findViewById(R.id.hbtn_ability_jump);
        }

        public static ImageView getIconView(AbilityResultViewHolder queryResultHolder) {
            return queryResultHolder.iconView;
        }

        public static HwTextView getNameView(AbilityResultViewHolder queryResultHolder) {
            return queryResultHolder.nameView;
        }

        public static HwTextView getLinkView(AbilityResultViewHolder queryResultHolders) {
            return queryResultHolders.linkView;
        }

        public static HwButton getJumpButton(AbilityResultViewHolder queryResultHolder) {
            return queryResultHolder.jumpButton;
        }
    }
}
