package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhihu.matisse.listener.OnFragmentInteractionListener;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.ui.fragment.MediaPreviewItemFragment;

/**
 * Pages through chat pictures and videos ("messages", starting at "position"), one
 * MediaPreviewItemFragment each. The video bar below (play, seek bar, times) belongs to the page
 * shown; a tap on a picture hides or shows the bars.
 */
public class MediaPreviewActivity extends BaseMvpActivity implements OnFragmentInteractionListener {

    /** True until the first video page has started playing by itself. */
    public boolean shouldStart;

    private List<MyMessage> datas;
    private int mCurrentPosition;
    private ViewPager pager;
    private ImageView ivPlay;
    private SeekBar videoSeekBar;
    private TextView videoNowTime;
    private TextView videoTotalTime;
    private View llVideoBar;
    private View topBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_media_preview;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        datas = (List<MyMessage>) getIntent().getSerializableExtra("messages");
        if (datas == null) datas = new ArrayList<>();
        mCurrentPosition = getIntent().getIntExtra("position", 0);
        shouldStart = !datas.isEmpty() && isVideo(mCurrentPosition);
        ivPlay = findViewById(R.id.iv_play);
        videoSeekBar = findViewById(R.id.video_seekBar);
        videoNowTime = findViewById(R.id.video_now_time);
        videoTotalTime = findViewById(R.id.video_total_time);
    }

    @Override
    public void initView() {
        pager = findViewById(R.id.pager);
        llVideoBar = findViewById(R.id.ll_video_bar);
        topBar = findViewById(R.id.button_back);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return MediaPreviewItemFragment.newInstance(datas.get(position));
            }

            @Override
            public int getCount() {
                return datas.size();
            }
        });
        pager.setCurrentItem(mCurrentPosition);
        llVideoBar.setVisibility(!datas.isEmpty() && isVideo(mCurrentPosition) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initListener() {
        topBar.setOnClickListener(v -> finishActivityWithAnim());
        ivPlay.setOnClickListener(v -> {
            Object page = pager.getAdapter().instantiateItem(pager, mCurrentPosition);
            if (page instanceof MediaPreviewItemFragment) ((MediaPreviewItemFragment) page).playVideo();
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                llVideoBar.setVisibility(isVideo(position) ? View.VISIBLE : View.GONE);
                ivPlay.setImageResource(R.drawable.icon_play);
            }
        });
    }

    private boolean isVideo(int position) {
        return datas.get(position).getType() == ChatType.VIDEO_CHAT.getValue();
    }

    @Override
    public void onClick() {
        int visibility = topBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        topBar.setVisibility(visibility);
        if (isVideo(mCurrentPosition)) llVideoBar.setVisibility(visibility);
    }

    public ImageView getIvPlay() {
        return ivPlay;
    }

    public SeekBar getVideoSeekBar() {
        return videoSeekBar;
    }

    public TextView getVideoNowTime() {
        return videoNowTime;
    }

    public TextView getVideoTotalTime() {
        return videoTotalTime;
    }
}
