/*
 * Shows media search results as a grid section in a sectioned RecyclerView adapter: a title header
 * followed by one square thumbnail per ImageryContent in the list. Binding picks the thumbnail
 * source per item. For a remote image or video it uses an already downloaded copy under the
 * channel's download folder, and otherwise loads through GlideUtils. A checkable mode, switched by
 * setOpenCheckable, shows a select box and dims unselected items. Clicks, long clicks and
 * select-box clicks are passed to the ClickListener, and callers then use
 * getItemByPositionInSection, getSelectedCount and getList to read and change the selection flags.
 */
package rendatro.cn.ui.adapter.search.bean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.StringUtils;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.io.File;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.utils.GlideUtils;

public class ImageryContentSection extends Section {

    private final ClickListener clickListener;
    /**
     * Side length in pixels applied to both width and height of every item view, so each cell is
     * square.
     */
    private final int imageWidth;

    /**
     * Leaving checkable mode clears every item's selected flag, so the next time it is switched on
     * it starts with nothing selected. Nothing is redrawn here; rows change only when the adapter
     * rebinds them.
     */
    public void setOpenCheckable(boolean openCheckable) {
        isOpenCheckable = openCheckable;
        if(!openCheckable){
            if(list != null){
                for (ImageryContent imageryContent: list){
                    imageryContent.setSelected(false);
                }
            }
        }
    }

    /**
     * Read on each bind; false means no select box and full opacity for every item.
     */
    private boolean isOpenCheckable;

    private final String title;
    /**
     * Held by reference and shared with whoever built the section, so changes made through getList
     * or by the caller show up on the next bind.
     */
    private final List<ImageryContent> list;

    /**
     * @param title         The section title
     * @param list          The list of items in the section
     * @param clickListener The ClickListener for the section
     */
    public ImageryContentSection(String title, List<ImageryContent> list,
                                 ClickListener clickListener, int imageWidth) {
        // The item and header layouts are fixed here; the item layout must contain
        // media_thumbnail, select_box and icon_play, and the header layout's root must be a
        // TextView.
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_imagery_content_section)
                .headerResourceId(R.layout.item_imagery_content_section_header)
                .build());

        this.title = title;
        this.list = list;
        this.clickListener = clickListener;
        this.imageWidth = imageWidth;
        this.isOpenCheckable = false;
    }

    @Override
    public int getContentItemsTotal() {
        // Unlike the helper methods below, this dereferences list without a null check, so the
        // constructor needs a non-null list.
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // Assumes the inflated view already has layout params (inflated against a parent); the
        // same params object is resized and set back.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageWidth;
        view.setLayoutParams(layoutParams);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;

        final ImageryContent imageryContent = list.get(position);
        // In checkable mode selected items stay opaque with a checked icon while unselected ones
        // drop to half opacity; outside it alpha is reset to 1 because recycled views may still
        // carry the dimmed value.
        if(isOpenCheckable){
            itemHolder.selectBox.setVisibility(View.VISIBLE);
            if (imageryContent.isSelected()) {
                itemHolder.itemView.setAlpha(1f);
                itemHolder.selectBox.setImageResource(R.drawable.icon_checked);
            } else {
                itemHolder.itemView.setAlpha(0.5f);
                itemHolder.selectBox.setImageResource(R.drawable.icon_uncheck);
            }
        }
        else{
            // INVISIBLE rather than GONE keeps the box's space in the layout, so thumbnails don't
            // shift when the mode changes.
            itemHolder.selectBox.setVisibility(View.INVISIBLE);
            itemHolder.itemView.setAlpha(1f);
        }
        if (imageryContent.isImage()) {

            itemHolder.iconPlay.setVisibility(View.INVISIBLE);

            //check local file exists
            MyMessage myMessage = imageryContent.getMyMessage();
            // The local-copy check reads the path from the underlying MyMessage, while the
            // fallback loads use ImageryContent's own path.
            String file_url = myMessage.getMediaFilePath();
            // Only http(s) paths are mapped to a local download; blank paths and non-http paths
            // skip the lookup and go straight to GlideUtils.
            if (StringUtils.isNotBlank(file_url) && file_url.startsWith("http")){
                // The cached file is expected at <picture download folder>/<channel id>/<last URL
                // segment>, for example …/dir/name.jpg?t=1 resolves to the file name.jpg in that
                // channel's folder.
                File file = new File(FilePathUtil.getDownloadPictureFolder()+"/"+myMessage.getChannelId()+"/"+getS3uuid(file_url));
                // A zero-length file counts as absent, so an empty download falls back to loading
                // through GlideUtils.
                if(file.exists() && file.length() > 0) {
                    //use local file
                    Glide.with(itemHolder.itemView.getContext()).load(file.getAbsolutePath()).into(itemHolder.mediaThumbnail);
                }else{
                    // The resource passed last is a drawable shown through GlideUtils while
                    // loading.
                    GlideUtils.load(itemHolder.itemView.getContext(), imageryContent.getMediaFilePath(), itemHolder.mediaThumbnail, R.drawable.bg_2_circle_ebedf0);
                }
            }else{
                GlideUtils.load(itemHolder.itemView.getContext(), imageryContent.getMediaFilePath(), itemHolder.mediaThumbnail, R.drawable.bg_2_circle_ebedf0);
            }

        } else if (imageryContent.isVideo()) {

            itemHolder.iconPlay.setVisibility(View.VISIBLE);

            //check local file exists
            MyMessage myMessage = imageryContent.getMyMessage();
            String file_url = myMessage.getMediaFilePath();
            if (StringUtils.isNotBlank(file_url) && file_url.startsWith("http")){
                // Same lookup as for images but under the video download folder; the fallback uses
                // loadCover instead of load.
                File file = new File(FilePathUtil.getDownloadVideoFolder()+"/"+myMessage.getChannelId()+"/"+getS3uuid(file_url));
                if(file.exists() && file.length() > 0) {
                    //use local file
                    Glide.with(itemHolder.itemView.getContext()).load(file.getAbsolutePath()).into(itemHolder.mediaThumbnail);
                }else{
                    GlideUtils.loadCover(itemHolder.itemView.getContext(), imageryContent.getMediaFilePath(), itemHolder.mediaThumbnail,R.drawable.bg_2_circle_ebedf0);
                }
            }else{
                GlideUtils.loadCover(itemHolder.itemView.getContext(), imageryContent.getMediaFilePath(), itemHolder.mediaThumbnail,R.drawable.bg_2_circle_ebedf0);
            }
        } else {
            // Items that are neither image nor video get no play icon and an empty source, so
            // GlideUtils shows only the given drawable.
            itemHolder.iconPlay.setVisibility(View.INVISIBLE);
            GlideUtils.load(itemHolder.itemView.getContext(), "", itemHolder.mediaThumbnail, R.drawable.bg_2_circle_ebedf0);
        }

        // The position is read when the click happens rather than captured at bind, so it stays
        // correct after items move. It is the position in the whole adapter, headers included, not
        // an index into list.
        itemHolder.itemView.setOnClickListener(v -> clickListener.onItemRootViewClicked(
                ImageryContentSection.this,
                itemHolder.getAdapterPosition()
        ));
        itemHolder.itemView.setOnLongClickListener(v -> clickListener.onItemLongClicked(
                ImageryContentSection.this,
                itemHolder.itemView,
                itemHolder.getAdapterPosition()
        ));
        itemHolder.selectBox.setOnClickListener(v -> clickListener.onSelectBoxClicked(
                ImageryContentSection.this,
                itemHolder.getAdapterPosition()
        ));

    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // The header's root view is used directly as the title TextView, so the header layout must
        // be a single TextView.
        final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

        ((TextView) headerHolder.itemView).setText(title);
    }

    /**
     * Implemented by the screen that owns the adapter; each callback receives this section and an
     * adapter-wide position.
     */
    public interface ClickListener {
        void onItemRootViewClicked(final ImageryContentSection section, final int itemAdapterPosition);

        /**
         * Default returns false, so the long click is not consumed unless an implementation
         * overrides it.
         */
        default boolean onItemLongClicked(final ImageryContentSection section, final View view,
                                          final int itemAdapterPosition) {
            return false;
        }

        void onSelectBoxClicked(final ImageryContentSection section, final int itemAdapterPosition);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private HeaderViewHolder(final View view) {
            super(view);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView mediaThumbnail;
        public ImageView selectBox;
        public ImageView iconPlay;

        private ItemViewHolder(final View view) {
            super(view);

            this.mediaThumbnail = view.findViewById(R.id.media_thumbnail);
            this.selectBox = view.findViewById(R.id.select_box);
            this.iconPlay = view.findViewById(R.id.icon_play);
        }
    }

    /**
     * Walks the whole list on each call; returns 0 for a null or empty list.
     */
    public int getSelectedCount() {
        int count = 0;
        if (list != null && !list.isEmpty()) {
            for (ImageryContent imageryContent : list) {
                if (imageryContent.isSelected()) {
                    count++;
                }
            }
        }
        return count;
    }

    public ImageryContent getItemByPositionInSection(int position) {
        // Expects an index inside this section, not an adapter position; anything outside
        // 0..size-1 gives null instead of throwing.
        if (list != null && !list.isEmpty() && position >= 0 && position < list.size()) {
            return list.get(position);
        } else {
            return null;
        }
    }

    /**
     * Returns the live list, so setting selected flags on its items changes what the next bind
     * shows.
     */
    public List<ImageryContent> getList(){
        return list;
    }

    /**
     * Removes any query string, then keeps the text after the last slash, so "…/dir/name.jpg?t=1"
     * gives "name.jpg". A string without a slash comes back whole, minus any query string.
     */
    public String getS3uuid(String fileUrl) {
        if (fileUrl.contains("?")) {
            fileUrl = fileUrl.substring(0, fileUrl.indexOf("?"));
        }
        return fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
    }
}
