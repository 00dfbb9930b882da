/*
 * Builds and shows centered confirmation dialogs for sending or forwarding content to one or more
 * conversations. Each dialog fills one shared layout with a grid of recipient avatars, a type icon
 * or image preview, and an original-file toggle. Both public methods run in the same order:
 * inflate and bind views, set the title, pick the icon by type, wire the buttons to the caller's
 * listener, then size and show the window. The toggle state is stored on the first conversation of
 * the list. In the forward variant the typed note is stored there too, and the listener reads both
 * from it after a button press. HeaderAdapter draws each recipient, and its layout depends on
 * whether there is one recipient or many.
 */
package rendatro.cn.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FileMsgTypeUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.emoji.EmojiEditText;
import com.belvelor.imui.view.RoundImageView;
import com.zhihu.matisse.internal.ui.widget.CheckRadioView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;

public class IOSSelectConfDialogUtil {
    /**
     * Builds, shows and returns the forward dialog. Besides what showAlert does, it shows the note
     * input and saves the typed note, and for image messages it shows a preview loaded from
     * content. The list must hold at least one conversation, because the first entry receives the
     * toggle flag and the note. The buttons never dismiss the dialog themselves; the listener gets
     * the dialog and closes it if it wants.
     */
    public static Dialog showForWordAlert(final Context context, final List<BCConversation> bcConversations, final String content, int type,
                                          final OnClickListener selectConfListener, boolean cancelable) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_ios_card_file_confirm, null);

        TextView tv_data_type = layout.findViewById(R.id.tv_data_type);
        TextView tv_tiles = layout.findViewById(R.id.tv_tiles);
        ImageView iv_file_type_icon = layout.findViewById(R.id.iv_file_type_icon);
        RecyclerView rv_heads = layout.findViewById(R.id.rv_heads);
        Button button_pos = layout.findViewById(R.id.button_pos);
        Button button_neg = layout.findViewById(R.id.button_neg);

        LinearLayout originalLayout = layout.findViewById(R.id.originalLayout);
        CheckRadioView original = (CheckRadioView) layout.findViewById(R.id.original);
        FrameLayout ll_forward_image = layout.findViewById(R.id.ll_forward_image);
        ImageView iv_item_image = layout.findViewById(R.id.iv_item_image);
        EmojiEditText et_text = layout.findViewById(R.id.et_text);
        View ll_text = layout.findViewById(R.id.ll_text);
        // Only this variant makes the note input visible; showAlert leaves it as the layout
        // declares it.
        ll_text.setVisibility(View.VISIBLE);

        // The same content string is shown as HTML summary text here and, depending on type, is
        // also passed to FileMsgTypeUtil or used as the image preview source.
        tv_data_type.setText(Html.fromHtml(content));

        //勾选原图/原文件
        original.setChecked(false);
        // The first conversation holds the toggle state for the whole send, and it is reset to
        // false each time the dialog is built so an earlier choice does not carry over.
        BCConversation bcConversation = bcConversations.get(0);
        bcConversation.setCheckBox(false);
        originalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is set from the negated flag before the flag itself flips, so both stay
                // in step: starting from false, the view becomes checked and the flag becomes
                // true.
                original.setChecked(!bcConversation.isCheckBox());
                bcConversation.setCheckBox(!bcConversation.isCheckBox());
            }
        });

        // With several recipients the positive button shows a count, so three conversations give
        // the send string followed by "(3)". With one recipient, the title depends on whether a
        // moment is being shared.
        if (bcConversations.size() > 1) {
            tv_tiles.setText(R.string.send_to_other);
            button_pos.setText(context.getString(R.string.send) + "(" + bcConversations.size() + ")");
        } else {
            if (type == ChatType.MOMENT_SHARED.value) {
                tv_tiles.setText(R.string.shared_to_f);
            } else {
                tv_tiles.setText(R.string.send_to);
            }

        }

        HeaderAdapter adapter = new HeaderAdapter(bcConversations);
        // One column for a single recipient and five otherwise, so seven recipients fill a row of
        // five and a row of two.
        rv_heads.setLayoutManager(bcConversations.size() == 1 ? new GridLayoutManager(context, 1) : new GridLayoutManager(context, 5));
        rv_heads.setAdapter(adapter);

        if (type == ChatType.Card_CHAT.value || type == ChatType.GROUP_CARD_CHAT.value) {
            iv_file_type_icon.setImageResource(R.drawable.icon_chats_card);
        } else if (type == ChatType.FILE_CHAT.value) {
            int msgType = FileMsgTypeUtil.getFileMsgType(content);
            // The original-file toggle appears only when FileMsgTypeUtil returns 1 through 5.
            // Zero, negative values and 6 or more hide it.
            if ((msgType > 0 && msgType < 6)) {
                originalLayout.setVisibility(View.VISIBLE);
            } else {
                originalLayout.setVisibility(View.GONE);
            }
            iv_file_type_icon.setImageResource(R.drawable.icon_chats_file);
        } else if (type == ChatType.MOMENT_SHARED.value) {
            iv_file_type_icon.setImageResource(R.drawable.icon_moment_small);
        } else if (type == ChatType.IMAGE_CHAT.value) {
            ((View) iv_file_type_icon.getParent()).setVisibility(View.GONE);
            ll_forward_image.setVisibility(View.VISIBLE);
            GlideUtils.loadRoundTransformAddPH(context, content, iv_item_image, 0, R.color.c_ADAFB3);
        } else {
            // Any other type shows no icon at all.
            iv_file_type_icon.setVisibility(View.GONE);
        }


        button_neg.setOnClickListener(v -> {
            if (selectConfListener != null) {
                // false marks the negative button. With a null listener both buttons do nothing,
                // so the dialog can then close only by cancelling, if cancelable allows it.
                selectConfListener.onClick(dialog, false);
            }
        });

        button_pos.setOnClickListener(v -> {
            if (selectConfListener != null) {
                //retrieve key word when send to someone next
                String key = et_text.getText().toString();
                // The typed note is copied onto the first conversation just before the listener
                // runs, so the listener must read it from that entry.
                bcConversations.get(0).setKeyWord(key);
                selectConfListener.onClick(dialog, true);
            }
        });
        dialog.setContentView(layout);
        Window dialogWindow = dialog.getWindow();
        // The window attributes are edited in place and handed back through
        // onWindowAttributesChanged, after setContentView has attached the layout.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        // Width is the display width minus dip2px(106): if that returns 318 on a 1080-wide
        // display, the dialog is 762 wide. Height follows the content.
        lp.width = d.getWidth() - AppUtils.dip2px(106);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Builds the same dialog as showForWordAlert, but without the note input or note capture.
     * Image messages have no branch of their own here, so they reach the last case and only hide
     * the icon.
     */
    public static Dialog showAlert(final Context context, final List<BCConversation> bcConversations, final String content, int type,
                                   final OnClickListener selectConfListener, boolean cancelable) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_ios_card_file_confirm, null);

        TextView tv_data_type = layout.findViewById(R.id.tv_data_type);
        TextView tv_tiles = layout.findViewById(R.id.tv_tiles);
        ImageView iv_file_type_icon = layout.findViewById(R.id.iv_file_type_icon);
        RecyclerView rv_heads = layout.findViewById(R.id.rv_heads);
        Button button_pos = layout.findViewById(R.id.button_pos);
        Button button_neg = layout.findViewById(R.id.button_neg);

        LinearLayout originalLayout = layout.findViewById(R.id.originalLayout);
        CheckRadioView original = (CheckRadioView) layout.findViewById(R.id.original);

        tv_data_type.setText(Html.fromHtml(content));

        //勾选原图/原文件
        original.setChecked(false);
        BCConversation bcConversation = bcConversations.get(0);
        bcConversation.setCheckBox(false);
        originalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                original.setChecked(!bcConversation.isCheckBox());
                bcConversation.setCheckBox(!bcConversation.isCheckBox());
            }
        });

        if (bcConversations.size() > 1) {
            tv_tiles.setText(R.string.send_to_other);
            button_pos.setText(context.getString(R.string.send) + "(" + bcConversations.size() + ")");
        } else {
            if (type == ChatType.MOMENT_SHARED.value) {
                tv_tiles.setText(R.string.shared_to_f);
            } else {
                tv_tiles.setText(R.string.send_to);
            }

        }

        HeaderAdapter adapter = new HeaderAdapter(bcConversations);
        rv_heads.setLayoutManager(bcConversations.size() == 1 ? new GridLayoutManager(context, 1) : new GridLayoutManager(context, 5));
        rv_heads.setAdapter(adapter);

        if (type == ChatType.Card_CHAT.value || type == ChatType.GROUP_CARD_CHAT.value) {
            iv_file_type_icon.setImageResource(R.drawable.icon_chats_card);
        } else if (type == ChatType.FILE_CHAT.value) {
            int msgType = FileMsgTypeUtil.getFileMsgType(content);
            if ((msgType > 0 && msgType < 6)) {
                originalLayout.setVisibility(View.VISIBLE);
            } else {
                originalLayout.setVisibility(View.GONE);
            }
            iv_file_type_icon.setImageResource(R.drawable.icon_chats_file);
        } else if (type == ChatType.MOMENT_SHARED.value) {
            iv_file_type_icon.setImageResource(R.drawable.icon_moment_small);
        } else {
            // Unlike the forward variant, IMAGE_CHAT also lands here.
            iv_file_type_icon.setVisibility(View.GONE);
        }

        button_neg.setOnClickListener(v -> {
            if (selectConfListener != null) {
                selectConfListener.onClick(dialog, false);
            }
        });

        button_pos.setOnClickListener(v -> {
            if (selectConfListener != null) {
                // A positive press passes true, and only the toggle flag has been written to the
                // first conversation.
                selectConfListener.onClick(dialog, true);
            }
        });

        dialog.setContentView(layout);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        lp.width = d.getWidth() - AppUtils.dip2px(106);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }


    /**
     * Callback shared by both buttons: isPos is true for the positive button and false for the
     * negative one, and the dialog argument lets the caller dismiss it.
     */
    public interface OnClickListener {
        void onClick(DialogInterface dialog, boolean isPos);
    }

    /**
     * Binds each recipient conversation to an avatar and name cell; the cell layout depends on the
     * size of the whole data list, not on the item.
     */
    private static class HeaderAdapter extends BaseQuickAdapter<BCConversation, BaseViewHolder> {
        public HeaderAdapter(List<BCConversation> data) {
            super(R.layout.item_heads_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, BCConversation item) {
            RoundImageView riv_avatar = holder.getView(R.id.riv_avatar);
            TextView tv_name = holder.getView(R.id.tv_name);
            // A single recipient gets a name and a composite avatar of size 24. Several recipients
            // get avatars only, each resized to a dip2px(38) square, with names hidden.
            if (getData().size() == 1) {
                // Type 2 is treated as a group. Its name comes from the title, then from
                // GroupInfoUtil using the locally stored members, then from the generic group_list
                // string.
                if (item.getType() == 2) {
                    List<ParticipantChannelDB> groupUserList = LocalRepository.getInstance().getGroupUserList(item.getChannelId());
                    if (StringUtils.isNotBlank(item.getTitle())) {
                        tv_name.setText(item.getTitle());
                    } else {
                        String groupName = GroupInfoUtil.getGroupName(groupUserList);
                        if (!StringUtils.isNotBlank(groupName)) {
                            groupName = mContext.getString(R.string.group_list);
                        }
                        tv_name.setText(groupName);
                    }
                    String thumbnailId = item.getChannel().getThumbnailId();
                    // A composite avatar built from member pictures is used only when the channel
                    // has no thumbnail and members are known locally. Otherwise the thumbnail id
                    // is loaded with the group placeholder, even when it is blank and no members
                    // exist.
                    if (StringUtils.isBlank(thumbnailId) && groupUserList != null && groupUserList.size() > 0) {
                        List<String> groupAvatarUrl = GroupInfoUtil.getGroupAvatarUrl(groupUserList);
                        GroupInfoUtil.loadGroupAvatar(mContext, groupAvatarUrl, riv_avatar, 24);
                    } else {
                        GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(thumbnailId), riv_avatar, R.drawable.icon_group_default);
                    }
                } else {
                    tv_name.setText(StringUtils.isNotBlank(item.getTitle()) ? item.getTitle() : mContext.getString(R.string.visitor));
                    String imageId = StringUtils.isNotBlank(item.getImageId()) ? item.getImageId() : "";
                    // When there is no image id, a JSON object with keys PBG and NN is built from
                    // the public user's photo background and nickname, and it is passed to
                    // GetFileUrlUtil in place of an id.
                    if (StringUtils.isBlank(imageId) && item.getPublicUser() != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("PBG", item.getPublicUser().getPhotoBackground());
                        if (item.getPublicUser() != null)
                            map.put("NN", item.getPublicUser().getNickName());
                        else
                            map.put("NN", "");
                        imageId = JSONUtil.toJson(map);
                    }
                    GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(imageId), riv_avatar, R.drawable.icon_default_avatar);
                }
            } else {
                tv_name.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = riv_avatar.getLayoutParams();
                layoutParams.width = AppUtils.dip2px(38);
                layoutParams.height = AppUtils.dip2px(38);
                riv_avatar.setLayoutParams(layoutParams);

                // Same group and user avatar rules as the single-recipient case, but composite
                // avatars are built at size 38.
                if (item.getType() == 2) {
                    List<ParticipantChannelDB> groupUserList = LocalRepository.getInstance().getGroupUserList(item.getChannelId());
                    String thumbnailId = item.getChannel().getThumbnailId();
                    if (StringUtils.isBlank(thumbnailId) && groupUserList != null && groupUserList.size() > 0) {
                        List<String> groupAvatarUrl = GroupInfoUtil.getGroupAvatarUrl(groupUserList);
                        GroupInfoUtil.loadGroupAvatar(mContext, groupAvatarUrl, riv_avatar, 38);
                    } else {
                        GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(thumbnailId), riv_avatar, R.drawable.icon_group_default);
                    }
                } else {
                    String imageId = StringUtils.isNotBlank(item.getImageId()) ? item.getImageId() : "";
                    if (StringUtils.isBlank(imageId) && item.getPublicUser() != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("PBG", item.getPublicUser().getPhotoBackground());
                        if (item.getPublicUser() != null)
                            map.put("NN", item.getPublicUser().getNickName());
                        else
                            map.put("NN", "");
                        imageId = JSONUtil.toJson(map);
                    }
                    GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(imageId), riv_avatar, R.drawable.icon_default_avatar);
                }
            }
        }
    }

    /**
     * Shortens the text of a multi-line view in the middle, keeping the part after the last dot.
     * It does nothing when the view reports one line or fewer, so it has effect only once layout
     * has produced a line count and width.
     */
    private static void setTVShow(TextView mTvContent, String con) {
        if (mTvContent.getLineCount() > 1) {
            float len = mTvContent.getPaint().measureText(con);
            int l = mTvContent.getLineCount();
            // The available space is width times line count; for example, 300 wide over 2 lines
            // gives 600, which is compared with the measured pixel width of the whole string.
            float to = mTvContent.getWidth() * l;
            if (to >= len) {
                mTvContent.setText(con);
            } else {

                String front = "";
                String back = "..";
                String cons = "";

                int lastIndex = con.lastIndexOf(".");
                if (lastIndex == -1) {
                    mTvContent.setText(con);
                    return;
                }
                // front ends three characters before the last dot, and cons starts three
                // characters after it, prefixed with "..". For "report_final_v2.docx" the dot is
                // at 15, so front is "report_final" and cons becomes "..cx".
                front = con.substring(0, lastIndex - 3);
                cons = con.substring(lastIndex + 3, con.length());
                cons = back + cons;
                float front_len = mTvContent.getPaint().measureText(front);
                //如果后面+..省略的格式都超过了最大长度的话，就直接设置text
                float back_len = mTvContent.getPaint().measureText(cons);
                if (back_len > to) {
                    mTvContent.setText(con);
                    return;
                }
                // Each pass drops one trailing character from front until front plus the width of
                // cons fits the available space. back_len is measured once, before the loop.
                do {
                    front_len = mTvContent.getPaint().measureText(front);
                    float back_len1 = to - front_len;
                    if (back_len1 < back_len) {
                        front = front.substring(0, front.length() - 1);
                    } else {
                        break;
                    }
                } while (true);

                mTvContent.setText(front + cons);
            }
        }
    }
}
