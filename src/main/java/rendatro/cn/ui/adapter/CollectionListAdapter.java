/*
 * Binds the rows of a list of saved (collected) chat entries, choosing one of four row layouts by
 * each item's view type and filling it from the item's CollectionDetailBean entries. For every
 * row, convert first sets the shared parts (source name, created time, click and long-click on the
 * container) and then switches on the view type to fill text, image, video, location, voice, file
 * or combined content. Each message body passes through decryptMessage before use, then through
 * replaceAit for text and setLightText for display. setLightText highlights the item's key in the
 * shown text whenever that key is non-blank. Image and video previews come from a local file, then
 * an embedded Base64 thumbnail, then the message itself as a load source.
 */
package rendatro.cn.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvelor.framework.base.adpter.BaseMultiItemQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.model.AitGroupUser;
import com.belvelor.framework.model.AitInfo;
import com.belvelor.framework.utils.AesCBCUtil;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.Base64Util;
import com.belvelor.framework.utils.FileMsgTypeUtil;
import com.belvelor.framework.utils.FileSizeUtil;
import com.belvelor.framework.utils.ImageUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.TimeSwitchUtils;
import com.belvelor.framework.view.emoji.EmojiTextView;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;
import com.belvelor.imui.commons.models.MLocation;

import java.io.File;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.manager.CollectionManager;
import rendatro.cn.model.bean.CollectItemBean;
import rendatro.cn.model.bean.CollectionDetailBean;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.widget.SearchKey;

/**
 * Adapter over CollectItemBean rows; the view type read in convert decides which detail entries
 * are read and how each one is shown.
 */
public class CollectionListAdapter extends BaseMultiItemQuickAdapter<CollectItemBean, BaseViewHolder> {

    /**
     * Registers view types 1 to 9 against four layouts: 1, 3 and 5 share the single-item layout,
     * 2, 4, 7 and 8 share the image layout, 6 uses the file layout and 9 the multi-item layout. A
     * view type that convert handles needs an entry here, otherwise no layout exists for it.
     */
    public CollectionListAdapter(List<CollectItemBean> data) {
        super(data);
        addItemType(1, R.layout.item_collect_list_single_item);
        addItemType(2, R.layout.item_collect_list_image_item);
        addItemType(3, R.layout.item_collect_list_single_item);
        addItemType(4, R.layout.item_collect_list_image_item);
        addItemType(5, R.layout.item_collect_list_single_item);
        addItemType(6, R.layout.item_collect_list_file_item);
        addItemType(7, R.layout.item_collect_list_image_item);
        addItemType(8, R.layout.item_collect_list_image_item);
        addItemType(9, R.layout.item_collect_list_multi_item);
    }

    /**
     * Fills one row: the common name, date and click handling first, then the content for the
     * row's view type. Most view types read from the first detail, while 7, 8 and 9 read two or
     * more details from the same item.
     */
    @Override
    protected void convert(BaseViewHolder helper, CollectItemBean item) {
        //设置名字
        TextView tvItemName = helper.getView(R.id.tv_item_name);
        // The remark wins over the source name; when both are blank the name view is set to an
        // empty string rather than left with text from a recycled row.
        String itemName = "";
        if (StringUtils.isNotBlank(item.getSourceRemark())) {
            itemName = item.getSourceRemark();
        } else if (StringUtils.isNotBlank(item.getSourceName())) {
            itemName = item.getSourceName();
        }
        // Runs through setLightText, so a non-blank key highlights matches inside the name as
        // well.
        setLightText(tvItemName, itemName, item.getKey());

        //设置时间
        String frendlyTime = TimeSwitchUtils.newSwitchTime(item.getCreatedAtLong());
        helper.setText(R.id.tv_item_date, frendlyTime);

        // Both listeners sit on the same container view, so the host tells the two gestures apart
        // through the adapter's click and long-click callbacks rather than by view id.
        helper.addOnClickListener(R.id.ll_container);
        helper.addOnLongClickListener(R.id.ll_container);

        String msg;
        // The view type comes from the holder, so it matches the layout registered in the
        // constructor for that row.
        switch (helper.getItemViewType()) {
            case 1:
                // Single-item layout used for plain text: the icon container is turned off and
                // only the text line is filled.
                helper.setGone(R.id.ll_container_icon, false);
                EmojiTextView tvTextContent = helper.getView(R.id.tv_single_text);
                // Caps the text width at the screen width minus 52 dp, converted to pixels for
                // this device.
                tvTextContent.setMaxWidth(AppUtils.getScreenWidth() - AppUtils.dip2px(52));

                // Only the first detail is read; both the list and its first entry are checked for
                // null before use, and the text view keeps its prior content when either is null.
                if (item.getCollectDetails() != null && item.getCollectDetails().get(0) != null) {
                    CollectionDetailBean detailBean = item.getCollectDetails().get(0);
                    // Blank message or blank channel id gives an empty string here, which
                    // replaceAit and setLightText then show as empty text.
                    msg = decryptMessage(detailBean.getMessage(), detailBean.getChannelId());
                    setLightText(tvTextContent, replaceAit(msg, item.getCollectDetails().get(0)), item.getKey());
                }
                break;
            case 2:
                helper.setGone(R.id.ll_image_message_container, false);
                helper.setGone(R.id.iv_play_icon, false);
                RoundedImageView ivImage = helper.getView(R.id.iv_image);
                if (item.getCollectDetails() != null && item.getCollectDetails().get(0) != null) {
                    CollectionDetailBean detailBean = item.getCollectDetails().get(0);
                    msg = decryptMessage(detailBean.getMessage(), detailBean.getChannelId());
                    // The local file path is derived from the item id together with the decrypted
                    // message.
                    String imagePath = CollectionManager.getCollectPicturePath(item.getId(), msg);
                    File imageFile = new File(imagePath);
                    // A file counts as present only when it exists and is non-empty, so a
                    // zero-byte file falls through to the thumbnail or the message.
                    if (imageFile.exists() && imageFile.length() > 0) { //有本地图片
                        GlideUtils.load(mContext, imagePath, ivImage);
                    } else {
                        // The thumbnail is a Base64 image; if decoding returns null the view is
                        // left unchanged rather than cleared.
                        if (StringUtils.isNotBlank(detailBean.getThumbnail())) { //有缩略图
                            Bitmap bitmap = ImageUtil.base64ToBitmap(detailBean.getThumbnail());
                            if (bitmap != null) {
                                ivImage.setImageBitmap(bitmap);
                            }
                        } else {
                            // With no local file and no thumbnail, the decrypted message itself is
                            // handed to GlideUtils as the source to load.
                            GlideUtils.load(mContext, msg, ivImage);
                        }
                    }
                }
                break;
            case 5:
                // Type 5 reuses the single-item layout but hides the plain text line and fills the
                // title with location details instead.
                TextView tvItemTitle = helper.getView(R.id.tv_item_title);
                LinearLayout llContainerLocation = helper.getView(R.id.ll_container_icon);
                helper.setGone(R.id.tv_single_text, false);
                helper.setImageResource(R.id.iv_item_type_icon, R.drawable.type_search_location);
                if (item.getCollectDetails() != null && item.getCollectDetails().get(0) != null) {
                    CollectionDetailBean detailBean = item.getCollectDetails().get(0);
                    msg = decryptMessage(detailBean.getMessage(), detailBean.getChannelId());
                    // The decrypted message is parsed as JSON into MLocation; if parsing yields
                    // null, the title is not touched.
                    MLocation location = JSONUtil.toBean(msg, MLocation.class);
                    if (location != null) {
                        if (StringUtils.isNotBlank(location.getName())) {
                            setLightText(tvItemTitle, location.getName(), item.getKey());
                        } else {
                            // A location with a blank name falls back to the generic location
                            // string instead of showing an empty title.
                            tvItemTitle.setText(mContext.getString(R.string.chat_msg_location));
                        }
                    }
                }
                // Clears any earlier disallow request on the icon container's parent, so the
                // parent view may again intercept touch events on this row.
                llContainerLocation.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case 3:
                // Voice rows show no message content: the title is always the generic voice string
                // with the music icon, whatever the detail holds.
                helper.setGone(R.id.tv_single_text, false);
                helper.setImageResource(R.id.iv_item_type_icon, R.drawable.type_search_music);
                helper.setText(R.id.tv_item_title, mContext.getString(R.string.chat_msg_voice));
                LinearLayout llContainerMusic = helper.getView(R.id.ll_container_icon);
                llContainerMusic.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case 4:
                helper.setGone(R.id.ll_image_message_container, false);
                helper.setGone(R.id.iv_play_icon, true);
                // Same image layout as type 2, but the play icon is switched on to mark the
                // preview as a video.
                RoundedImageView ivVideo = helper.getView(R.id.iv_image);
                if (item.getCollectDetails() != null && item.getCollectDetails().get(0) != null) {
                    CollectionDetailBean detailBean = item.getCollectDetails().get(0);
                    msg = decryptMessage(detailBean.getMessage(), detailBean.getChannelId());
                    String videoPath = CollectionManager.getCollectVideoPath(item.getId(), msg);
                    File imageFile = new File(videoPath);
                    // The thumbnail is decoded before the file check because it serves two roles:
                    // placeholder for the local video load, or the image itself when the file is
                    // absent.
                    Bitmap bitmap = ImageUtil.base64ToBitmap(detailBean.getThumbnail());

                    if (imageFile.exists() && imageFile.length() > 0) {
                        // Loads the local video file into the image view, with the decoded
                        // thumbnail passed as a drawable to GlideUtils alongside it.
                        GlideUtils.load(mContext, videoPath, ivVideo, ImageUtil.BitmapToDrawable(bitmap, mContext));
                    } else {
                        // Without a local file, a non-blank thumbnail is shown directly; only a
                        // null decode result leaves the view as it was.
                        if (StringUtils.isNotBlank(detailBean.getThumbnail())) {
                            if (bitmap != null) {
                                ivVideo.setImageBitmap(bitmap);
                            }
                        } else {
                            // Last fallback, as for images: the decrypted message is passed as the
                            // load source.
                            GlideUtils.load(mContext, msg, ivVideo);
                        }
                    }
                }
                break;
            case 6:
                // Type 6 reads the first detail without a null check, so a file row expects at
                // least one detail with a file name.
                String fileName = item.getCollectDetails().get(0).getFileName();
                // The file name is mapped to a numeric category, and the switch below turns each
                // code from 1 to 8 into its icon; for example code 5 gives the pdf icon, and any
                // other code keeps the unknown-file icon.
                int fileType = FileMsgTypeUtil.getFileMsgType(fileName);
                int fileIcon = R.drawable.chat_file_unknown;
                switch (fileType) {
                    case 1:
                        fileIcon = R.drawable.chat_file_excel;
                        break;
                    case 2:
                        fileIcon = R.drawable.chat_file_ppt;
                        break;
                    case 3:
                        fileIcon = R.drawable.chat_file_word;
                        break;
                    case 4:
                        fileIcon = R.drawable.chat_file_txt;
                        break;
                    case 5:
                        fileIcon = R.drawable.chat_file_pdf;
                        break;
                    case 6:
                        fileIcon = R.drawable.chat_file_pic;
                        break;
                    case 7:
                        fileIcon = R.drawable.chat_file_music;
                        break;
                    case 8:
                        fileIcon = R.drawable.chat_file_voideo;
                        break;
                    default:
                        fileIcon = R.drawable.chat_file_unknown;
                        break;
                }
                // Icon, title and size are each set on every bind, so a recycled file row never
                // keeps a previous file's values.
                helper.setImageResource(R.id.iv_file_icon, fileIcon);
                TextView tvItemFileTitle = helper.getView(R.id.tv_item_file_title);
                setLightText(tvItemFileTitle, fileName, item.getKey());

                // The byte count from the first detail is formatted by FileSizeUtil into a
                // readable size string.
                helper.setText(R.id.tv_item_file_size, FileSizeUtil.formatFileSize(item.getCollectDetails().get(0).getFileSize()));
                helper.addOnClickListener(R.id.ll_container);
                break;

            case 7: { //合成类型 - 图片

                // Combined type with a picture: the image layout shows the picture on the left and
                // up to two text lines taken from the item's details.
                helper.setGone(R.id.iv_play_icon, false);
                RoundedImageView ivImage7 = helper.getView(R.id.iv_image);

                int index = 0;
                // Every detail whose type equals the image chat value is loaded into the same
                // view, so with several images the last one processed is what stays shown, and
                // index ends at its position.
                for (CollectionDetailBean collectionDetailBean : item.getCollectDetails()) {
                    if (collectionDetailBean.getType() == ChatType.IMAGE_CHAT.getValue()) {
                        // indexOf returns the first position whose entry equals this detail, which
                        // is then remembered as the image position.
                        index = item.getCollectDetails().indexOf(collectionDetailBean);
                        msg = decryptMessage(collectionDetailBean.getMessage(), collectionDetailBean.getChannelId());
                        String imagePath = CollectionManager.getCollectPicturePath(item.getId(), msg);
                        File imageFile = new File(imagePath);
                        if (imageFile.exists() && imageFile.length() > 0) { //有本地图片
                            GlideUtils.load(mContext, imagePath, ivImage7);
                        } else {
                            if (StringUtils.isNotBlank(collectionDetailBean.getThumbnail())) { //有缩略图
                                Bitmap bitmap = ImageUtil.base64ToBitmap(collectionDetailBean.getThumbnail());
                                if (bitmap != null) {
                                    ivImage7.setImageBitmap(bitmap);
                                }
                            } else {
                                GlideUtils.load(mContext, msg, ivImage7);
                            }
                        }
                    }
                }

                //第一项取第0条，第二项跳过 index3 所在位置
                int index2 = 0;
                int index3 = 0;
                // index3 marks the position the second line should skip: the image's own position
                // when it is not first, otherwise position 1. For example, details [text, image,
                // text] give index 1 and index3 1; details [image, text, text] give index 0 and
                // index3 1.
                if (index != 0) {
                    index3 = index;
                } else {
                    index3 = index + 1;
                }

                //设置第一项名字
                CollectionDetailBean collectionDetailBean = item.getCollectDetails().get(index2);
                // The first line always shows detail 0, prefixed by its user name and a colon.
                String itemCollectionDetailBeanName = collectionDetailBean.getUserName() + ":";
                TextView tvItemImageName = helper.getView(R.id.tv_item_image_name);
                setLightText(tvItemImageName, itemCollectionDetailBeanName, item.getKey());
                EmojiTextView tvItemTitle7 = helper.getView(R.id.tv_item_title);
                // Each non-text detail type maps to a 16 dp icon drawn left of the title plus a
                // fixed label; case 1 shows the decrypted text with member placeholders replaced,
                // and a type not listed leaves the title untouched.
                switch (collectionDetailBean.getType()) {
                    case 6: {
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_type_video);
                        // setCompoundDrawables draws with the bounds set on the drawable, so the
                        // bounds must be set before the call or the icon would have no size.
                        drawable.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
                        tvItemTitle7.setCompoundDrawables(drawable, null, null, null);
                        tvItemTitle7.setText(mContext.getString(R.string.chat_msg_video));
                    }
                    break;
                    case 7: {
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_type_voice);
                        drawable.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
                        tvItemTitle7.setCompoundDrawables(drawable, null, null, null);
                        tvItemTitle7.setText(mContext.getString(R.string.chat_msg_voice));
                    }
                    break;
                    case 5: {
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_type_location);
                        drawable.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
                        tvItemTitle7.setCompoundDrawables(drawable, null, null, null);
                        tvItemTitle7.setText(mContext.getString(R.string.chat_msg_location));
                    }
                    break;
                    case 4: {
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_type_picture);
                        drawable.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
                        tvItemTitle7.setCompoundDrawables(drawable, null, null, null);
                        tvItemTitle7.setText(mContext.getString(R.string.chat_msg_pic));
                    }
                    break;
                    case 9: {
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_type_file);
                        drawable.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
                        tvItemTitle7.setCompoundDrawables(drawable, null, null, null);
                        // For a file, the name is set and then set again through setLightText, so
                        // the highlighted version is the one that remains; a blank name leaves
                        // only the icon change.
                        if (StringUtils.isNotBlank(collectionDetailBean.getFileName())) {
                            tvItemTitle7.setText(collectionDetailBean.getFileName());
                            setLightText(tvItemTitle7, collectionDetailBean.getFileName(), item.getKey());
                        }
                    }
                    break;
                    case 1: {
                        // Text details are decrypted with their own channel id, and blank results
                        // leave the title as it was.
                        msg = decryptMessage(collectionDetailBean.getMessage(), collectionDetailBean.getChannelId());
                        if (StringUtils.isNotBlank(msg)) {
                            setLightText(tvItemTitle7, replaceAit(msg, collectionDetailBean), item.getKey());
                        }
                    }
                    break;
                }
                //设置第二项
                if (item.getCollectDetails().size() > 2) {
                    // Moves to position 1 unless that is the skipped image position, in which case
                    // it jumps to 2. For [text, image, text]: 0+1 equals index3 1, so index2
                    // becomes 2 and the second line shows the last text.
                    if (index2 + 1 != index3) {
                        index2 = index2 + 1;
                    } else {
                        index2 = index2 + 2;
                    }
                    helper.setGone(R.id.tv_item_image_name2, true);
                    helper.setGone(R.id.tv_item_title2, true);
                    // The second line repeats the same type-to-icon mapping as the first, applied
                    // to the chosen second detail.
                    CollectionDetailBean collectionDetailBean2 = item.getCollectDetails().get(index2);
                    String itemCollectionDetailBeanName2 = collectionDetailBean2.getUserName() + ":";
                    TextView tvItemImageName2 = helper.getView(R.id.tv_item_image_name2);
                    setLightText(tvItemImageName2, itemCollectionDetailBeanName2, item.getKey());
                    EmojiTextView tvItemTitle8 = helper.getView(R.id.tv_item_title2);
                    switch (collectionDetailBean2.getType()) {
                        case 6: {
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_type_video);
                            drawable.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
                            tvItemTitle8.setCompoundDrawables(drawable, null, null, null);
                            tvItemTitle8.setText(mContext.getString(R.string.chat_msg_video));
                        }
                        break;
                        case 7: {
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_type_voice);
                            drawable.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
                            tvItemTitle8.setCompoundDrawables(drawable, null, null, null);
                            tvItemTitle8.setText(mContext.getString(R.string.chat_msg_voice));
                        }
                        break;
                        case 5: {
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_type_location);
                            drawable.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
                            tvItemTitle8.setCompoundDrawables(drawable, null, null, null);
                            tvItemTitle8.setText(mContext.getString(R.string.chat_msg_location));
                        }
                        break;
                        case 4: {
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_type_picture);
                            drawable.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
                            tvItemTitle8.setCompoundDrawables(drawable, null, null, null);
                            tvItemTitle8.setText(mContext.getString(R.string.chat_msg_pic));
                        }
                        break;
                        case 9: {
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_type_file);
                            drawable.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
                            tvItemTitle8.setCompoundDrawables(drawable, null, null, null);
                            if (StringUtils.isNotBlank(collectionDetailBean2.getFileName())) {
                                tvItemTitle8.setText(collectionDetailBean2.getFileName());
                                setLightText(tvItemTitle8, collectionDetailBean2.getFileName(), item.getKey());
                            }
                        }
                        break;
                        case 1: {
                            msg = decryptMessage(collectionDetailBean2.getMessage(), collectionDetailBean2.getChannelId());
                            if (StringUtils.isNotBlank(msg)) {
                                setLightText(tvItemTitle8, replaceAit(msg, collectionDetailBean2), item.getKey());
                            }
                        }
                        break;
                    }
                }
                helper.addOnClickListener(R.id.ll_container);
                break;
            }

            case 8://合成类型 - 视频

                // Combined type with a video: same layout and line logic as type 7, but it
                // searches for the video detail and turns the play icon on.
                helper.setGone(R.id.iv_play_icon, true);
                RoundedImageView ivImage8 = helper.getView(R.id.iv_image);

                int index4 = 0;
                int index5 = 0;
                int index6 = 0;
                // As in type 7, each video detail is loaded into the same view; index4 ends at the
                // position of the last matching detail.
                for (CollectionDetailBean collectionDetailBean3 : item.getCollectDetails()) {
                    if (collectionDetailBean3.getType() == ChatType.VIDEO_CHAT.getValue()) {
                        // indexOf gives the first entry equal to this detail, which becomes the
                        // video position used below.
                        index4 = item.getCollectDetails().indexOf(collectionDetailBean3);
                        msg = decryptMessage(collectionDetailBean3.getMessage(), collectionDetailBean3.getChannelId());
                        String videoPath = CollectionManager.getCollectVideoPath(item.getId(), msg);
                        File imageFile = new File(videoPath);

                        if (imageFile.exists() && imageFile.length() > 0) {
                            GlideUtils.load(mContext, videoPath, ivImage8);
                        } else {
                            if (StringUtils.isNotBlank(collectionDetailBean3.getThumbnail())) {

                                Bitmap bitmap = ImageUtil.base64ToBitmap(collectionDetailBean3.getThumbnail());
                                if (bitmap != null) {
                                    ivImage8.setImageBitmap(bitmap);
                                }
                            } else {
                                GlideUtils.load(mContext, msg, ivImage8);
                            }
                        }
                    }
                }
                // When the video is not first, index6 records its position and index5 stays 0;
                // when the video is at 0, index5 becomes 1 and index6 stays 0. For [text, video,
                // text] this gives index5 0 and index6 1; for [video, text, text] it gives index5
                // 1 and index6 0.
                if (index4 != 0) { //视频
                    index6 = index4;
                } else {
                    index5 = index4 + 1;
                }

                //设置第一项名字
                CollectionDetailBean collectionDetailBean4 = item.getCollectDetails().get(index5);
                // The first line shows the detail at index5 with its user name and a colon, so a
                // leading video moves the first line to detail 1.
                String itemCollectionDetailBeanName4 = collectionDetailBean4.getUserName() + ":";
                TextView tvItemImageNameVF7 = helper.getView(R.id.tv_item_image_name);
                setLightText(tvItemImageNameVF7, itemCollectionDetailBeanName4, item.getKey());
                EmojiTextView tvItemTitleVF7 = helper.getView(R.id.tv_item_title);

                // Same type-to-label mapping as in the picture combined type; case 1 alone
                // decrypts the message and replaces member placeholders.
                switch (collectionDetailBean4.getType()) {
                    case 7: {
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_type_voice);
                        drawable.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
                        tvItemTitleVF7.setCompoundDrawables(drawable, null, null, null);
                        tvItemTitleVF7.setText(mContext.getString(R.string.chat_msg_voice));
                    }
                    break;
                    case 6: {
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_type_video);
                        drawable.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
                        tvItemTitleVF7.setCompoundDrawables(drawable, null, null, null);
                        tvItemTitleVF7.setText(mContext.getString(R.string.chat_msg_video));
                    }
                    break;
                    case 5: {
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_type_location);
                        drawable.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
                        tvItemTitleVF7.setCompoundDrawables(drawable, null, null, null);
                        tvItemTitleVF7.setText(mContext.getString(R.string.chat_msg_location));
                    }
                    break;
                    case 4: {
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_type_picture);
                        drawable.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
                        tvItemTitleVF7.setCompoundDrawables(drawable, null, null, null);
                        tvItemTitleVF7.setText(mContext.getString(R.string.chat_msg_pic));
                    }
                    break;
                    case 9: {
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_type_file);
                        drawable.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
                        tvItemTitleVF7.setCompoundDrawables(drawable, null, null, null);
                        if (StringUtils.isNotBlank(collectionDetailBean4.getFileName())) {
                            tvItemTitleVF7.setText(collectionDetailBean4.getFileName());
                            setLightText(tvItemTitleVF7, collectionDetailBean4.getFileName(), item.getKey());
                        }
                    }
                    break;
                    case 1: {
                        msg = decryptMessage(collectionDetailBean4.getMessage(), collectionDetailBean4.getChannelId());
                        if (StringUtils.isNotBlank(msg)) {
                            setLightText(tvItemTitleVF7, replaceAit(msg, collectionDetailBean4), item.getKey());
                        }
                    }
                    break;
                }

                //设置第二项
                if (item.getCollectDetails().size() > 2) {
                    // Steps past index5 to the next detail, skipping one more when that next one
                    // is the video. Tracing [text, video, text]: 0+1 equals 1, so index5 becomes
                    // 2; tracing [video, text, text]: 1+1 is not 0, so index5 becomes 2.
                    if (index5 + 1 != index6) {
                        index5 = index5 + 1;
                    } else {
                        index5 = index5 + 2;
                    }
                    helper.setGone(R.id.tv_item_image_name2, true);
                    helper.setGone(R.id.tv_item_title2, true);
                    // With more than two details, index5 now points at the entry shown on the
                    // second line.
                    CollectionDetailBean collectionDetailBean2 = item.getCollectDetails().get(index5);
                    String itemCollectionDetailBeanName2 = collectionDetailBean2.getUserName() + ":";
                    TextView tvItemImageName2 = helper.getView(R.id.tv_item_image_name2);
                    setLightText(tvItemImageName2, itemCollectionDetailBeanName2, item.getKey());
                    EmojiTextView tvItemTitle8 = helper.getView(R.id.tv_item_title2);
                    switch (collectionDetailBean2.getType()) {
                        case 6: {
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_type_video);
                            drawable.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
                            tvItemTitle8.setCompoundDrawables(drawable, null, null, null);
                            tvItemTitle8.setText(mContext.getString(R.string.chat_msg_video));
                        }
                        break;
                        case 7: {
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_type_voice);
                            drawable.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
                            tvItemTitle8.setCompoundDrawables(drawable, null, null, null);
                            tvItemTitle8.setText(mContext.getString(R.string.chat_msg_voice));
                        }
                        break;
                        case 5: {
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_type_location);
                            drawable.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
                            tvItemTitle8.setCompoundDrawables(drawable, null, null, null);
                            tvItemTitle8.setText(mContext.getString(R.string.chat_msg_location));
                        }
                        break;
                        case 4: {
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_type_picture);
                            drawable.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
                            tvItemTitle8.setCompoundDrawables(drawable, null, null, null);
                            tvItemTitle8.setText(mContext.getString(R.string.chat_msg_pic));
                        }
                        break;
                        case 9: {
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_type_file);
                            drawable.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
                            tvItemTitle8.setCompoundDrawables(drawable, null, null, null);
                            if (StringUtils.isNotBlank(collectionDetailBean2.getFileName())) {
                                tvItemTitle8.setText(collectionDetailBean2.getFileName());
                                setLightText(tvItemTitle8, collectionDetailBean2.getFileName(), item.getKey());
                            }
                        }
                        break;
                        case 1: {
                            msg = decryptMessage(collectionDetailBean2.getMessage(), collectionDetailBean2.getChannelId());
                            if (StringUtils.isNotBlank(msg)) {
                                setLightText(tvItemTitle8, replaceAit(msg, collectionDetailBean2), item.getKey());
                            }
                        }
                        break;
                    }
                }
                helper.addOnClickListener(R.id.ll_container);
                break;

            case 9: {

                // Multi-item layout with two fixed lines, a and b, filled from details 0 and 1.
                CollectionDetailBean collectionDetailBean = item.getCollectDetails().get(0);
                String itemCollectionDetailBeanName = collectionDetailBean.getUserName() + ":";
                TextView tvItemNameA = helper.getView(R.id.tv_item_name_a);
                setLightText(tvItemNameA, itemCollectionDetailBeanName, item.getKey());
                // Text hides the line's icon; voice, location and file show it with their own
                // icon. A type not listed here leaves both icon and title as they were.
                switch (collectionDetailBean.getType()) {
                    case 1: {
                        helper.setGone(R.id.iv_item_icon_a, false);
                        msg = decryptMessage(collectionDetailBean.getMessage(), collectionDetailBean.getChannelId());
                        if (StringUtils.isNotBlank(msg)) {
                            EmojiTextView emojiTextView = helper.getView(R.id.tv_item_title_a);
                            setLightText(emojiTextView, replaceAit(msg, collectionDetailBean), item.getKey());
                        }
                    }
                    break;
                    case 7: {
                        // The voice line never decrypts anything; it shows only the generic voice
                        // string.
                        helper.setGone(R.id.iv_item_icon_a, true);
                        helper.setImageResource(R.id.iv_item_icon_a, R.drawable.type_search_music);
                        EmojiTextView emojiTextView = helper.getView(R.id.tv_item_title_a);
                        // msg is reused to hold the display label here, not a decrypted body.
                        msg = mContext.getString(R.string.chat_msg_voice);
                        emojiTextView.setText(msg);
                    }
                    break;
                    case 5: {
                        helper.setGone(R.id.iv_item_icon_a, true);
                        helper.setImageResource(R.id.iv_item_icon_a, R.drawable.type_search_location);
                        msg = decryptMessage(collectionDetailBean.getMessage(), collectionDetailBean.getChannelId());
                        MLocation location = JSONUtil.toBean(msg, MLocation.class);
                        if (location != null) {
                            EmojiTextView emojiTextView = helper.getView(R.id.tv_item_title_a);
                            if (StringUtils.isNotBlank(location.getName())) {
                                setLightText(emojiTextView, location.getName(), item.getKey());
                            } else {
                                emojiTextView.setText(mContext.getString(R.string.chat_msg_location));
                            }
                        }
                    }
                    break;
                    case 9: {
                        helper.setGone(R.id.iv_item_icon_a, true);
                        helper.setImageResource(R.id.iv_item_icon_a, R.drawable.type_search_file);
                        String itemTitleA = collectionDetailBean.getFileName();
                        if (StringUtils.isNotBlank(itemTitleA)) {
                            EmojiTextView emojiTextView = helper.getView(R.id.tv_item_title_a);
                            setLightText(emojiTextView, itemTitleA, item.getKey());
                        }
                    }
                    break;
                }
                // Detail 1 is read directly, so a type 9 row needs at least two details in its
                // list.
                CollectionDetailBean collectionDetailBean2 = item.getCollectDetails().get(1);
                String itemCollectionDetailBeanName2 = collectionDetailBean2.getUserName() + ":";
                TextView tvItemNameB = helper.getView(R.id.tv_item_name_b);
                setLightText(tvItemNameB, itemCollectionDetailBeanName2, item.getKey());

                // Mirrors the first line's switch, writing to the b views instead of the a views.
                switch (collectionDetailBean2.getType()) {
                    case 1: {
                        helper.setGone(R.id.iv_item_icon_b, false);
                        msg = decryptMessage(collectionDetailBean2.getMessage(), collectionDetailBean2.getChannelId());
                        if (StringUtils.isNotBlank(msg)) {
                            EmojiTextView emojiTextView = helper.getView(R.id.tv_item_title_b);
                            setLightText(emojiTextView, replaceAit(msg, collectionDetailBean2), item.getKey());
                        }
                    }
                    break;
                    case 7: {
                        helper.setGone(R.id.iv_item_icon_b, true);
                        helper.setImageResource(R.id.iv_item_icon_b, R.drawable.type_search_music);
                        EmojiTextView emojiTextView = helper.getView(R.id.tv_item_title_b);
                        msg = mContext.getString(R.string.chat_msg_voice);
                        emojiTextView.setText(msg);
                    }
                    break;
                    case 5: {
                        helper.setGone(R.id.iv_item_icon_b, true);
                        helper.setImageResource(R.id.iv_item_icon_b, R.drawable.type_search_location);
                        msg = decryptMessage(collectionDetailBean2.getMessage(), collectionDetailBean2.getChannelId());
                        MLocation location = JSONUtil.toBean(msg, MLocation.class);
                        if (location != null) {
                            EmojiTextView emojiTextView = helper.getView(R.id.tv_item_title_b);
                            if (StringUtils.isNotBlank(location.getName())) {
                                setLightText(emojiTextView, location.getName(), item.getKey());
                            } else {
                                emojiTextView.setText(mContext.getString(R.string.chat_msg_location));
                            }
                        }
                    }
                    break;
                    case 9: {
                        helper.setGone(R.id.iv_item_icon_b, true);
                        helper.setImageResource(R.id.iv_item_icon_b, R.drawable.type_search_file);
                        String itemTitleB = collectionDetailBean2.getFileName();
                        if (StringUtils.isNotBlank(itemTitleB)) {
                            EmojiTextView emojiTextView = helper.getView(R.id.tv_item_title_b);
                            setLightText(emojiTextView, itemTitleB, item.getKey());
                        }
                    }
                    break;
                }

                helper.addOnClickListener(R.id.ll_container);
                break;
            }
        }
    }

    /**
     * Returns the readable body of a detail. Blank content or a blank channel id gives an empty
     * string; content that Base64Util accepts as Base64 is decrypted with AesCBCUtil using the
     * channel id as key; anything else is returned as it is.
     */
    private String decryptMessage(String content, String channelId) {
        String message = "";
        // Both values must be non-blank, so plain content with no channel id still comes back
        // empty rather than as the raw content.
        if (StringUtils.isNotBlank(content) && StringUtils.isNotBlank(channelId)) {
            // The Base64 test decides between decrypting and passing through, so any content made
            // only of Base64 characters goes to AesCBCUtil.
            if (Base64Util.isBase64(content)) {
                message = AesCBCUtil.decrypt(content, channelId);
            } else {
                message = content;
            }
        }
        return message;
    }

    /**
     * Sets text on any TextView, highlighting occurrences of the key in the c_29C449 colour when
     * the key is non-blank, and setting the plain string otherwise.
     */
    private void setLightText(TextView textView, String text, String key) {
        // A blank key skips SearchKey entirely, so rows outside a search show unstyled text.
        if (StringUtils.isNotBlank(key)) {
            int searchColor = mContext.getResources().getColor(R.color.c_29C449);
            CharSequence charSequence = SearchKey.matcherSearchTitle(searchColor, text, key);
            textView.setText(charSequence);
        } else {
            textView.setText(text);
        }
    }

    /**
     * 将 @ 占位符替换为成员名称
     */
    private String replaceAit(String msg, CollectionDetailBean collectionDetailBean) {
        // Blank or null input is returned unchanged, since neither replacement runs.
        if (StringUtils.isNotBlank(msg)) {
            // Both bracket forms of the all-members placeholder, [@*] and (@*), become the
            // application's all string before any single-member replacement runs.
            msg = msg.replace("[@*]", AppUtils.getApplication().getString(R.string.all)).replace("(@*)", AppUtils.getApplication().getString(R.string.all));
            if (collectionDetailBean != null) {
                AitInfo aitInfo = collectionDetailBean.getAitInfo();
                // With no ait info or an empty member list, only the all-members replacement above
                // applies.
                if (aitInfo != null && aitInfo.getAitMembers() != null && aitInfo.getAitMembers().size() > 0) {
                    for (AitGroupUser aitGroupUser : aitInfo.getAitMembers()) {
                        String id = aitGroupUser.getUserId();
                        String name = aitGroupUser.getUserName();
                        // Each member's placeholder in either bracket form becomes a space, @, the
                        // name and a space. For id u1 named NAME, "hi [@u1]" becomes "hi  @NAME "
                        // with two spaces after hi.
                        msg = msg.replace("[@" + id + "]", " @" + name + " ").replace("(@" + id + ")", " @" + name + " ");
                    }
                }
            }
        }
        // An id with no member entry keeps its placeholder in the returned string.
        return msg;
    }
}
