/*
 * Binds a group's member grid, where each cell is a member, an "add" button or a "remove" button,
 * chosen by view type 0, 1 or 2. For members it fills the name, shows an owner or admin tag, and
 * loads the avatar. For owners and admins the avatar goes through loadAvatar, which colours the
 * tag from the dominant colour of the loaded picture. A tap on any cell's avatar view goes to the
 * one EventListener set on the adapter, picked by the cell's view type.
 */
package rendatro.cn.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.base.adpter.BaseMultiItemQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.lib.combinebitmap.helper.Utils;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.ImageUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.model.bean.FriendApplication;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;

/**
 * Adapter for group members; the item's view type decides which of the three layouts is inflated.
 */
public class GroupMemberAdapter extends BaseMultiItemQuickAdapter<FriendApplication, BaseViewHolder> {
    /**
     * Receiver of avatar taps; it may stay null, and then taps do nothing.
     */
    private EventListener eventListener;

    /**
     * Maps view type 0 to a member cell, 1 to the add button and 2 to the delete button; the same
     * numbers drive the click switch in convert.
     */
    public GroupMemberAdapter(List<FriendApplication> data) {
        super(data);
        addItemType(0, R.layout.item_group_member);
        addItemType(1, R.layout.item_group_member_add);
        addItemType(2, R.layout.item_group_member_delete);
    }

    @Override
    protected void convert(BaseViewHolder holder, FriendApplication item) {
        // Only member cells carry participant data; add and delete cells use fixed layouts and
        // only get the click handler below.
        if (holder.getItemViewType() == 0) {
            ParticipantChannel participantChannel = item.getExtraData();

            RoundedImageView rivPropic = holder.getView(R.id.riv_avatar);
            MUserInfo patientInfo = participantChannel.getUser();
            // Falls back to an empty id when the user or its photo id is missing, so the URL and
            // JSON lookups below always get a non-null string.
            String photoFileId = "";
            if (patientInfo != null) {
                if (patientInfo.getPhotoFileId() != null) {
                    photoFileId = patientInfo.getPhotoFileId();
                }
            }

            holder.setText(R.id.tv_name, GroupInfoUtil.getGroupUserName(participantChannel));
            // The owner row turns on the base line and owner tag and turns off the admin tag. The
            // admin row turns on the base line and admin tag. Plain members hide all three and
            // load the avatar without tag colouring.
            if (participantChannel.isOwner()) {
                holder.setGone(R.id.owner_right_base_line, true);
                holder.setGone(R.id.owner_tag, true);
                holder.setGone(R.id.admin_tag, false);
                TextView tv_owner_tag = holder.getView(R.id.owner_tag);
                // The visible tag view is passed along so its background and text can be
                // recoloured once the avatar arrives.
                loadAvatar(mContext, photoFileId, rivPropic, tv_owner_tag);
            } else if (participantChannel.isAdmin()) {
                holder.setGone(R.id.owner_right_base_line, true);
                holder.setGone(R.id.owner_tag, false);
                holder.setGone(R.id.admin_tag, true);
                TextView tv_owner_tag = holder.getView(R.id.admin_tag);
                loadAvatar(mContext, photoFileId, rivPropic, tv_owner_tag);
            } else {
                holder.setGone(R.id.owner_right_base_line, false);
                holder.setGone(R.id.owner_tag, false);
                holder.setGone(R.id.admin_tag, false);

                GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(photoFileId), rivPropic, R.drawable.icon_default_avatar);

            }

        }

        // The view type is copied into a final local so the lambda keeps the type the cell had
        // when it was bound. Every layout must contain riv_avatar, because the listener is
        // attached for all three types.
        final int viewType = holder.getItemViewType();
        holder.getView(R.id.riv_avatar).setOnClickListener(v -> {
            if (eventListener != null) {
                switch (viewType) {
                    case 1:
                        eventListener.onClickAddParticipant();
                        break;
                    case 0:
                        eventListener.onClickParticipant(item.getExtraData());
                        break;
                    case 2:
                        eventListener.onClickRemoveParticipant();
                        break;
                }
            }
        });
    }

    /**
     * Loads the avatar into target and tints tv_owner_tag from it. If avatarImg is a JSON map, the
     * cached file name is the hash of its "PBG" and "NN" values plus ".jpg" under the picture
     * download folder's userPhoto directory; a missing key adds the text "null" to the hashed
     * string. A cached file that exists and is non-empty is loaded from disk; otherwise the string
     * is turned into a remote URL.
     */
    private void loadAvatar(Context context, String avatarImg, ImageView target, TextView tv_owner_tag) {
        File avatarFile = null;
        if (JSONUtil.isJson(avatarImg)) {
            Map<String, String> map = JSONUtil.toBean(avatarImg, new TypeToken<Map<String, String>>(){}.getType());
            String md5Key = Utils.hashKeyFormUrl(map.get("PBG") + map.get("NN"));
            String fileName = md5Key + ".jpg";

            String userPhotoBackgroundImg = FilePathUtil.getDownloadPictureFolder() + "/" + "userPhoto" + "/" + fileName;
            avatarFile = new File(userPhotoBackgroundImg);
        }
        // Both listener methods return false, so Glide still places the image (or the error
        // drawable) into the target itself.
        RequestListener requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                Bitmap bitmap = ImageUtil.drawableToBitmap(resource);
                // Palette runs asynchronously, so the tag colour is applied after the avatar is
                // already shown.
                Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                    public void onGenerated(Palette palette) {
                        Palette.Swatch vibrant = palette.getDominantSwatch();
                        if (vibrant != null) {
                            // 如果存在主色样本，用其RGB颜色作为标签背景
                            int background = vibrant.getRgb();
                            // JSON-described avatars always get white tag text; others use the
                            // swatch's readable body text colour.
                            int textColor = vibrant.getBodyTextColor();
                            if (JSONUtil.isJson(avatarImg)) {
                                textColor = mContext.getResources().getColor(R.color.white);
                            }

                            // The cast requires the tag's background to be a GradientDrawable,
                            // such as a shape drawable; setColor then recolours it in place.
                            GradientDrawable drawable = (GradientDrawable) tv_owner_tag.getBackground();
                            drawable.setColor(background);
                            tv_owner_tag.setTextColor(textColor);
                            bitmap.recycle();
                        }
                    }
                });
                return false;
            }
        };

        // The length check treats an empty cached file as absent, so loading falls through to the
        // network URL.
        if (avatarFile != null && avatarFile.exists() && avatarFile.length() > 0) {
            Glide.with(context)
                    .load(avatarFile)
                    .placeholder(R.drawable.icon_default_avatar)
                    .error(R.drawable.icon_default_avatar)
                    .listener(requestListener)
                    .into(target);
        } else {
            Glide.with(context).load(GetFileUrlUtil.getFileUrl(avatarImg)).placeholder(R.drawable.icon_default_avatar).error(R.drawable.icon_default_avatar).listener(requestListener).into(target);
        }

    }

    /**
     * One listener per adapter; a later call replaces the earlier one.
     */
    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Callbacks for the three cell kinds. Only a member tap carries data: the tapped participant.
     */
    public interface EventListener {
        void onClickParticipant(ParticipantChannel participantChannel);
        void onClickAddParticipant();
        void onClickRemoveParticipant();
    }
}
