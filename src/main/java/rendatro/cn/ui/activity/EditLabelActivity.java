/*
 * Edits the labels of one contact. Existing labels come from the passed MUserInfo's contact label
 * string and are held in datas, which LabelsListAdapter displays. Pressing Enter adds the typed
 * text as a label if StringUtils.isLabel accepts it. Delete on an empty field first selects the
 * last label and removes it on the next press. Tapping a label selects it, and tapping a selected
 * label removes it. The send view submits the list through the presenter, adding any valid pending
 * text first. Given the saved label string, modifyFriendInfoSuccess updates the stored user,
 * contact row and cache, posts FriendInfoEvent and closes.
 */
package rendatro.cn.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.FriendInfoEvent;
import rendatro.cn.model.bean.ChatContactDto;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.common.LabelInfo;
import rendatro.cn.model.cache.user.UserCache;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.ContactRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.presenter.EditLabelPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.LabelsListAdapter;

public class EditLabelActivity extends BaseMvpActivity<EditLabelPresenter> implements LoadCallBack {

    @BindView(R.id.rl_email_to)
    RecyclerView recyclerView;
    @BindView(R.id.et_input_email)
    EditText etInputEmail;
    @BindView(R.id.iv_send_email)
    TextView sendImage;
    private LabelsListAdapter adapter;
    /**
     * The same list object is given to the adapter, so every change is made in place and followed
     * by notifyDataSetChanged. A selected entry is the one the next delete press or tap removes.
     */
    private List<LabelInfo> datas;
    /**
     * Set to false by the text watcher once the list holds 10 labels, and back to true when a
     * removal drops it below 10. Enter adds a label only while this is true.
     */
    private boolean isInput = true;
    private LinearLayoutManager mManager;
    private MUserInfo mUserInfo;

    @Override
    public EditLabelPresenter setPresenter() {
        return new EditLabelPresenter(this);
    }

    @Override
    public void initData() {
        datas = new ArrayList<>();
        // The intent must carry a MUserInfo under "UserInfo", because the next line dereferences
        // it.
        mUserInfo = (MUserInfo) getIntent().getSerializableExtra("UserInfo");
        if (mUserInfo.getChatContactDto() != null) {
            String label = mUserInfo.getChatContactDto().getLabel();
            if (StringUtils.isNotBlank(label)) {
                // Splits on the full-width comma, so a stored "a，b" becomes two unselected labels.
                String[] split = label.split("，");
                for (String s : split) {
                    LabelInfo labelInfo = new LabelInfo();
                    labelInfo.setEmailAddress(s);
                    labelInfo.setSelected(false);
                    datas.add(labelInfo);
                }
            }
        }
        adapter = new LabelsListAdapter(datas);
    }

    @Override
    public void initView() {
        mManager = new LinearLayoutManager(EditLabelActivity.this);
        recyclerView.setLayoutManager(mManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {

        etInputEmail.setOnKeyListener((v, keyCode, event) -> {
            // Handles only key-down of delete, and only while the field is empty and labels exist.
            // With labels [a, b], the first press selects b and the second removes it, leaving
            // [a].
            if (keyCode == KeyEvent.KEYCODE_DEL &&
                    event.getAction() == KeyEvent.ACTION_DOWN &&
                    etInputEmail.getText().toString().isEmpty() &&
                    datas.size() > 0) {

                if (datas.get(datas.size() - 1).isSelected()) {
                    datas.remove(datas.size() - 1);
                } else {
                    datas.get(datas.size() - 1).setSelected(true);
                }

                // Removing a label reopens input once the count is below 10.
                if (datas.size() < 10) {
                    isInput = true;
                }

                if (datas.size() > 0) {
                    sendImage.setSelected(true);
                } else {
                    sendImage.setSelected(false);
                }

                adapter.notifyDataSetChanged();
            }

            // There is no action check here, so this runs on both key down and key up. After the
            // down pass adds the label and clears the field, the up pass sees empty text and only
            // clears the selections.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                String label = etInputEmail.getText().toString();
                if (!label.isEmpty()) {
                    if (isInput) {
                        // Text that isLabel rejects is left in the field, with no message and
                        // nothing added.
                        if (StringUtils.isLabel(label)) {
                            LabelInfo labelInfo = new LabelInfo();
                            labelInfo.setEmailAddress(label);
                            labelInfo.setSelected(false);
                            datas.add(labelInfo);
                            etInputEmail.setText("");
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.show("最多输入10个标签");
                    }
                    if (datas.size() > 0) {
                        sendImage.setSelected(true);
                    } else {
                        sendImage.setSelected(false);
                    }
                }
                // Any Enter clears every selection, which cancels a pending removal.
                if (datas.size() > 0) {
                    for (LabelInfo data : datas) {
                        data.setSelected(false);
                    }
                    adapter.notifyDataSetChanged();
                }
                // Returning true consumes Enter, so the field does not act on it further.
                return true;
            }
            return false;
        });


        etInputEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before each change, including the setText("") above. While 10 labels exist,
                // any edit blocks adding and shows the limit message.
                if (datas.size() == 10) {
                    isInput = false;
                    ToastUtils.show("最多设置10个标签");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send view's selected state shows whether there is anything to submit: either
                // labels or pending text.
                if (s.toString().isEmpty() && datas.size() == 0) {
                    sendImage.setSelected(false);
                } else {
                    sendImage.setSelected(true);
                }
            }
        });

        // Chooses what to submit by whether the list and the field are empty. With both empty,
        // null is sent and the contact's labels are cleared. With 10 labels and pending text, the
        // text is ignored and the list is sent as is.
        sendImage.setOnClickListener(v -> {
            if (datas.size() == 0 && etInputEmail.getText().toString().isEmpty()) {
                presenter.setContactLabels(null, mUserInfo.getId());
            } else if (datas.size() > 0 && etInputEmail.getText().toString().isEmpty()) {
                presenter.setContactLabels(datas, mUserInfo.getId());
            } else if (datas.size() == 0 && !etInputEmail.getText().toString().isEmpty()) {
                String label = etInputEmail.getText().toString();
                // Invalid pending text shows the rule message, and nothing is submitted.
                if (!StringUtils.isLabel(label)) {
                    ToastUtils.show("标签不能包含 “ ，”和 “ ；”");
                } else {
                    LabelInfo labelInfo = new LabelInfo();
                    labelInfo.setEmailAddress(label);
                    labelInfo.setSelected(false);
                    datas.add(labelInfo);
                    adapter.notifyDataSetChanged();
                    etInputEmail.setText("");
                    presenter.setContactLabels(datas, mUserInfo.getId());
                }
            } else if (datas.size() > 0 && !etInputEmail.getText().toString().isEmpty()) {
                if (datas.size() == 10) {
                    presenter.setContactLabels(datas, mUserInfo.getId());
                } else {
                    String label = etInputEmail.getText().toString();
                    if (!StringUtils.isLabel(label)) {
                        ToastUtils.show("标签不能包含 “ ，”和 “ ；”");
                    } else {
                        LabelInfo labelInfo = new LabelInfo();
                        labelInfo.setEmailAddress(label);
                        labelInfo.setSelected(false);
                        datas.add(labelInfo);
                        adapter.notifyDataSetChanged();
                        etInputEmail.setText("");
                        presenter.setContactLabels(datas, mUserInfo.getId());
                    }
                }
            }
        });


        // A tap on a selected label removes it. A tap on any other label selects it and deselects
        // all the rest, so at most one label is selected after a tap.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_email_to) {
                if (datas.get(position).isSelected()) {
                    datas.remove(position);
                } else {
                    for (int i = 0; i < datas.size(); i++) {
                        if (position == i) {
                            datas.get(i).setSelected(true);
                        } else {
                            datas.get(i).setSelected(false);
                        }
                    }
                }
                if (datas.size() < 10) {
                    isInput = true;
                }
                if (datas.size() > 0) {
                    sendImage.setSelected(true);
                } else {
                    sendImage.setSelected(false);
                }
                adapter.notifyDataSetChanged();
            }

        });
    }


    @OnClick(R.id.tv_cancels)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancels:
                // The screen closes at once only when the list is empty. Otherwise a dialog asks
                // first: OK closes the screen, and cancel only closes the dialog.
                if (datas.isEmpty()) {
                    finishActivityWithAnim();
                } else {
                    IOSDialogUtil.showAlert(this,
                            null,
                            getResources().getString(R.string.go_out_invite_by_email),
                            getResources().getString(R.string.cancel),
                            (dialog, which) -> dialog.dismiss(),
                            getResources().getString(R.string.ok), (dialog1, which1) -> {
                                dialog1.dismiss();
                                finishActivityWithAnim();
                            }, false);
                }
                break;
        }
    }

    /**
     * str is the new label string. The in-memory user is updated first. If it has no contact
     * object, one is built from the stored JSON when that JSON is present. The stored user row
     * must exist, because it is dereferenced without a check.
     */
    public void modifyFriendInfoSuccess(String str) {
        MUserInfoDB userInfoDb = LocalRepository.getInstance().getMUserInfoDB(mUserInfo.getId());
        if (mUserInfo.getChatContactDto() != null) {
            mUserInfo.getChatContactDto().setLabel(str);
        } else {
            if (StringUtils.isNotBlank(userInfoDb.getChatContactDto())) {
                ChatContactDto chatContactDto1 = JSONUtil.toBean(userInfoDb.getChatContactDto(), ChatContactDto.class);
                chatContactDto1.setLabel(str);
                mUserInfo.setChatContactDto(chatContactDto1);
            }
        }
        if (StringUtils.isNotBlank(userInfoDb.getChatContactDto())) {
            //修改数据库中的chatContact对象label值
            ChatContactDto chatContactDto = JSONUtil.toBean(userInfoDb.getChatContactDto(), new TypeToken<ChatContactDto>() {
            }.getType());
            if (chatContactDto != null) {
                chatContactDto.setLabel(str);
                userInfoDb.setChatContactDto(JSONUtil.toJson(chatContactDto));
                LocalRepository.getInstance().saveMUserInfoDB(userInfoDb);
            }
        }
        ContactDBBean contactByFriendId = LocalRepository.getInstance().getContactByFriendId(mUserInfo.getId());
        if (contactByFriendId != null) {
            //更新标签
            contactByFriendId.setLabel(str);
            // saveOrUpdate takes a list, so the single row is wrapped in one.
            List<ContactDBBean> contactDBBeans = new ArrayList<>();
            contactDBBeans.add(contactByFriendId);
            ContactRepository.getInstance().saveOrUpdate(contactDBBeans);
        }

        // 刷新内存
        UserCache.getInstance().save(this.mUserInfo);
        // 刷新界面
        FriendInfoEvent friendInfoEvent = new FriendInfoEvent(mUserInfo);
        RxBus.getInstance().post(friendInfoEvent);
        // The cache is saved and the event posted before finishing, so screens showing this friend
        // get the new labels.
        finishActivityWithAnim();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_labels;
    }

    /**
     * Required by LoadCallBack, and not used by this screen.
     */
    @Override
    public void onLoad(Object bean) {

    }

    @Override
    public void onLoadFail(String errMsg) {

    }
}
