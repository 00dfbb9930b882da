/*
 * Shows one group game's details: a header with the caller's own result and a list of every
 * participant's result. The caller's entry comes in as a serialized GameDetail under "gameDetail"
 * in the intent's "data" bundle. initView reads it, builds the list behind a placeholder skeleton
 * and sets the emoji transition names. initData fills the header and asks GameDetailsViewModel for
 * the participant list. The list comes back through liveData, which initListener observes.
 * loadData then hides the skeleton, copies the caller's own results into the header and hands the
 * list to the adapter. For dice games a sort icon flips the list between ascending and descending
 * total.
 */
package rendatro.cn.ui.activity.groupgame.details;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.api.UIObserver;
import com.belvelor.framework.base.BaseMvvmActivity;
import com.belvelor.framework.view.emoji.EmojiManager;

import java.util.Collections;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.databinding.ActivityGameDetailsBinding;
import rendatro.cn.model.bean.group.GameDetail;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.im.GameType;

public class GameDetailsActivity extends BaseMvvmActivity<ActivityGameDetailsBinding, GameDetailsViewModel> {
    private GameDetailsAdapter gameAdapter;
    /**
     * Starts false, so the first tap on the sort icon sorts descending.
     */
    private boolean isPointDescSort;//积分是否是降序
    private KProgressHUD progressHUD;
    private GameDetail gameDetail;
    /**
     * Shown at the end of initView and hidden in loadData, whether the loaded list is empty or
     * not.
     */
    private RecyclerViewSkeletonScreen skeletonScreen;

    @Override
    protected GameDetailsViewModel getViewModel() {
        return createViewModel(GameDetailsViewModel.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_details;
    }

    @Override
    protected boolean openEventBus() {
        return false;
    }


    @Override
    public void initView() {
        // Must run first: setMyGameUI and the adapter constructor both read gameDetail, so the
        // incoming bundle has to carry it.
        parseArguments();
        // Draws the header only if the passed detail already has results; otherwise loadData fills
        // it later from the matching participant.
        setMyGameUI();
        initTransition();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        binding.gameRv.setLayoutManager(linearLayoutManager);
        binding.gameRv.setHasFixedSize(true);
        gameAdapter = new GameDetailsAdapter(gameDetail.gameType);
        binding.gameRv.setAdapter(gameAdapter);
        // Shows placeholder rows from the shimmer layout in place of the real adapter until
        // loadData calls hide().
        skeletonScreen = Skeleton.bind(binding.gameRv)
                .adapter(gameAdapter)
                .shimmer(false)
                .load(R.layout.item_game_detai_shimmerl)
                .show();
    }

    /**
     * 设置过渡动画View的名字显示emoji
     */
    private void initTransition() {
        // The three transition names are set between postponing and restarting the enter
        // transition, so the transition can match these emoji views by name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();
            ViewCompat.setTransitionName(binding.emojiView1, "emojiView1");
            ViewCompat.setTransitionName(binding.emojiView2, "emojiView2");
            ViewCompat.setTransitionName(binding.emojiView3, "emojiView3");
            startPostponedEnterTransition();
        }
    }

    /**
     * 解析传过来的需要展示的数据
     */
    private void parseArguments() {
        Bundle bundleExtra = getIntent().getBundleExtra("data");
        if (bundleExtra != null) {
            gameDetail = (GameDetail) bundleExtra.getSerializable("gameDetail");
        }
    }

    @Override
    public void initListener() {
        //积分排序
        binding.sortIv.setOnClickListener(v -> {
            // Flips the direction before sorting, so each tap reverses the order. The sort
            // reorders the adapter's own list in place, so notifyDataSetChanged is needed to
            // redraw it.
            isPointDescSort = !isPointDescSort;
            sortByNum(gameAdapter.getData(), isPointDescSort);
            gameAdapter.notifyDataSetChanged();
        });
        // 游戏详情数据
        viewModel.liveData.observe(this, new UIObserver<List<GameDetail>>(this) {
            @Override
            protected void onSucceed(List<GameDetail> result) {
                GameDetailsActivity.this.loadData(result);
            }
        });
    }


    @Override
    public void initData() {
        binding.titleTv.setText(gameDetail.name);
        binding.contentTv.setText(gameDetail.desc);
        GlideUtils.load(this, gameDetail.avatar, binding.avatarIv, R.drawable.user_default_head);
        // Shows a count of 0 until loadData replaces it with the real number of participants.
        binding.gameNumberTv.setText(String.format("%s%s", 0, getString(R.string.take_game_number)));
        // Only dice games get the sort control, because sorting uses totalNum, the sum of the
        // dice.
        binding.sortIv.setVisibility(gameDetail.gameType == GameType.PlayDice ? View.VISIBLE : View.GONE);
        // The result reaches loadData through the liveData observer set up in initListener.
        viewModel.queryGroupGameDetails(gameDetail);
    }

    /**
     * 这里需要检查一下当前数据中有没有自己，有的话，需要在上面设置
     */
    public void loadData(List<GameDetail> gameDetailsList) {
        skeletonScreen.hide();
        if (gameDetailsList.size() > 0) {
            for (GameDetail detail : gameDetailsList) {
                // Matches on userId and stops at the first match. It copies that entry's results
                // and recomputed total into the passed detail, then redraws the header.
                if (TextUtils.equals(detail.userId, gameDetail.userId)) {
                    gameDetail.gameResults = detail.gameResults;
                    gameDetail.totalNum = totalNum(detail.gameResults);
                    setMyGameUI();
                    break;
                }
            }
            // For example, three entries show "3" followed by the take_game_number text.
            binding.gameNumberTv.setText(String.format("%s%s", gameDetailsList.size(), getString(R.string.take_game_number)));
            gameAdapter.setNewInstance(gameDetailsList);
            return;
        }
        // An empty list hides the RecyclerView and shows the "not joined" text in its place.
        binding.gameRv.setVisibility(View.GONE);
        binding.noJoinGameTv.setVisibility(View.VISIBLE);
    }

    /**
     * 设置自己的游戏结果
     */
    private void setMyGameUI() {
        if (gameDetail == null) return;
        // With null or empty results the header stays as it is. Only sizes 1 to 3 load emoji
        // images.
        if (gameDetail.gameResults == null || gameDetail.gameResults.isEmpty()) return;
        binding.myGameLl.setVisibility(View.VISIBLE);
        binding.myGameNameTv.setText(R.string.my_result);
        int size = gameDetail.gameResults.size();
        if (size == 1) {
            GlideUtils.load(this,
                    getEmoji(gameDetail.gameResults.get(0)), binding.emojiView1);
        } else if (size == 2) {
            binding.emojiView2.setVisibility(View.VISIBLE);
            GlideUtils.load(this,
                    getEmoji(gameDetail.gameResults.get(0)), binding.emojiView1);
            GlideUtils.load(this,
                    getEmoji(gameDetail.gameResults.get(1)), binding.emojiView2);
        } else if (size == 3) {
            binding.emojiView2.setVisibility(View.VISIBLE);
            binding.emojiView3.setVisibility(View.VISIBLE);
            GlideUtils.load(this,
                    getEmoji(gameDetail.gameResults.get(0)), binding.emojiView1);
            GlideUtils.load(this,
                    getEmoji(gameDetail.gameResults.get(1)), binding.emojiView2);
            GlideUtils.load(this,
                    getEmoji(gameDetail.gameResults.get(2)), binding.emojiView3);
        }
    }

    @Override
    public void showLoading() {
        // Each call stores a new HUD in the field, and hideLoading dismisses only the most recent
        // one.
        progressHUD = ProgressHUD.show(this, true);
    }

    @Override
    public void hideLoading() {
        if (progressHUD != null)
            progressHUD.dismiss();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 计算结果总和
     */
    private int totalNum(List<Integer> results) {
        // Sums the die values, for example [3, 5, 6] gives 14.
        int totalNum = 0;
        for (Integer num : results) {
            totalNum += num;
        }
        return totalNum;
    }

    /**
     * 游戏色子加起来的总和排序
     *
     */
    private void sortByNum(List<GameDetail> dataList, boolean isDesc) {
        Collections.sort(dataList, (lhs, rhs) -> {
            // A descending sort returns rhs minus lhs, so larger totals come first. For totals 14
            // and 9 it returns 9 - 14 = -5, which puts 14 first.
            return isDesc ? rhs.totalNum - lhs.totalNum : lhs.totalNum - rhs.totalNum;
        });
    }

    /**
     * 时间排序
     *
     */
    private void sortByTime(List<GameDetail> dataList, boolean isDesc) {
        Collections.sort(dataList, (lhs, rhs) -> {
            long time = (isDesc ? rhs.joinTime - lhs.joinTime : lhs.joinTime - rhs.joinTime);
            // The long difference is reduced to -1, 0 or 1 because a comparator must return an
            // int. Casting the difference itself could overflow.
            return time > 0 ? 1 : (time == 0 ? 0 : -1);
        });
    }

    /**
     * 根据色子数获取对应的色子表情
     *
     */
    private String getEmoji(int type) {
        // Looks up the small emoji image path for this game type's id and the given result value,
        // for example a die face.
        return EmojiManager.getInstance().getSmallNzEmojiPathByIdAndNum(gameDetail.gameType.type, type);
    }


}
