/*
 * Lists built-in web mini-games in a vertical list and opens the tapped one through AppRouterUtil,
 * posting an "enterGame" analytics event. initView hides the top bar's back arrow and puts a close
 * icon in the bar's right area. Both that icon and the back key finish the activity with a
 * transition. The games list is fixed when the activity is created, and the click handler depends
 * on its index order.
 */
package rendatro.cn.ui.activity;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvelor.framework.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.AppManager;
import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.GameEntrBean;
import rendatro.cn.ui.adapter.MiniGameEntranceAdapter;
import rendatro.cn.utils.AnalysisEvent;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.widget.TopBarView;

public class MiniGameEntranceActivity extends BaseMvpActivity {


    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.topBar)
    TopBarView mTopBarView;

    private MiniGameEntranceAdapter mAdapter;
    /**
     * Each entry pairs an icon, a URL under AppManager.getGameHostUrl() and a title; the URLs are
     * built when the activity instance is created, using the host value at that moment.
     */
    final List<GameEntrBean> games = new ArrayList<GameEntrBean>() {{
            add(new GameEntrBean(R.drawable.mini_game_flappy_bird, AppManager.getGameHostUrl() + "flyBird/index.html", "Flappy Bird"));
            add(new GameEntrBean(R.drawable.mini_game_2048, AppManager.getGameHostUrl() + "2048/index.html", "2048"));
        }};

    @Override
    public int getLayoutId() {
        return R.layout.activity_mini_game_entrance;
    }

    @Override
    public void initData() {
        setSwipeBackEnable(false);
    }

    @Override
    public void initView() {
        // INVISIBLE rather than GONE keeps the back icon's space in the bar.
        mTopBarView.getIv_back().setVisibility(View.INVISIBLE);
        ImageView closePic = new ImageView(MiniGameEntranceActivity.this);
        closePic.setOnClickListener(v->{
            finish();
            overridePendingTransition(R.anim.hold, R.anim.slide_out_top);
        });
        closePic.setImageResource(R.drawable.icon_mini_game_close);
        // The right area is emptied first so the close icon is the only view in it.
        mTopBarView.getFl_right().removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 12 dp right margin, converted to pixels.
        params.rightMargin = AppUtils.dip2px(12);
        mTopBarView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTopBarView.getFl_right().addView(closePic, params);
        mTopBarView.getFl_right().setVisibility(View.VISIBLE);

        mAdapter = new MiniGameEntranceAdapter(games);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes games directly, which holds because the adapter was built from this
            // same list.
            GameEntrBean item = games.get(position);
            AppRouterUtil.toGameActivity(this, item.getTitle(), item.getUrl());
            AnalysisEvent.post("enterGame");
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }


    @Override
    public void onBackPressed() {
        finish();
        // The exit animation depends on the "FinishTransitionSlideOutTop" extra, true by default:
        // slide out to the top unless the caller passes false, then slide in from the left and out
        // to the right.
        if (getIntent().getBooleanExtra("FinishTransitionSlideOutTop", true)) {
            overridePendingTransition(R.anim.hold, R.anim.slide_out_top);
        } else {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
