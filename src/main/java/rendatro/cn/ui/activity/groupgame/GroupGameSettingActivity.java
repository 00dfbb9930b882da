package rendatro.cn.ui.activity.groupgame;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.imui.commons.models.GroupGameBean;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.group.CreateGroupGameBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.widget.TopBarView;

/**
 * Starts a group game in the group "BC_NEED": game type GROUP_GAME_TYPE_LABEL (1 finger guessing,
 * 2 dice, 3 coin toss), a description and how long it runs. Returns the game message payload as
 * "GROUP_GAME_JSON".
 */
public class GroupGameSettingActivity extends BaseMvpActivity {

    public static final String GROUP_GAME_TYPE_LABEL = "group_game_type";
    private static final int[] TITLES = {R.string.group_game_finger_guessing, R.string.group_game_dice, R.string.group_game_coin};

    private BCConversation mConversation;
    private int gameType;
    private EditText etDesc;
    private RadioGroup rgDuration;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_game_setting;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        mConversation = (BCConversation) getIntent().getSerializableExtra("BC_NEED");
        gameType = getIntent().getIntExtra(GROUP_GAME_TYPE_LABEL, 1);
    }

    @Override
    public void initView() {
        TopBarView topBar = findViewById(R.id.topBar);
        topBar.getTv_title().setText(TITLES[Math.max(0, Math.min(gameType, 3) - 1)]);
        etDesc = findViewById(R.id.et_desc);
        rgDuration = findViewById(R.id.rg_duration);
        rgDuration.check(R.id.rb_duration_5);
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_start).setOnClickListener(v -> {
            if (!isFastClick()) createGame();
        });
    }

    /** Game length in seconds for the checked option. */
    private int duration() {
        int id = rgDuration.getCheckedRadioButtonId();
        if (id == R.id.rb_duration_1) return 60;
        if (id == R.id.rb_duration_10) return 600;
        if (id == R.id.rb_duration_30) return 1800;
        return 300;
    }

    private void createGame() {
        String desc = etDesc.getText().toString().trim();
        int duration = duration();
        GroupApiFactory.getInstance().createGroupGame(desc, duration, mConversation.getChannelId(), String.valueOf(gameType), String.valueOf(gameType))
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CreateGroupGameBean>() {
                    @Override
                    protected void onSuccess(CreateGroupGameBean bean) {
                        GroupGameBean game = new GroupGameBean();
                        game.setGameId(bean.getId());
                        game.setType(gameType);
                        game.setDesc(desc);
                        game.setDuration(duration);
                        Intent data = new Intent();
                        data.putExtra("GROUP_GAME_JSON", JSONUtil.toJson(game));
                        setResult(RESULT_OK, data);
                        finishActivityWithAnim();
                    }
                });
    }
}
