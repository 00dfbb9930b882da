/*
 * Binds group-member search results into rows with an avatar, a highlighted name, an optional
 * match-detail line and an owner or admin tag, and passes clicks to an EventListener. convert
 * picks the avatar path: admins go through loadAvatar, which tints the tag from the avatar's
 * dominant colour once Glide delivers the image, while other members get a plain GlideUtils load
 * with the tag hidden. createMinorInfo puts a label before the matched field and shifts the
 * highlight range to fit. convert and onClick both read the inShutupMemberList and isBanRed flags,
 * set through their setters before rows bind, so dimming and click blocking follow the same rule.
 */
package rendatro.cn.ui.adapter.search.ItemBinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.lib.combinebitmap.helper.Utils;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.ImageUtil;
import com.belvelor.framework.utils.JSONUtil;

import java.io.File;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.model.bean.LightText;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.ui.adapter.search.LightWordUtils;
import rendatro.cn.ui.adapter.search.bean.content.GroupParticipantSearchResult;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.ResUtil;

public class GroupParticipantBinder extends BaseItemBinder<GroupParticipantSearchResult, BaseViewHolder> {

    /**
     * Receives row clicks; while it is null, clicks go only to the base handling.
     */
    private EventListener eventListener;
    /**
     * When true, rows are dimmed by restriction state, and members dimmed that way do not reach
     * the click listener.
     */
    private boolean inShutupMemberList = false;

    public void setInShutupMemberList(boolean inShutupMemberList) {
        this.inShutupMemberList = inShutupMemberList;
    }

    /**
     * Only read when inShutupMemberList is true. It picks which restriction dims and blocks a row:
     * gift receiving when true, message sending when false.
     */
    private boolean isBanRed;

    public void setBanRed(boolean banRed) {
        isBanRed = banRed;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, GroupParticipantSearchResult t) {
        Context context = getContext();
        ImageView rvHead = baseViewHolder.getView(R.id.rv_head);
        TextView ownerTag = baseViewHolder.getView(R.id.owner_tag);
        ParticipantChannel channel = t.getParticipantChannel();
        // A null channel is treated like a plain member: no tag and no palette tint.
        if (channel != null && channel.isAdmin()) {
            ownerTag.setVisibility(View.VISIBLE);
            // Owner is checked only inside the admin branch, so an owner whose isAdmin is false
            // gets no tag at all.
            if (channel.isOwner()) {
                ownerTag.setText(context.getString(R.string.group_owner_tag));
            } else {
                ownerTag.setText(context.getString(R.string.group_admin_tag));
            }
            loadAvatar(context, t.getAvatarUrl(), rvHead, ownerTag);
        } else {
            ownerTag.setVisibility(View.GONE);
            GlideUtils.load(context, GetFileUrlUtil.getFileUrl(t.getAvatarUrl()), rvHead, R.drawable.icon_default_avatar);
        }
        baseViewHolder.setText(R.id.tv_main_name, LightWordUtils.createLightWord(context, t.getMainInfo()));
        SpannableString minorInfo = createMinorInfo(context, t);
        baseViewHolder.setText(R.id.tv_minor_info, minorInfo);
        // The detail line is collapsed, not just left blank, when the built text is empty.
        baseViewHolder.setGone(R.id.tv_minor_info, TextUtils.isEmpty(minorInfo.toString()));// 如果为空
        // Alpha is written only here: 0.3 when the chosen restriction flag equals 1, and 1 for any
        // other value. Outside the muted list, or with no channel, the row keeps whatever alpha
        // its view already had.
        if (inShutupMemberList && t.getParticipantChannel() != null) {
            if (isBanRed) {
                baseViewHolder.getView(R.id.ll_search_contacts).setAlpha(t.getParticipantChannel().getDisableReceiveGift() == 1 ? 0.3f : 1f);
            } else {
                baseViewHolder.getView(R.id.ll_search_contacts).setAlpha(t.getParticipantChannel().getDisableSendMsg() == 1 ? 0.3f : 1f);
            }
        }
    }

    /**
     * Builds the second line from the match type. ID, phone, nickname (including its pinyin
     * variant) and label matches get a prefix; any other type leaves head empty, and the match
     * text is highlighted unchanged.
     */
    private SpannableString createMinorInfo(Context context, GroupParticipantSearchResult t) {
        String head = "";
        switch (t.getMinorInfoMatchType()) {
            case GroupParticipantSearchResult.BCID:
                head = ResUtil.getString(R.string.search_minor_info_head_id);
                break;
            case GroupParticipantSearchResult.PHONE_NUMBER:
                head = ResUtil.getString(R.string.search_minor_info_head_phone);
                break;
            case GroupParticipantSearchResult.NICK_NAME:
            case GroupParticipantSearchResult.NICK_NAME_PY:
                head = ResUtil.getString(R.string.search_minor_info_head_nick_name);
                break;
            case GroupParticipantSearchResult.LABEL:
                // The label prefix is a literal here, while the other prefixes come from string
                // resources.
                head = "标签：";
                break;
        }
        if (TextUtils.isEmpty(head)) {
            return LightWordUtils.createLightWord(context, t.getMinorInfo());
        } else {
            LightText minorInfo = t.getMinorInfo();
            String headText = head + minorInfo.getText();
            // The highlight range is shifted by the prefix length so it still covers the matched
            // part. For example, a 3-character prefix with a match from 1 to 4 in the text gives a
            // range from 4 to 7 in headText.
            int start = head.length() + minorInfo.getStart();
            int end = head.length() + minorInfo.getEnd();
            return LightWordUtils.createLightWord(context, new LightText(headText, start, end));
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Uses item_comprehensive_search_content, the same layout that OfficialRobotBinder
        // inflates.
        return new BaseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_comprehensive_search_content, viewGroup, false));
    }

    @Override
    public void onClick(BaseViewHolder holder, View view, GroupParticipantSearchResult data, int position) {
        super.onClick(holder, view, data, position);
        if (eventListener != null) {
            // In the muted list, members dimmed by isBanRed's flag are swallowed here, but the base
            // click handling above has already run.
            if (inShutupMemberList && data.getParticipantChannel() != null
                    && (isBanRed ? data.getParticipantChannel().getDisableReceiveGift() : data.getParticipantChannel().getDisableSendMsg()) == 1) {
                return;
            }
            eventListener.onClickItem(data);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Loads the avatar and then colours the tag view from it. A JSON avatarUrl is parsed to a
     * string map, and its PBG and NN values are hashed into a .jpg file name under the download
     * folder's userPhoto directory.
     */
    private void loadAvatar(Context context, String avatarUrl, ImageView head, TextView textView) {
        File file = null;

        if (JSONUtil.isJson(avatarUrl)) {
            Map<String, String> temp = JSONUtil.toBean(avatarUrl, new TypeToken<Map<String, String>>() {
            }.getType());
            String fileName = Utils.hashKeyFormUrl(temp.get("PBG") + temp.get("NN")) + ".jpg";
            String imagePath = FilePathUtil.getDownloadPictureFolder() + "/userPhoto/" + fileName;
            file = new File(imagePath);
        }
        final RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                Bitmap bitmap = ImageUtil.drawableToBitmap(resource);
                // generate with a listener runs the colour analysis in the background and calls
                // onGenerated afterwards, so the tag is recoloured after the image appears.
                Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        Palette.Swatch vibrant = palette.getDominantSwatch();
                        // With no dominant swatch, the tag keeps its current background and text
                        // colours.
                        if (vibrant != null) {
                            int vibrantColor = vibrant.getRgb();//主图中心色。
                            int textColor = vibrant.getBodyTextColor();
                            // Avatars given as JSON always get white tag text instead of the
                            // swatch's body text colour.
                            boolean mark = JSONUtil.isJson(avatarUrl);
                            if (mark) {
                                textColor = context.getResources().getColor(R.color.white);
                            }
                            // The tag's background must be a GradientDrawable or this cast throws;
                            // setColor changes that drawable directly.
                            GradientDrawable xmlDrawable = (GradientDrawable) textView.getBackground();
                            xmlDrawable.setColor(vibrantColor);
                            textView.setTextColor(textColor);
                            // The bitmap is recycled only after its colours have been read.
                            bitmap.recycle();
                        }
                    }
                });
                return false;
            }
        };
        // The cached file is used only when it exists with a non-zero length; a non-JSON avatar,
        // or a missing or empty file, falls back to loading the string through GetFileUrlUtil as a
        // URL.
        if (file != null && file.exists() && file.length() > 0) {
            Glide.with(context)
                    .load(file)
                    .placeholder(R.drawable.icon_default_avatar)
                    .error(R.drawable.icon_default_avatar)
                    .listener(listener)
                    .into(head);
        } else {
            Glide.with(context)
                    .load(GetFileUrlUtil.getFileUrl(avatarUrl))
                    .placeholder(R.drawable.icon_default_avatar)
                    .error(R.drawable.icon_default_avatar)
                    .listener(listener)
                    .into(head);
        }
    }

    /**
     * Callback for a member row tap that passed the muted-list check in onClick.
     */
    public interface EventListener {
        void onClickItem(GroupParticipantSearchResult data);
    }
}
