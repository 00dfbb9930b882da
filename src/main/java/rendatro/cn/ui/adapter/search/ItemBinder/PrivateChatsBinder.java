/*
 * Binds one private-chat row of the home search results. convert loads the avatar, sets the
 * highlighted name line, builds an optional second line whose prefix depends on which field
 * matched, and puts a 16dp icon left of the name. createMinorInfo feeds convert, and
 * onCreateViewHolder supplies the row layout that convert fills. Taps go through onClick to an
 * EventListener that the owner registers with setEventListener; until one is set, a tap reaches
 * only the base class.
 */
package rendatro.cn.ui.adapter.search.ItemBinder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvelor.framework.utils.AppUtils;

import rendatro.cn.R;
import rendatro.cn.model.bean.LightText;
import rendatro.cn.ui.adapter.search.LightWordUtils;
import rendatro.cn.ui.adapter.search.bean.content.PrivateChatsSearchResult;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.ResUtil;

/**
 * 首页搜索结果——私聊聊天记录绑定
 */
public class PrivateChatsBinder extends BaseItemBinder<PrivateChatsSearchResult, BaseViewHolder> {
    /**
     * Receives row taps; it stays null until setEventListener is called, and onClick checks for
     * that.
     */
    private EventListener eventListener;


    @Override
    public void convert(BaseViewHolder helper, PrivateChatsSearchResult data) {
        Context context = getContext();
        ImageView headIv = helper.getView(R.id.rv_head);

        // The avatar id goes through GetFileUrlUtil to become a loadable address, and the default
        // avatar resource is passed as the placeholder.
        GlideUtils.load(context, GetFileUrlUtil.getFileUrl(data.getAvatarUrl()), headIv, R.drawable.icon_default_avatar);

        helper.setText(R.id.tv_main_name, LightWordUtils.createLightWord(context, data.getMainInfo()));

        SpannableString minorInfoSpString = createMinorInfo(context, data);
        helper.setText(R.id.tv_minor_info, minorInfoSpString);
        // Hides the second line when the built text is empty, so rows without a minor match keep a
        // single line.
        helper.setGone(R.id.tv_minor_info, TextUtils.isEmpty(minorInfoSpString.toString()));


        Drawable secretIcon = AppCompatResources.getDrawable(context, R.drawable.icon_chats_secret);
        // setCompoundDrawables draws at the drawable's existing bounds, so the size must be set
        // first; here it is 16dp square.
        secretIcon.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
        TextView mainInfoTv = helper.getView(R.id.tv_main_name);
        mainInfoTv.setCompoundDrawables(secretIcon, null, null, null);


    }

    /**
     * 创建最佳匹配项
     *
     * @param context 上下文
     * @param data    数据
     * @return 返回处理过的最佳匹配项
     */

    private SpannableString createMinorInfo(Context context, PrivateChatsSearchResult data) {
        String headText;
        // Chooses a prefix by match type. Cases 2 and 22 share the nickname prefix, and case 5
        // uses a literal instead of a string resource; any other type gets no prefix.
        switch (data.getMinorInfoMatchType()) {
            // 昵称
            case 2:
                headText = ResUtil.getString(R.string.search_minor_info_head_nick_name);
                break;
            // ID
            case 3:
                headText = ResUtil.getString(R.string.search_minor_info_head_id);
                break;
            // 手机号码
            case 4:
                headText = ResUtil.getString(R.string.search_minor_info_head_phone);
                break;
            // 标签
            case 5:
                headText = "标签：";
                break;
            case 22:
                headText = ResUtil.getString(R.string.search_minor_info_head_nick_name);
                break;
            default:
                headText = "";
                break;
        }
        // Without a prefix, the match text and its range are used unchanged.
        if (TextUtils.isEmpty(headText)) {
            return LightWordUtils.createLightWord(context, data.getMinorInfo());
        }
        LightText minorInfo = data.getMinorInfo();
        String formatText = headText + minorInfo.getText();
        // The prefix length shifts the highlight so it still covers the matched part: with a
        // 3-character prefix and a match at 2..5, the range becomes 5..8.
        int start = headText.length() + minorInfo.getStart();
        int end = headText.length() + minorInfo.getEnd();
        return LightWordUtils.createLightWord(context, new LightText(formatText, start, end));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_comprehensive_search_content, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onClick(@NonNull BaseViewHolder holder, @NonNull View view, PrivateChatsSearchResult privateChatsSearchResult, int position) {
        super.onClick(holder, view, privateChatsSearchResult, position);
        if (eventListener != null) {
            eventListener.onClickItem(privateChatsSearchResult);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }


    public interface EventListener {

        void onClickItem(PrivateChatsSearchResult data);

    }


}
