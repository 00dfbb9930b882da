/*
 * Third step of a complaint against a person or a group. It offers to send the complaint to the
 * commit screen and, for a person only, to block that user. The option, user, channel and type
 * come from the Intent in initData and are read later by the click handlers that initListener
 * sets. Confirming the block in a bottom sheet calls addUserToBL, which on server success stores a
 * local blacklist record and posts RxBus messages so the previous step can close. It then finishes
 * this screen.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.BlackListUserBean;
import rendatro.cn.model.bean.BlackUserBean;
import rendatro.cn.model.bean.ComplaintChildTypeBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.widget.TopBarView;

/**
 * Declared with the raw BaseMvpActivity type, and setPresenter returns null, so no presenter is
 * used.
 */
public class ComplaintThirdlyOptionsActivity extends BaseMvpActivity {

    @BindView(R.id.topBar)
    TopBarView topBarView;
    @BindView(R.id.ll_feedback_cause_item_a)
    LinearLayout slComplaintTypeA;
    @BindView(R.id.ll_feedback_cause_item_b)
    LinearLayout slComplaintTypeB;
    @BindView(R.id.tv_complaint_type_a)
    TextView tvComplaintTypeA;
    @BindView(R.id.tv_complaint_type_b)
    TextView tvComplaintTypeB;
    @BindView(R.id.v_divider_two)
    View vDividerTwo;
    /**
     * The option picked on the previous screen; its subtype goes both to the commit screen and to
     * the block request.
     */
    private ComplaintChildTypeBean complaintChildTypeBean;
    private MUserInfo mUserInfo;
    private String channelID;
    /**
     * Defaults to 0 when the extra is absent, unlike the -1 default that
     * ComplaintSecondaryOptionsActivity uses for the same key.
     */
    private int type;
    /**
     * Posted after a successful block; ComplaintSecondaryOptionsActivity finishes when it receives
     * it during a personal complaint.
     */
    public static final String COMPLAINT_ADD_BLACK_LIST = "complaint_add_black_list";
    private int complaintTypeBy = -1;


    @Override
    public void initData() {
        complaintChildTypeBean = (ComplaintChildTypeBean) getIntent().getSerializableExtra(ComplaintSecondaryOptionsActivity.COMPLAINT_TYPE_ITEM);
        mUserInfo = (MUserInfo) getIntent().getSerializableExtra("complaint_user");
        channelID = getIntent().getStringExtra("complaint_channel");
        type = getIntent().getIntExtra("complaint_type", 0);
        complaintTypeBy = getIntent().getIntExtra("complaint_type_by",-1);

    }

    @Override
    public void initView() {
        topBarView.getTv_title().setText(R.string.complaint_friend);
        tvComplaintTypeA.setText(getString(R.string.commit_to_op));
        // Only personal complaints offer blocking. For groups the row and divider are INVISIBLE,
        // not GONE, so they still take up their space; any other value leaves the layout
        // unchanged.
        if (complaintTypeBy == ComplaintActivity.COMPLAINT_TYPE_PERSONAL){
            slComplaintTypeB.setVisibility(View.VISIBLE);
            tvComplaintTypeB.setText(getString(R.string.add_block_list));
            vDividerTwo.setVisibility(View.VISIBLE);
        }else if (complaintTypeBy ==ComplaintActivity.COMPLAINT_TYPE_GROUP){
            slComplaintTypeB.setVisibility(View.INVISIBLE);
            vDividerTwo.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public void initListener() {
        topBarView.getIv_back().setOnClickListener(view -> {
            finishActivityWithAnim();
        });
        // The target user id is added only for personal complaints; the channel, type, subtype and
        // target kind are always sent.
        slComplaintTypeA.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(this, ComplaintCommitActivity.class);
            if (complaintTypeBy==ComplaintActivity.COMPLAINT_TYPE_PERSONAL){
                intent.putExtra("complaint_target_id", mUserInfo.getId());

            }
            intent.putExtra("complaint_channel", channelID);
            intent.putExtra("complaint_type", type);
            intent.putExtra("complaint_subtype", complaintChildTypeBean.getSubType());
            intent.putExtra("complaint_type_by",complaintTypeBy);
            startActivityWithAnim(intent);
        });



        // The sheet has one confirm entry, so any chosen index starts the block, while cancel only
        // dismisses the dialog.
        slComplaintTypeB.setOnClickListener(view -> {
            ArrayList<String> datas = new ArrayList<>();
            // The font markup makes the confirm entry a red, size 10 label.
            datas.add("<font size=\"10\" color=\"red\">" + getString(R.string.ok) + "</font>");
            SheetDialogUtil.showTextTitleAlert(
                    ComplaintThirdlyOptionsActivity.this,
                    getString(R.string.tips_add_block_list),
                    datas,
                    getString(R.string.cancel)
                    , index -> {

                        // Without a user there is nothing to block, so the confirm tap then does
                        // nothing.
                        if (null != mUserInfo) {
                            addUserToBL(mUserInfo, channelID, mUserInfo.getId(),
                                    complaintChildTypeBean.getSubType(),
                                    type);
                        }

                    }, dialog -> dialog.dismiss()
            );


        });

        // Closes this screen once the commit screen reports success.
        addDisposable(RxBus.getInstance().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    if ("complaint_commit_ok".equals(status)) {
                        finish();
                    }
                })
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_complaint_thridly_options;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    /**
     * Returns at once when userId is blank. Otherwise it sends the complaint through
     * UserApiFactory with the given channel, user, subtype and type. On success it builds a
     * BlackListUserBean stamped with network time and fills it with the user's profile fields. It
     * stores the record through LocalRepository, posts black_list_change_event and
     * COMPLAINT_ADD_BLACK_LIST, then finishes. On failure it shows the server message and the
     * screen stays open.
     */
    public void addUserToBL(MUserInfo userInfo, String channelId, String userId, int itemId, int itemType) {
        if (StringUtils.isBlank(userId)) {
            return;
        }
        UserApiFactory.getInstance().complaintUser(channelId, "", 2, "", userId, itemId, itemType)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map stringObjectMap) {
                        BlackListUserBean blackListUserBean = new BlackListUserBean();

                        // The block time comes from NetTimeUtil, not directly from the device
                        // clock.
                        blackListUserBean.setBlockTimeLong(NetTimeUtil.currentTimeMillis());
                        BlackUserBean bean = new BlackUserBean();
                        bean.setTitle(userInfo.getDisplayName(""));
                        bean.setUserNamePinyin(userInfo.getUserNamePinyin());
                        bean.setUsername(userInfo.getUsername());
                        bean.setPhotoFileId(userInfo.getPhotoFileId());
                        bean.setPhotoBackground(userInfo.getPhotoBackground());
                        // The chat channel is copied only when both the contact and its channel
                        // exist; otherwise it stays unset.
                        if (null != userInfo.getChatContactDto() && null != userInfo.getChatContactDto().getChatChannelDto()) {
                            bean.setChatChannelDto(userInfo.getChatContactDto().getChatChannelDto());
                        }
                        bean.setPhoneHidden(userInfo.isPhoneHidden());
                        bean.setPhone(userInfo.getPhone());
                        bean.setPhoneCode(userInfo.getPhoneCode());
                        bean.setNickname(userInfo.getNickName());
                        bean.setFirstName(userInfo.getFirstName());
                        bean.setLastName(userInfo.getLastName());
                        bean.setId(userInfo.getId());
                        bean.setGender(userInfo.getGender());
                        bean.setContactNumber(userInfo.getContactNumber());
                        blackListUserBean.setUser(bean);
                        LocalRepository.getInstance().addBlackList(ObjUtil.convert(blackListUserBean));
                        RxBus.getInstance().post("black_list_change_event");
                        RxBus.getInstance().post(COMPLAINT_ADD_BLACK_LIST);
                        // The previous step closes on COMPLAINT_ADD_BLACK_LIST during a personal
                        // complaint, so finishing here too leaves both screens together.
                        finish();

                    }

                    @Override
                    protected void onFail(String message) {
                        // Keeps the base failure handling, then also shows the message as a toast.
                        super.onFail(message);
                        ToastUtils.show(message);
                    }
                });


    }

    /**
     * Blocks through the contact API's addBlacklist instead of the complaint call, and only when
     * the user has a chat contact with a channel. Its success path builds, stores and posts the
     * same local blacklist record as addUserToBL, then finishes.
     */
    public void setBlackList(MUserInfo userInfo) {
        if (null == userInfo || null == userInfo.getChatContactDto() || null == userInfo.getChatContactDto().getChatChannelDto()) {
            return;
        }
        ContactApiFactory.getInstance().addBlacklist(userInfo.getId())
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map stringObjectMap) {
                        BlackListUserBean blackListUserBean = new BlackListUserBean();

                        blackListUserBean.setBlockTimeLong(NetTimeUtil.currentTimeMillis());
                        BlackUserBean bean = new BlackUserBean();
                        bean.setTitle(userInfo.getDisplayName(""));
                        bean.setUserNamePinyin(userInfo.getUserNamePinyin());
                        bean.setUsername(userInfo.getUsername());
                        bean.setPhotoFileId(userInfo.getPhotoFileId());
                        bean.setPhotoBackground(userInfo.getPhotoBackground());
                        if (null != userInfo.getChatContactDto() && null != userInfo.getChatContactDto().getChatChannelDto()) {
                            bean.setChatChannelDto(userInfo.getChatContactDto().getChatChannelDto());
                        }
                        bean.setPhoneHidden(userInfo.isPhoneHidden());
                        bean.setPhone(userInfo.getPhone());
                        bean.setPhoneCode(userInfo.getPhoneCode());
                        bean.setNickname(userInfo.getNickName());
                        bean.setFirstName(userInfo.getFirstName());
                        bean.setLastName(userInfo.getLastName());
                        bean.setId(userInfo.getId());
                        bean.setGender(userInfo.getGender());
                        bean.setContactNumber(userInfo.getContactNumber());
                        blackListUserBean.setUser(bean);
                        LocalRepository.getInstance().addBlackList(ObjUtil.convert(blackListUserBean));
                        RxBus.getInstance().post("black_list_change_event");
                        RxBus.getInstance().post(COMPLAINT_ADD_BLACK_LIST);
                        finish();

                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);
                        ToastUtils.show(message);
                    }
                });
    }
}
