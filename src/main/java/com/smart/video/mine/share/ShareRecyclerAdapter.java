/*
 * Binds a list of share items into RecyclerView rows, each showing an icon and a title, and
 * reports taps to an OnShareItemListener. Each bound row carries its ShareItem in the clickable
 * layout's tag, and the ViewHolder's click handler reads it back. The list is held by reference,
 * so rows show whatever the caller's list holds at bind time.
 */
package com.smart.video.mine.share;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.smart.video.R;

import java.util.List;

import org.qcode.qskinloader.SkinManager;

public class ShareRecyclerAdapter extends RecyclerView.Adapter {
    private List<ShareItem> items;
    private OnShareItemListener itemListener;
    private int horizontalPadding;
    private int verticalPadding;

    /**
     * Inner rather than static, so the click handler can reach the adapter's current listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.kk_share_item)
        LinearLayout shareItem;
        @BindView(R.id.kk_share_img)
        ImageView shareImg;
        @BindView(R.id.kk_share_title)
        TextView shareTitle;

        @OnClick({R.id.kk_share_item})
        public void onItemClick() {
            if (ShareRecyclerAdapter.this.itemListener != null) {
                // The tag set in bindItem identifies the tapped item; when no listener is set, the
                // tap is ignored.
                ShareRecyclerAdapter.this.itemListener.onItemSelected((ShareItem) this.shareItem.getTag());
            }
        }

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnShareItemListener {
        void onItemSelected(ShareItem shareItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    public ShareRecyclerAdapter(Context context) {
        // Both dimensions are read from resources once and truncated to whole pixels.
        this.verticalPadding = (int) context.getResources().getDimension(R.dimen.margin_25);
        this.horizontalPadding = (int) context.getResources().getDimension(R.dimen.margin_20);
    }

    public void setItems(List<ShareItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemListener(OnShareItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public ViewHolder createItemView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kk_common_share_item, null);
        // Applies the current skin to each new row so it matches the active skin.
        SkinManager.getInstance().applySkin(view, true);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, int position) {
        ShareItem item = this.items.get(position);
        holder.shareImg.setImageResource(item.iconResId);
        holder.shareTitle.setText(item.title);
        holder.shareItem.setTag(item);
        // Only the last item gets right padding. Each gap between neighbours is therefore one
        // horizontal padding, and the row ends with the same padding on both sides.
        if (position == this.items.size() - 1) {
            holder.shareItem.setPadding(this.horizontalPadding, this.verticalPadding, this.horizontalPadding, this.verticalPadding);
        } else {
            holder.shareItem.setPadding(this.horizontalPadding, this.verticalPadding, 0, this.verticalPadding);
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so no rows are created.
        return this.items == null ? 0 : this.items.size();
    }
}
