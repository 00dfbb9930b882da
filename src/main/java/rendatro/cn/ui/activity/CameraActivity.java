/*
 * A full-screen capture screen that takes either a photo or a video of up to ten minutes and
 * returns the saved file's path to the caller as an extra. A wheel selects the mode through
 * mPosition, the capture button drives recording and reports elapsed time, and the CameraView
 * callbacks receive the results. Photos are written to a jpg and shown in ImagePreviewActivity,
 * and videos are shown in VideoPlayerActivity. Only when that screen's callback reports RESULT_OK
 * does this activity set its result and close. mIsShort and mIsCancel, shared by the button
 * listener and the video callback, decide whether a finished recording is kept or deleted.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.media.CamcorderProfile;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.cameraview.CameraView;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.framework.view.wheel.HorizontalSelectedView;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.widget.capture.MCaptureButton;
import rendatro.cn.widget.capture.listener.CaptureListener;

public class CameraActivity extends BaseMvpActivity {
    @BindView(R.id.iv_finish)
    ImageView mIvFinish;
    @BindView(R.id.iv_circle_camera)
    ImageView mIvCircleCamera;
    @BindView(R.id.camera)
    CameraView mCameraView;
    @BindView(R.id.cb_take)
    MCaptureButton mCbTake;
    @BindView(R.id.hv_selected)
    HorizontalSelectedView mHvSelected;
    @BindView(R.id.tv_record)
    TextView mTvRecord;

    /**
     * Set when a take ends under the minimum length, so onVideoRecorded deletes the file instead
     * of previewing it; cleared when the next take starts.
     */
    boolean mIsShort;
    /**
     * Set on destroy so that late recording callbacks are ignored and the video is deleted;
     * cleared when the user stops recording by tapping.
     */
    boolean mIsCancel;
    /**
     * Wheel index: 0 is video and 1 is photo, following the order of the list in initView, so the
     * screen starts in photo mode.
     */
    private int mPosition = 1;
    /**
     * In milliseconds, so 600000 is ten minutes; the button and the recorder share this cap.
     */
    private int mMaxTime;
    /**
     * Elapsed minutes (mTime1) and seconds (mTime2), formatted by updateTime.
     */
    int mTime1 = 0;
    int mTime2 = 0;

    @Override
    public void initView() {
        //titlebar padding
        setTitleBarPadding();

        mCameraView.setAutoFocus(true);
        //selected view
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.chat_msg_video));
        list.add(getString(R.string.photo));
        mHvSelected.setData(list);
        // Replaced in initListener by a listener that also toggles the timer label.
        mHvSelected.setOnSelectListener((text, index) -> mPosition = index);

        mMaxTime = 600000;
        // The minimum is 1000 ms, and a shorter take is reported through recordShort.
        mCbTake.setDuration(mMaxTime);
        mCbTake.setMinDuration(1000);

        //time
        updateTime();
    }

    @Override
    public void initListener() {
        if (mCameraView != null) {
            mCameraView.addCallback(new CameraView.Callback() {
                @Override
                public void onPictureTaken(CameraView cameraView, final byte[] data, int rotation) {
                    // Writes the jpeg bytes to a new file in the download picture folder. On a
                    // write error the partial file is deleted and the Single ends with that error
                    // instead of a success.
                    Disposable disposable = Single.create((SingleOnSubscribe<File>) emitter -> {
                        File file = FileUtil.createFile(FilePathUtil.getDownloadPictureFolder(), "", ".jpg");
                        OutputStream os = null;
                        try {
                            os = new FileOutputStream(file);
                            os.write(data);
                            os.close();
                        } catch (IOException e) {
                            LogUtil.e("Cannot write to " + file);
                            FileUtil.deleteFile(file);
                            emitter.onError(e);
                            return;
                        } finally {
                            if (os != null) {
                                try {
                                    os.close();
                                } catch (IOException e) {
                                    // Ignore
                                }
                            }
                        }
                        emitter.onSuccess(file);
                    })
                            .compose(RxSchedulerUtils::toSimpleSingle)
                            .subscribe(file -> {
                                // Preview uses request 101. The path is returned only when the
                                // preview's callback reports RESULT_OK; otherwise the user stays
                                // on the camera.
                                Intent intent = new Intent(mActivity, ImagePreviewActivity.class);
                                intent.putExtra("imageFilePath", file.getAbsolutePath());
                                OnActivityForResultUtils.startActivityForResult(mActivity, 101, intent, new SimpleOnActivityForResultCallback() {
                                    @Override
                                    public void success(Integer requestCode, Intent data) {
                                        if (requestCode == RESULT_OK) {
                                            Intent resultIntent = new Intent();
                                            resultIntent.putExtra("imageFilePath", file.getAbsolutePath());
                                            setResult(RESULT_OK, resultIntent);
                                            finishActivityWithAnim();
                                        }
                                    }
                                });
                            }, throwable -> LogUtil.e(String.valueOf(throwable)));
                    addDisposable(disposable);
                }

                @Override
                public void onVideoRecorded(CameraView cameraView, String path, int height, int weight) {
                    // A too-short or cancelled take is discarded, and a blank path means there is
                    // no file to delete.
                    if (mIsShort || mIsCancel) {
                        if (StringUtils.isNotBlank(path)) {
                            FileUtil.deleteFile(new File(path));
                        }
                    } else {
                        Intent intent = new Intent(mActivity, VideoPlayerActivity.class);
                        intent.putExtra("videoFilePath", path);
                        // Either outcome of the player resets the timer to 00:00 for the next
                        // take. Only RESULT_OK passes the path back and closes the screen.
                        OnActivityForResultUtils.startActivityForResult(mActivity, 100, intent, new SimpleOnActivityForResultCallback() {
                            @Override
                            public void success(Integer requestCode, Intent data) {
                                mTime1 = 0;
                                mTime2 = 0;
                                updateTime();

                                if (requestCode == RESULT_OK) {
                                    Intent resultIntent = new Intent();
                                    resultIntent.putExtra("videoFilePath", path);
                                    setResult(RESULT_OK, resultIntent);
                                    finishActivityWithAnim();
                                }
                            }

                            @Override
                            public void cancel(Intent data) {
                                mTime1 = 0;
                                mTime2 = 0;
                                updateTime();
                            }
                        });
                    }
                }
            });
        }

        // Shows the timer label only in video mode, index 0.
        mHvSelected.setOnSelectListener((text, index) -> {
            mPosition = index;
            if (index == 0) {
                mTvRecord.setVisibility(View.VISIBLE);
            } else {
                mTvRecord.setVisibility(View.GONE);
            }
        });

        mCameraView.setOnTouchListener((v, event) -> {
            // While a video is recording, touches on the preview are swallowed so the mode wheel
            // cannot be switched. Otherwise they are forwarded to the wheel so the user can swipe
            // between modes.
            if (mPosition == 0 && mCbTake.isRecording()) {
                //Video is recording. Do nothing
                return true;
            }
            mHvSelected.onMyTouchEvent(event);
            return true;
        });

        mCbTake.setCaptureLisenter(new CaptureListener() {
            @Override
            public void recordShort(long time) {
                // Marks the take as short before stopping, so the video callback deletes the file.
                mIsShort = true;
                mTime1 = 0;
                mTime2 = 0;
                updateTime();
                mCameraView.stopRecording();
                ToastUtils.show(getString(R.string.video_fail_time));
            }

            @Override
            public void recordStart() {
                mIsShort = false;
                // Each take records to a fresh mp4 in the download video folder, capped at
                // mMaxTime.
                File file = FileUtil.createFile(FilePathUtil.getDownloadVideoFolder(), "", ".mp4");
                CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
                mCameraView.record(file.getPath(), mMaxTime, -1, true, camcorderProfile, 1);
            }

            @Override
            public void recordEnd(long time) {
                // After destroy, the camera is not touched again.
                if (mIsCancel) {
                    return;
                }
                mCameraView.stopRecording();
            }

            @Override
            public void recording(long time) {
                if (mIsCancel) {
                    return;
                }
                // time is in milliseconds, and the cast applies to time before the divisions. For
                // 125000 ms, mTime1 is 2 and, since 125 s is at least 60, mTime2 is 125 - 120 = 5,
                // shown as 02:05. For 45000 ms the values are 0 and 45, shown as 00:45.
                mTime1 = (int) time / 1000 / 60;
                if (time / 1000 < 60) {
                    mTime2 = (int) time / 1000;
                } else {
                    mTime2 = (int) time / 1000 - mTime1 * 60;
                }
                updateTime();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is opened while the screen is in the foreground and released in onPause.
        if (mCameraView != null) {
            mCameraView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCameraView != null) {
            mCameraView.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Set before the button is torn down, so any recording callback still arriving returns
        // early and a finished video is deleted.
        mIsCancel = true;
        if (mCbTake != null) {
            mCbTake.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public BasePresenter setPresenter() {
        // No presenter; this screen works only with the camera and the screens it launches.
        return null;
    }

    @OnClick({R.id.iv_finish, R.id.iv_circle_camera, R.id.cb_take})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                finish();
                // Closes with the slide-to-bottom animation.
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                break;
            case R.id.iv_circle_camera:
                if (mCameraView != null) {
                    int facing = mCameraView.getFacing();
                    // Switches between the front and back camera, then turns autofocus on again
                    // for the new one.
                    mCameraView.setFacing(facing == CameraView.FACING_FRONT ?
                            CameraView.FACING_BACK : CameraView.FACING_FRONT);
                    mCameraView.setAutoFocus(true);
                }
                break;
            case R.id.cb_take:
                // Photo mode takes a picture directly. Video mode toggles the button's recording
                // state, and stopping clears mIsCancel so the result is kept.
                if (mPosition == 1) {
                    //Take photo
                    mCameraView.takePicture(new HashMap<>());
                } else {
                    //Video recording
                    if (mCbTake.isRecording()) {
                        //Stop recording video
                        mIsCancel = false;
                        mCbTake.setRecording(false);
                    } else {
                        //Start recording video
                        mCbTake.setRecording(true);
                    }
                }
                break;
        }
    }

    /**
     * Pads each part to two digits, so mTime1 3 and mTime2 7 give 03:07; at the ten-minute cap the
     * text is 10:00.
     */
    final void updateTime() {
        String minutes;
        String seconds;
        if (mTime1 < 10) {
            minutes = "0" + mTime1;
        } else {
            minutes = String.valueOf(mTime1);
        }
        if (mTime2 < 10) {
            seconds = "0" + mTime2;
        } else {
            seconds = String.valueOf(mTime2);
        }
        mTvRecord.setText(String.format("%s:%s", minutes, seconds));
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera;
    }

    public void setTitleBarPadding() {
        // Pushes the timer label below the status bar by the bar's height.
        int height = getStatusBarHeight();
        mTvRecord.setPadding(0, height, 0, 0);
    }
}
