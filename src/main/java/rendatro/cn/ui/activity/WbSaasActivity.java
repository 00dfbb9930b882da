/*
 * Screen that collects a software project request (contact name and phone, project types,
 * features, deliverables, target launch month and budget) and sends it to a customer-service
 * contact as a chat message. After a login check, the next button asks the contact API to add a
 * customer-service account as a friend. It caches the returned user locally, builds the summary
 * text, sends it on the returned private channel and opens the chat screen. The chosen year and
 * month live in two fields that initView seeds from network time and the picker callback
 * overwrites; the date row shows them as text that the summary later reads back. The form is
 * checked only after the friend request succeeds, so a failed check leaves the user here with a
 * toast.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.TimePickerDialog;
import com.belvelor.framework.view.data.Type;
import com.belvelor.framework.view.listener.OnDateSetListener;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.bean.ChatContactDto;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.SettingList;

/**
 * Has no presenter; all work runs directly in the activity through click handlers wired by the
 * view binding.
 */
public class WbSaasActivity extends BaseMvpActivity {

    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etDescription)
    EditText etDescription;
    @BindView(R.id.rgBudget)
    RadioGroup rgBudget;
    @BindView(R.id.etDate)
    SettingList etDate;
    /**
     * Year and 1-based month of the chosen launch date; they only feed the row's display text, and
     * the summary reads that text rather than these fields.
     */
    private int selectedYears;
    private int selectedMonths;

    @Override
    public void initView() {
        // Seeds the default launch month from network time, so the date row starts filled and the
        // summary's date check can pass without opening the picker.
        selectedYears = getYear();
        selectedMonths = getMonth();
        etDate.setLanguageDes(selectedYears + "年" + selectedMonths + "月");
    }

    /**
     * Reads the year from network time rather than the device clock, matching the bounds the
     * picker uses.
     */
    public int getYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(NetTimeUtil.currentTimeMillis());
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Calendar.MONTH is zero-based, so adding 1 gives the human month: an index of 2 returns 3.
     */
    public int getMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(NetTimeUtil.currentTimeMillis());
        return calendar.get(Calendar.MONTH) + 1;
    }


    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wb;
    }

    /**
     * Serves both the date row and the next button, told apart by view id.
     */
    @OnClick({R.id.etDate, R.id.bt_next})
    @ClickGap(duration = 500L)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                // Continues only when the login check returns true; the argument 1 selects which
                // customer-service id is fetched.
                if (WeTalkCacheUtil.VerificationLogin(mActivity)) {
                    toCustomer(1);
                }
                break;
            case R.id.etDate:
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(NetTimeUtil.currentTimeMillis());
                // The upper bound is now plus 11 months, cut to midnight. If the current month is
                // 3, the last selectable month is 2 of next year: twelve months including the
                // current one.
                calendar.add(Calendar.MONTH, 11);
                calendar.add(Calendar.DATE, 0);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long hour12 = calendar.getTimeInMillis();

                // Non-cyclic year-month picker, bounded from the current network time to the bound
                // above and opened on the current month.
                TimePickerDialog mDialogYearMonth = new TimePickerDialog.Builder()
                        .setThemeColor(mContext.getResources().getColor(R.color.white))
                        .setCancelColor(mContext.getResources().getColor(R.color.c_212121))
                        .setSureColor(mContext.getResources().getColor(R.color.color_2ac44a))
                        .setType(Type.YEAR_MONTH)
                        .setTitleStringId(getString(R.string.picker_title))
                        .setCyclic(false)
                        .setMinMillseconds(NetTimeUtil.currentTimeMillis())
                        .setMaxMillseconds(hour12)
                        .setCurrentMillseconds(NetTimeUtil.currentTimeMillis())
                        .setToolBarTextColor(mContext.getResources().getColor(R.color.c_212121))
                        .setWheelItemTextSize(14)
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                // Turns the picked millis back into a year and a 1-based month and
                                // rewrites the row in the same format initView uses, which is the
                                // text the summary later reads.
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(new Date(millseconds));
                                selectedYears = calendar.get(Calendar.YEAR);
                                selectedMonths = calendar.get(Calendar.MONTH) + 1;
                                etDate.setLanguageDes(selectedYears + "年" + selectedMonths + "月");
                            }
                        }).build();

                // showNow commits the dialog fragment at once, using the class name as its tag.
                mDialogYearMonth.showNow(getSupportFragmentManager(), TimePickerDialog.class.getName());
                break;

            default:
                break;
        }
    }

    private void toCustomer(int i) {
        // Customer-service accounts cannot start this flow; a toast is shown and no request is
        // made.
        if (WeTalkCacheUtil.isCustomer()) {
            ToastUtils.show("你是客服不能乱搞哈");
            return;
        }
        // The progress HUD is dismissed in both the success and fail callbacks, so every finished
        // request clears it.
        final KProgressHUD kProgressHUD = ProgressHUD.show(mActivity);
        kProgressHUD.show();
        // 添加客服为好友，并缓存对方用户信息
        ContactApiFactory.getInstance()
                .addFriend("USERNAME", WeTalkCacheUtil.getCustomerId(i), 2, null)
                .flatMap(contentBean -> {
                    // Caching happens only when the response carries a target user; otherwise the
                    // bean passes through unchanged.
                    MUserInfo targetUser = contentBean.getTargetUser();

                    if (targetUser != null) {
                        MUserInfoDB entity = ObjUtil.convert(targetUser);
                        // Relation details from the response are packed into a ChatContactDto; the
                        // revised name and its pinyin are copied only when the revise flag is set.
                        ChatContactDto chatContactDto = new ChatContactDto();
                        chatContactDto.setReviseFlag(contentBean.isReviseFlag());
                        chatContactDto.setLabel(contentBean.getLabel());
                        if (contentBean.isReviseFlag()) {
                            chatContactDto.setTargetUserName(contentBean.getTargetUserName());
                            chatContactDto.setTargetUserNamePinyin(contentBean.getTargetUserNamePinyin());
                        }
                        chatContactDto.setStatus(contentBean.getStatus());
                        chatContactDto.setAddedFrom(contentBean.getAddedFrom());
                        if (contentBean.getPrivateChannel() != null) {
                            chatContactDto.setChatChannelDto(contentBean.getPrivateChannel());
                        }
                        // The DTO is stored as JSON on the database entity and attached to the
                        // in-memory user only when the user came back without one, so a DTO sent
                        // by the server is kept.
                        if (targetUser.getChatContactDto() == null) {
                            if (entity != null) {
                                entity.setChatContactDto(JSONUtil.toJson(chatContactDto));
                            }
                        }
                        if (targetUser.getChatContactDto() == null) {
                            targetUser.setChatContactDto(chatContactDto);
                        }
                        LocalRepository.getInstance().saveMUserInfoDB(entity);
                    }

                    // Re-wraps the same bean so the subscriber gets the original response after
                    // caching.
                    return RxSchedulerUtils.createData(contentBean);
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ContentBean>() {
                    @Override
                    protected void onSuccess(ContentBean contentBean) {
                        kProgressHUD.dismiss();
                        enterChatActivity(contentBean);
                    }

                    @Override
                    protected void onFail(String errorMessage) {
                        kProgressHUD.dismiss();
                        ToastUtils.show(errorMessage);
                    }

                });
    }

    private void enterChatActivity(ContentBean contentBean) {
        MUserInfo targetUser = contentBean.getTargetUser();
        // Without a target user or a private channel there is no target to message, so nothing is
        // sent and the user stays on this screen.
        if (targetUser == null || contentBean.getPrivateChannel() == null) {
            return;
        }
        MyMessage message = new MyMessage();
        // The form is validated here, after the friend was added; a null summary means a toast was
        // already shown, so no message is sent and no navigation happens.
        String summary = buildSurveySummary();
        if (StringUtils.isBlank(summary)) {
            return;
        }
        message.setMessage(summary);
        message.setType(ChatType.GENERAL_CHAT.getValue());
        message.setUser(WeTalkCacheUtil.readUserInfo());
        message.setUserId(WeTalkCacheUtil.readPersonID());
        message.setStatus(10);
        message.setStyle(0);
        message.setTempKeyByNetTime();
        message.setCreatedAt(String.valueOf(NetTimeUtil.currentTimeMillis()));
        message.setUpdatedAt(new Timestamp(NetTimeUtil.currentTimeMillis()));

        // The message goes to the private channel returned by the friend request, the same channel
        // the conversation below opens.
        message.setChannelId(contentBean.getPrivateChannel().getId());

        // The message is sent before the chat screen opens; finishing this activity afterwards
        // keeps back navigation from returning to the filled form.
        ChatManger.getInstance().sendMsg(message);

        BCConversation bcConversation = new BCConversation();
        bcConversation.setTitle(targetUser.getDisplayName(""));
        // The image URL and the image id both get the same resolved file URL.
        bcConversation.setImageUrl(GetFileUrlUtil.getFileUrl(targetUser.getPhotoFileId()));
        bcConversation.setImageId(GetFileUrlUtil.getFileUrl(targetUser.getPhotoFileId()));
        bcConversation.setChannelId(contentBean.getPrivateChannel().getId());
        bcConversation.setChannel(contentBean.getPrivateChannel());
        bcConversation.setPublicUser(targetUser);

        Intent intent = new Intent();
        intent.setClass(mContext, ChatActivity.class);
        intent.putExtra("BCConversation", bcConversation);

        startActivityWithAnim(intent);
        finish();
    }

    /**
     * 构建项目需求的摘要文本，校验未通过时提示并返回 null
     */
    private String buildSurveySummary() {
        // Checks run in form order and the first failure shows its toast and returns null, so only
        // one prompt appears per attempt.
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();

        if (StringUtils.isBlank(name)) {
            ToastUtils.show("请填写联系人姓名");
            return null;
        }
        if (StringUtils.isBlank(phone)) {
            ToastUtils.show("请填写联系电话");
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("联系人信息：").append(name).append(" ").append(phone).append("；");

        // 项目类型
        List<String> projectTypes = new ArrayList<>();
        // Each ticked box adds its fixed label and any free text from the "other" field comes
        // last; the section fails only when all of them are empty.
        if (((CheckBox) findViewById(R.id.cbWeb)).isChecked()) projectTypes.add("Web网站/系统");
        if (((CheckBox) findViewById(R.id.cbMobile)).isChecked()) projectTypes.add("移动应用（iOS / Android / 跨平台）");
        if (((CheckBox) findViewById(R.id.cbMiniApp)).isChecked()) projectTypes.add("微信/支付宝小程序");
        if (((CheckBox) findViewById(R.id.cbDesktop)).isChecked()) projectTypes.add("桌面软件");
        if (((CheckBox) findViewById(R.id.cbHardware)).isChecked()) projectTypes.add("硬件嵌入式开发");
        if (((CheckBox) findViewById(R.id.cbEnhance)).isChecked()) projectTypes.add("现有系统功能增强/迭代");
        String otherType = ((EditText) findViewById(R.id.etOtherType)).getText().toString().trim();
        if (!StringUtils.isBlank(otherType)) projectTypes.add(otherType);

        if (projectTypes.isEmpty()) {
            ToastUtils.show("请选择项目类型");
            return null;
        }
        // Labels are joined with a full-width comma, so ticking web and mini app yields two labels
        // separated by '，'.
        sb.append("\n\n要做：").append(TextUtils.join("，", projectTypes)).append("；");

        // 项目功能
        String description = etDescription.getText().toString().trim();
        if (StringUtils.isBlank(description)) {
            ToastUtils.show("请填写项目功能内容");
            return null;
        }
        sb.append("\n\n项目功能是：").append(description).append("；");

        // 期望交付
        List<String> deliverables = new ArrayList<>();
        if (((CheckBox) findViewById(R.id.cbSource)).isChecked()) deliverables.add("完整的可运行软件及源代码");
        if (((CheckBox) findViewById(R.id.cbDocs)).isChecked()) deliverables.add("设计文档、测试报告、部署文档");
        if (((CheckBox) findViewById(R.id.cbBinary)).isChecked()) deliverables.add("仅提供可运行软件（不含源码）");
        String otherDeliver = ((EditText) findViewById(R.id.etOtherDeliver)).getText().toString().trim();
        if (!StringUtils.isBlank(otherDeliver)) deliverables.add(otherDeliver);

        if (deliverables.isEmpty()) {
            ToastUtils.show("请选择期望交付物");
            return null;
        }
        sb.append("\n\n期望交付的是：").append(TextUtils.join("，", deliverables)).append("；");

        // 期望上线时间
        String date = etDate.getTvDes().getText().toString().trim();
        // This checks the row's text, not the selected fields; initView fills that text, so it
        // normally passes.
        if (StringUtils.isBlank(date)) {
            ToastUtils.show("请填写期望上线时间");
            return null;
        }
        sb.append("\n\n项目期望上线时间：").append(date).append("；");

        // 项目预算
        int checkedId = rgBudget.getCheckedRadioButtonId();
        // -1 is RadioGroup's value for no selection.
        if (checkedId == -1) {
            ToastUtils.show("请选择项目预算");
            return null;
        }
        // The checked id is looked up in the whole activity layout. The button's own text goes
        // into the summary, followed directly by the currency word with no space.
        RadioButton rb = (RadioButton) findViewById(checkedId);
        sb.append("\n\n项目预算：").append(rb.getText()).append("人民币");

        return sb.toString();
    }

}
