/*
 * Shows a swipeable full-screen preview of the media items passed in by intent, lets the user
 * delete the item on screen, and hands the remaining list back as the activity result. initData
 * reads the item list, the start index and a label from the intent. initView picks the title from
 * whether the current item is a video and whether the label is non-blank, then attaches the pager
 * adapter. The page listener keeps the title and mCurrentPosition in step and swaps which fragment
 * is resumed. Deletion edits datas and the adapter together, and onBackPressed returns datas with
 * RESULT_OK.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.StringUtils;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.ui.widget.PreviewViewPager;
import com.zhihu.matisse.listener.OnFragmentInteractionListener;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.ui.adapter.MediaPreviewFBPagerAdapter;
import rendatro.cn.ui.fragment.feedback.MediaPreviewFeedbackFrgment;

public class MediaPreviewFBActivity extends BaseMvpActivity implements OnFragmentInteractionListener {
    /**
     * Extra key under which onBackPressed returns the edited item list to the caller.
     */
    public static final String PREVIEW_MOD_DATA = "preview_mod_data";
    /**
     * Transition name given to the pager in initTransition, so a shared-element enter transition
     * can match it.
     */
    public static final String PULL_IMAGE  = "pull_image";
    @BindView(R.id.pager)
    PreviewViewPager previewViewPager;
    @BindView(R.id.button_back)
    FrameLayout buttonBack;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.chat_name)
    TextView chatName;
    private List<Item> datas;
    /**
     * Index in datas of the page on screen; delete and onResume both read it, so it must be
     * updated after every page change or removal.
     */
    private int mCurrentPosition;
    /**
     * Set true in initView only when the starting item is a video.
     */
    public boolean shouldStart;
    /** 判断从哪一个activity跳转过来*/
    private String intentLabel = "";
    /**
     * Adapter built over datas in initView; a deletion removes from datas first, then calls
     * removeFragment and notifyDataSetChanged on this adapter.
     */
    private MediaPreviewFBPagerAdapter mAdapter;



    @Override
    public int getLayoutId() {
        return R.layout.activity_media_preview_fb;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        // initView indexes this list with no null or range check, so callers must pass a non-empty
        // list and a current_position inside it.
        datas = getIntent().getParcelableArrayListExtra("has_select_data");
        mCurrentPosition = getIntent().getIntExtra("current_position", 0);
        // Any non-blank value under this key switches titles to the chat_msg strings; when it is
        // absent or blank the feed_back tip strings are used.
        intentLabel = getIntent().getStringExtra("ComplaintCommitActivity");
        setSwipeBackEnable(false);
    }

    @Override
    public void initView() {
        // Title rule, repeated in onPageSelected: video with label gives chat_msg_video, video
        // without label gives feed_back_video_tips, and images split the same way with the pic
        // strings.
        if (datas.get(mCurrentPosition).isVideo()) {
            if (StringUtils.isNotBlank(intentLabel)){
                chatName.setText(R.string.chat_msg_video);
            }else {
                chatName.setText(R.string.feed_back_video_tips);
            }
            shouldStart = true;
        } else {
            if (StringUtils.isNotBlank(intentLabel)){
                chatName.setText(R.string.chat_msg_pic);
            }else {
                chatName.setText(R.string.feed_back_pic_tips);
            }

        }

        mAdapter = new MediaPreviewFBPagerAdapter(getSupportFragmentManager(), datas);
        previewViewPager.setAdapter(mAdapter);
        // Opens on the item the caller tapped; without this the pager would start at index 0.
        previewViewPager.setCurrentItem(mCurrentPosition);
        initTransition();
    }

    @Override
    public void initListener() {
        previewViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                MediaPreviewFBPagerAdapter adapter = (MediaPreviewFBPagerAdapter) previewViewPager.getAdapter();
                if (datas.get(position).isVideo()) {
                    if (StringUtils.isNotBlank(intentLabel)){
                        chatName.setText(R.string.chat_msg_video);
                    }else {
                        chatName.setText(R.string.feed_back_video_tips);
                    }
                } else {
                    if (StringUtils.isNotBlank(intentLabel)){
                        chatName.setText(R.string.chat_msg_pic);
                    }else {
                        chatName.setText(R.string.feed_back_pic_tips);
                    }
                }
                // Only on a real page change is the new page's fragment resumed and the old one
                // paused; for example moving from 0 to 1 resumes fragment 1, pauses fragment 0,
                // then stores 1.
                if (mCurrentPosition != -1 && mCurrentPosition != position) {
                    ((MediaPreviewFeedbackFrgment) adapter.instantiateItem(previewViewPager, position)).resumeResetView();
                    ((MediaPreviewFeedbackFrgment) adapter.instantiateItem(previewViewPager, mCurrentPosition)).pauseResetView();
                }
                // Stored only after the pause above, which needs the old index to reach the
                // previous page.
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick() {


    }

    @OnClick({R.id.button_back, R.id.iv_delete})
    @ClickGap(duration = 500)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                // On API 21 and up back goes through onBackPressed, which also returns the edited
                // list; below that finishActivityWithAnim is used.
                if (Build.VERSION.SDK_INT >= 21) {
                    onBackPressed();
                } else {
                    finishActivityWithAnim();
                }
                break;
            case R.id.iv_delete:
                String title;
                // The dialog title follows the current item: images get the picture delete tip,
                // anything else the video tip.
                if (datas.get(mCurrentPosition).isImage()) {
                    title = getString(R.string.feed_back_delete_pic_tip);
                }else {
                  title = getString(R.string.feed_back_delete_video_tip);
                }
                IOSDialogUtil.showAlert(mContext,"",title, getString(R.string.cancel),(dialog, which) -> {
                    dialog.dismiss();
                },getString(R.string.complaint_notice_dialog_posstr),(dialog, which) -> {
                    MediaPreviewFBPagerAdapter adapter = (MediaPreviewFBPagerAdapter) previewViewPager.getAdapter();
                    // Fetched before datas.remove, while mCurrentPosition still refers to the item
                    // being deleted.
                    MediaPreviewFeedbackFrgment fragment =(MediaPreviewFeedbackFrgment)adapter.instantiateItem(previewViewPager, mCurrentPosition);
                    datas.remove(mCurrentPosition);
                    // Removing the last remaining item closes the preview at once; on API 21 and
                    // up that returns an empty list.
                    if (datas.isEmpty()) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            onBackPressed();
                        } else {
                            finishActivityWithAnim();
                        }
                    }else {
                        // Clamp when the removed item was last: with 3 items at index 2, removal
                        // leaves size 2, equal to the index, so it moves to 1. A middle deletion
                        // keeps the index, which then points at the next item.
                        if (datas.size() == mCurrentPosition) {
                            mCurrentPosition = mCurrentPosition - 1;
                        }
                        mAdapter.removeFragment(fragment);
                        mAdapter.notifyDataSetChanged();
                        // Called directly to run resumeResetView on the fragment now at
                        // mCurrentPosition.
                        onResume();
                    }
                    dialog.dismiss();
                },true);
                break;

        }
    }
    private void initTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The pager is named between postponing and starting the enter transition, so the
            // transition can match PULL_IMAGE.
            postponeEnterTransition();
            ViewCompat.setTransitionName(previewViewPager,PULL_IMAGE);
            startPostponedEnterTransition();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setClass(this, FeedbackActivity.class);
        // The cast needs datas to be an ArrayList, which is what getParcelableArrayListExtra gave
        // initData.
        intent.putParcelableArrayListExtra(PREVIEW_MOD_DATA, (ArrayList<? extends Parcelable>) datas);
        setResult(RESULT_OK, intent);
        finish();
        // Replaces the default exit animation with the alpha fade pair.
        mActivity.overridePendingTransition(R.anim.screen_alpha_in, R.anim.screen_alpha);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The null checks skip the work when onResume runs before the adapter or pager has been
        // set.
        if (mAdapter!=null && previewViewPager!=null){
            MediaPreviewFeedbackFrgment fragment =(MediaPreviewFeedbackFrgment) mAdapter.getFragment(mCurrentPosition);
            // getFragment may give null for a position with no fragment yet, and then nothing is
            // resumed.
            if (fragment!=null){
                fragment.resumeResetView();
            }
        }

    }
}
