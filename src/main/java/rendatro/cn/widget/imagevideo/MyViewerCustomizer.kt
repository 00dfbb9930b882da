/*
 * Customizes a third-party image and video viewer to page through chat messages. process registers
 * this object with the builder as view-holder customizer, overlay provider and viewer callback,
 * and with the activity's lifecycle. provideView inflates the toolbar overlay and keeps its views
 * in fields. Each onPageSelected then uses currentPosition and mList to refresh those views, and
 * passes the page to processSelectVideo, which resets the previous video page and schedules
 * delayed playback. Drag, restore, lifecycle and release callbacks act on the same shared fields,
 * and process must run before the viewer builds its views.
 */
package rendatro.cn.widget.imagevideo

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.github.iielse.imageviewer.ImageViewerActionViewModel
import com.github.iielse.imageviewer.ImageViewerBuilder
import com.github.iielse.imageviewer.core.OverlayCustomizer
import com.github.iielse.imageviewer.core.Photo
import com.github.iielse.imageviewer.core.VHCustomizer
import com.github.iielse.imageviewer.core.ViewerCallback
import com.github.iielse.imageviewer.utils.Config
import com.github.iielse.imageviewer.viewholders.VideoViewHolder
import com.github.iielse.imageviewer.widgets.AspectRatioLayout
import com.github.iielse.imageviewer.widgets.PhotoView2
import com.github.iielse.imageviewer.widgets.video.ExoVideoView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoListener
import com.belvelor.framework.event.EventBusUtil
import com.belvelor.framework.manager.AudioFocusManager
import com.belvelor.framework.utils.FileSizeUtil
import com.belvelor.framework.utils.StringUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.TimeUnit

import rendatro.cn.R
import rendatro.cn.manager.CallManager
import rendatro.cn.manager.VideoController
import rendatro.cn.manager.im.ChatManger
import rendatro.cn.model.bean.im.MyMessage
import rendatro.cn.ui.activity.forward.SelectRecentChatForwardActivity
import rendatro.cn.utils.TimeSwitchUtils

/**
 * One instance serves four viewer roles, so every callback reads and writes the same fields; the
 * internal constructor limits creation to this module.
 */
class MyViewerCustomizer internal constructor() : LifecycleObserver, VHCustomizer, OverlayCustomizer,
    ViewerCallback {
    /**
     * Supplies the delete, download, share and shared-player flags; several reads use !!, so
     * process must set it before the viewer calls back.
     */
    private var mCustomPreViewUI: CustomPreViewUI? = null
    private var activity: FragmentActivity? = null
    private var indicatorDecor //全屏
            : View? = null
    private var bottom_toolbar //底部Toolbar
            : View? = null
    private var top_toolbar //顶部Toolbar
            : View? = null
    private var chat_name //名称
            : TextView? = null
    private var image_time //时间
            : TextView? = null
    private var iv_play //播放或暂停
            : ImageView? = null
    private var forward_view //转发
            : ImageView? = null
    private var button_delete //删除
            : View? = null
    private var button_download //下载
            : View? = null
    private var ll_progress //进度条布局
            : LinearLayout? = null
    private var originalLayout //原图布局
            : LinearLayout? = null
    private var size //原图大小显示
            : TextView? = null
    private var centerPlayButton //中心播放暂停按钮
            : ImageView? = null
    /**
     * Taken from the activity-scoped ViewModelProvider, so it is the same instance the viewer
     * uses; it dismisses the viewer and is passed to delete.
     */
    private var viewerActions: ImageViewerActionViewModel? = null
    /**
     * Holder of the most recently selected video page; it is reset on the next selection and
     * paused, resumed or released by lifecycle events.
     */
    private var lastVideoVH: RecyclerView.ViewHolder? = null
    /**
     * Pending delayed-play task; it is disposed on every new selection so only the latest page can
     * start playing.
     */
    private var videoTask: Disposable? = null
    private var currentMessage: MyMessage? = null
    /**
     * False while the toolbars are on screen; onClick flips it after starting its animations.
     */
    private var mIsToolbarHide = false
    private var mAspectRatioLayout
            : AspectRatioLayout? = null
    private var videoView: ExoVideoView? = null
    private var mProgressBar: ProgressBar? = null
    /**
     * Stays -1 until the first onPageSelected; the forward, delete, download, original and
     * long-press handlers all index mList with it.
     */
    private var currentPosition = -1
    private var mList: List<MyMessage>? = null
    /**
     * Records that onDrag hid a visible center button, so onRestore knows to show it again.
     */
    private var isShowCenterPlayButton = false
    /**
     * Kept so the listener can be removed from the shared player before a new one is added, and
     * again in release, so listeners do not pile up across page changes.
     */
    private var videoListener: VideoListener? = null
    fun process(activity: FragmentActivity, builder: ImageViewerBuilder, clickedData: MyMessage, list: List<MyMessage>,customPreViewUI: CustomPreViewUI) {
        this.activity = activity
        mCustomPreViewUI = customPreViewUI
        // Scoping to the activity gives the same ViewModel instance that the viewer uses.
        viewerActions = ViewModelProvider(activity).get(ImageViewerActionViewModel::class.java)
        // Lifecycle registration routes ON_RESUME, ON_PAUSE and ON_DESTROY to the annotated
        // methods below until release removes it.
        activity.lifecycle.addObserver(this)
        builder.setVHCustomizer(this)
        builder.setOverlayCustomizer(this)
        builder.setViewerCallback(this)

        currentMessage = clickedData
        mList = list
    }

    /***** 图片viewHolder */
    override fun initialize(type: Int, viewHolder: RecyclerView.ViewHolder) {
        (viewHolder.itemView as? ViewGroup)?.let {
            // The custom layout is stacked on top of each page's own content.
            it.addView(inflate(it, R.layout.item_photo_custom_layout))
        }

        // Type codes 1 and 2 are photo holders and 3 is a video holder, matching the itemType
        // values checked in onPageSelected.
        when (type) {
            1 -> {
                find<View>(viewHolder, R.id.photoView)?.setOnClickCallback(callback = { onClick() })
                //保存到本地
                find<View>(viewHolder, R.id.photoView)?.setOnLongClickListener { view: View? ->
                    ImageVideoController.getInstance().onLongClick(mList?.get(currentPosition), view)
                    // Returning true consumes the long press.
                    true
                }
            }
            2 -> {
                find<View>(viewHolder, R.id.subsamplingView)?.setOnClickCallback(callback = { onClick() })
                find<View>(viewHolder, R.id.photoView)?.setOnLongClickListener { view: View? ->
                    ImageVideoController.getInstance().onLongClick(mList?.get(currentPosition), view)
                    true
                }
            }
            3 -> {
                find<ExoVideoView>(viewHolder, R.id.videoView)?.run {
                    setOnClickCallback { onClick() }
                    // Video pages consume long presses without acting on them.
                    setOnLongClickListener { true }
                }
                find<AspectRatioLayout>(viewHolder, R.id.aspectRatioLayout)?.run {
                    setOnClickCallback { onClick() }
                    setOnLongClickListener { true }
                }
            }
        }
    }

    /***** 点击隐藏Toolbar */
    fun onClick() = if (mIsToolbarHide) {
        top_toolbar?.apply {
            val height = measuredHeight.toFloat()
            animate()?.setInterpolator(FastOutSlowInInterpolator())?.translationYBy(height)?.start()
        }
        bottom_toolbar?.apply {
            val toolbarSize = measuredHeight.toFloat()
            animate()?.translationYBy(-toolbarSize)?.setInterpolator(FastOutSlowInInterpolator())?.start()
        }
        // Both branches yield Unit, so the function has a single return type for also to follow.
        Unit
    } else {
        top_toolbar?.apply {
            val toolbarSize = measuredHeight.toFloat()
            animate()?.setInterpolator(FastOutSlowInInterpolator())?.translationYBy(-toolbarSize)?.start()
        }
        bottom_toolbar?.apply {
            val toolbarSize = measuredHeight.toFloat()
            animate()?.setInterpolator(FastOutSlowInInterpolator())?.translationYBy(toolbarSize)?.start()
        }
        Unit
    }.also {
        // The flag is flipped after the animations start, so the next call reverses them.
        mIsToolbarHide = !mIsToolbarHide
    }

    //创建返回,全屏,下载,删除,转发Toolbar
    override fun provideView(parent: ViewGroup): View {
        // The inflated overlay's views are stored in fields because page selection and drag
        // callbacks update them later.
        val inflate = inflate(parent, R.layout.layout_indicator)
        indicatorDecor = inflate.findViewById(R.id.indicatorDecor)
        bottom_toolbar = inflate.findViewById(R.id.bottom_toolbar)
        top_toolbar = inflate.findViewById(R.id.top_toolbar)
        chat_name = inflate.findViewById(R.id.chat_name)
        image_time = inflate.findViewById(R.id.image_time)
        forward_view = inflate.findViewById(R.id.forward_view)
        button_delete = inflate.findViewById(R.id.button_delete)
        button_download = inflate.findViewById(R.id.button_download)
        originalLayout = inflate.findViewById(R.id.originalLayout)
        size = inflate.findViewById(R.id.size)
        iv_play = inflate.findViewById(R.id.iv_play)
        ll_progress = inflate.findViewById(R.id.ll_progress)
        centerPlayButton = inflate.findViewById(R.id.video_play_button)
        ImageVideoController.getInstance().setLl_progress(ll_progress)
        ImageVideoController.getInstance().setIvPlay(iv_play, centerPlayButton)
        // The three flags are read once here; onPageSelected re-evaluates only delete visibility
        // for each page.
        if (mCustomPreViewUI?.getCanDelete()!!) {
            button_delete?.visibility = View.VISIBLE
        } else {
            button_delete?.visibility = View.GONE
        }
        if (mCustomPreViewUI?.getCanDownLoad()!!) {
            button_download?.visibility = View.VISIBLE
        } else {
            button_download?.visibility = View.GONE
        }
        if (mCustomPreViewUI?.getCanShare()!!) {
            forward_view?.visibility = View.VISIBLE
        } else {
            forward_view?.visibility = View.GONE
        } //转发
        // Forwarding passes the local id, collect id and id of the selected message as extras,
        // then slides the chooser in from the bottom.
        forward_view?.setOnClickCallback {
            val intent = Intent()
            intent.setClass(it.context, SelectRecentChatForwardActivity::class.java)
            intent.putExtra("BC_forward", mList?.get(currentPosition)?.getLocalId())
            intent.putExtra("collection_select", mList?.get(currentPosition)?.getCollectId())
            intent.putExtra("collection_detail_id", mList?.get(currentPosition)?.id)
            activity?.startActivity(intent)
            activity?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)
        }
        //删除
        button_delete?.setOnClickCallback {
            ImageVideoController.getInstance().delete(
                mList?.get(currentPosition),
                viewerActions,
                mList
            )
        }
        //下载
        button_download?.setOnClickCallback {
            val currentItem = mList?.get(currentPosition)
            // Photo types 1 and 2 download with 0. Video passes the player's duration, and nothing
            // happens if no video page has set videoView or if the player is null.
            when (currentItem?.itemType()) {
                2 -> {//下载图片
                    ImageVideoController.getInstance().downLoad(currentItem, 0)
                }
                1 -> {//下载图片
                    ImageVideoController.getInstance().downLoad(currentItem, 0)
                }
                3 -> {//下载视频
                    // videoView holds the last video page found by onPageSelected, not necessarily
                    // the page now showing.
                    if (videoView != null) {
                        val duration = videoView!!.player()
                            ?.duration
                        if (duration != null) {
                            ImageVideoController.getInstance().downLoad(currentItem, duration)
                        }
                    }
                }
            }
        }
        //原图
        originalLayout?.setOnClickCallback {
            ImageVideoController.getInstance().clickOriginal(originalLayout, mList?.get(currentPosition))
        }
        //返回
        inflate.findViewById<View>(R.id.button_back)?.setOnClickCallback { viewerActions?.dismiss() }
        return inflate
    }

    override fun onRelease(viewHolder: RecyclerView.ViewHolder, view: View) {
        // Both fades start before release clears the fields; each animation runs on the view it
        // was started on.
        find<View>(viewHolder, R.id.customizeDecor)?.animate()?.setDuration(200L)?.alpha(0.0f)?.start()
        indicatorDecor?.animate()?.setDuration(200L)?.alpha(0.0f)?.start()
        release()
    }

    override fun onInit(viewHolder: RecyclerView.ViewHolder) {
        super.onInit(viewHolder)
    }

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    /**
     * Drag callbacks can repeat, but after the first call mIsToolbarHide is true, so the toolbars
     * are hidden only once. The center button flag is set only while the button is visible, so
     * later calls do not overwrite it.
     */
    override fun onDrag(viewHolder: RecyclerView.ViewHolder, view: View, fraction: Float) {
        super.onDrag(viewHolder, view, fraction)
        if (!mIsToolbarHide) {
            onClick()
        }
        //隐藏中心播放暂停按钮
        if (centerPlayButton != null) {
            if (centerPlayButton!!.visibility == View.VISIBLE) {
                isShowCenterPlayButton = true
                centerPlayButton!!.visibility = View.GONE
            }
        }
    }

    /**
     * Per-item text and controls are filled in onPageSelected, so bind has nothing to do.
     */
    override fun bind(type: Int, data: Photo, viewHolder: RecyclerView.ViewHolder) {}
    /**
     * The center button reappears only if a drag hid it, and the flag is cleared so the next drag
     * starts fresh.
     */
    override fun onRestore(viewHolder: RecyclerView.ViewHolder, view: View, fraction: Float) {
        super.onRestore(viewHolder, view, fraction) //显示中心播放暂停按钮
        if (isShowCenterPlayButton) {
            centerPlayButton?.visibility = View.VISIBLE
        } else {
            centerPlayButton?.visibility = View.GONE
        }
        isShowCenterPlayButton = false
    }

    //监听页面选中
    override fun onPageSelected(position: Int, viewHolder: RecyclerView.ViewHolder) {
        // The progress bar is cleared first and set again further down only for network-loaded
        // video pages.
        ImageVideoController.getInstance().setProgressBar(null)
        currentPosition = position
        //更换数据
        val currentItem = mList?.get(position)
        ImageVideoController.getInstance().setCurrentMsg(currentItem)
        // Collected items hide delete, name and time; other items show them again.
        if (StringUtils.isNotBlank(currentItem?.collectId)) {
            button_delete?.visibility = View.GONE
            chat_name?.visibility = View.GONE
            image_time?.visibility = View.GONE
        } else {
            // The == true comparison makes a null config hide the delete button.
            button_delete?.visibility = if (mCustomPreViewUI?.getCanDelete() == true) View.VISIBLE else View.GONE
            chat_name?.visibility = View.VISIBLE
            image_time?.visibility = View.VISIBLE
        }
        // Network-loaded items hide name and time even if the branch above just showed them;
        // network photos of type 1 also hand their PhotoView2 to the controller.
        if (currentItem!!.isLoadNet()) {
            if (currentItem.itemType() == 1) {
                ImageVideoController.getInstance().setPhotoView2(
                    find<PhotoView2>(
                        viewHolder,
                        R.id.photoView
                    )
                )
            }
            chat_name?.visibility = View.GONE
            image_time?.visibility = View.GONE
        }
        val createAt = currentItem.createdAt
        // times stays null when createdAt is null, which leaves the time label empty.
        val times: String? = createAt?.time?.let { TimeSwitchUtils.times(it) }
        val currentConversation = ChatManger.getInstance().currentConversation
        var postName = currentItem.user?.getDisplayName(currentConversation?.channelId)
        // A blank display name falls back to a string resource.
        if (StringUtils.isBlank(postName)) {
            postName = activity?.getString(R.string.no_time)
        }
        val size = FileSizeUtil.formatFileSize(currentItem.fileSize)
        //展示名称
        chat_name?.text = postName
        //展示时间
        image_time?.text = times
        //展示大小
        this.size?.text = "($size)"
        ImageVideoController.getInstance().isChanged = true
        //更换数据进度条 拖动条更换为0
        val seekBar = ll_progress?.findViewById<SeekBar>(R.id.video_seekBar)
        // The shared seek bar is reset to 0 so a new page does not show the previous page's
        // progress.
        seekBar?.progress = 0
        when (currentItem.itemType()) {
            1 -> {
                if (currentItem.isOriginal()) originalLayout?.visibility =
                    View.VISIBLE else originalLayout?.visibility = View.GONE
                ll_progress?.visibility = View.GONE //进度条
                iv_play?.visibility = View.GONE //全屏暂停播放按钮
                centerPlayButton?.visibility = View.GONE
            }
            2 -> {
                if (currentItem.isOriginal()) originalLayout?.visibility =
                    View.VISIBLE else originalLayout?.visibility = View.GONE
                ll_progress?.visibility = View.GONE //进度条
                iv_play?.visibility = View.GONE //全屏暂停播放按钮
                centerPlayButton?.visibility = View.GONE
            }
            3 -> {
                originalLayout?.visibility = View.GONE
                ll_progress?.visibility = View.VISIBLE //进度条
                iv_play?.visibility = View.VISIBLE //全屏暂停播放按钮
                iv_play?.setImageResource(R.drawable.icon_play) //播放
                // These fields are set only on video pages, so they keep the last video page's
                // views while photo pages are shown, and processSelectVideo reads them.
                mAspectRatioLayout = find(viewHolder, R.id.aspectRatioLayout)
                videoView = find(viewHolder, R.id.videoView)
                mProgressBar = find(viewHolder, R.id.video_progress)
                if (currentItem.isLoadNet()) {
                    ImageVideoController.getInstance().setProgressBar(mProgressBar)
                }
            }
        }
        // Playback is allowed only when the local video file exists with nonzero length, or when
        // the item is loaded from the network. An empty downloaded file with isLoadNet false
        // yields isExist = false.
        if (currentItem.itemType() == 3) {
            val localUrl = currentItem.message
            val msgVideoPath = ChatManger.getMsgVideoPath(currentItem.channelId, localUrl)
            val file = File(msgVideoPath)
            if (file.exists() && file.length() > 0 || currentItem.isLoadNet()) {
                processSelectVideo(viewHolder, true)
            } else {
                processSelectVideo(viewHolder, false)
            }
        } else {
            processSelectVideo(viewHolder, false)
        }
        readMessageEvent(currentItem)
    }

    /**
     * A destroy-after-read event is posted only for messages that need a click and whose content
     * is available, checked by localFileExits.
     */
    private fun readMessageEvent(item: MyMessage?) {
        if (item!!.isNeedClick()) {
            if (localFileExits(item)) {
                EventBusUtil.post("destroy_after_read_message", item)
            }
        }
    }

    /***** 文件是否存在本地 */
    private fun localFileExits(item: MyMessage): Boolean {
        var path = ""
        val localUrl = item.message
        if (item.itemType() == 3) {
            path = ChatManger.getMsgVideoPath(item.channelId, localUrl)
        } else if ((item.itemType() == 1) || item.itemType() == 2) {
            path = ChatManger.getMsgPicturePath(item.channelId, localUrl)
        }
        val file = File(path)
        if (!file.exists() || file.length() <= 0) {
            return item.isLoadNet()
        }
        return true
    }

    /***** 处理视频自动播放 */
    private fun processSelectVideo(viewHolder: RecyclerView.ViewHolder, isExist: Boolean) {
        // Disposing first stops the previous page's timer from starting playback after a fast
        // swipe.
        videoTask?.dispose()
        if (lastVideoVH != null) {
            val videoView = find<ExoVideoView>(
                lastVideoVH!!,
                R.id.videoView
            )
            videoView?.reset()
        }
        // Photo pages return here after the previous video was reset, so lastVideoVH only ever
        // holds video holders.
        if (viewHolder !is VideoViewHolder) return
        // In shared-player mode, VideoController's texture view is placed inside the
        // AspectRatioLayout, audio focus is requested directly, and the page's own ExoVideoView is
        // hidden. Otherwise the ExoVideoView is shown.
        if (mCustomPreViewUI?.getIdentiVideoView()!!) {
            videoView?.setAudioFocusEnable(false)
            AudioFocusManager.getInstance(activity).requestAudioFocus()
            videoView?.visibility = View.GONE
            mAspectRatioLayout?.visibility = View.VISIBLE
            mAspectRatioLayout?.addView(VideoController.getInstance().strippedTextureView, FrameLayout.LayoutParams(-1, -1))
            val simpleExoPlayer = VideoController.getInstance().videoPlayer.player
            // Any previous listener is removed before the new one is added, so only one ever
            // resizes the layout.
            videoListener?.let { simpleExoPlayer?.removeVideoListener(it) }
            val listener = object : VideoListener {
                override fun onVideoSizeChanged(
                    width: Int,
                    height: Int,
                    unappliedRotationDegrees: Int,
                    pixelWidthHeightRatio: Float
                ) {
                    var width = width
                    var height = height
                    // For rotations other than 90 and 270, width and height are swapped before the
                    // ratio height * pixelRatio / width is computed. For example, 1920x1080 at
                    // rotation 0 with pixel ratio 1 becomes 1080 wide and 1920 high, giving about
                    // 1.78. A zero width yields 1f instead of dividing by zero.
                    if (unappliedRotationDegrees != 90 && unappliedRotationDegrees != 270) {
                        val temp = width
                        width = height
                        height = temp
                    }
                    mAspectRatioLayout?.setAspectRatio(
                        if (width == 0) 1f else height * pixelWidthHeightRatio / width,
                        unappliedRotationDegrees
                    )
                }
            }
            videoListener = listener
            simpleExoPlayer?.addVideoListener(listener)
            mAspectRatioLayout?.layoutParams
        } else {
            videoView?.visibility = View.VISIBLE
            mAspectRatioLayout?.visibility = View.GONE
        }
        // This local shadows the field and is the newly selected page's own video view.
        val videoView = find<ExoVideoView>(
            viewHolder,
            R.id.videoView
        )
        // While a call is connecting, the shared player is muted.
        if (CallManager.getInstance().isConnecting) {
            VideoController.getInstance().videoPlayer.setVolume(0f)
        }
        //防止快速滑动情况下误播放
        videoTask = Observable.timer(Config.DURATION_TRANSITION + 50, TimeUnit.MILLISECONDS)
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribeOn(Schedulers.io())
            .doOnNext {
                //simplePlayVideo:是否自动播放视频
                if (ViewerHelper.simplePlayVideo && isExist) {
                    ImageVideoController.getInstance()?.setPlayer(videoView?.player() as Player?, player)
                    if (!mCustomPreViewUI?.getIdentiVideoView()!!) {
                        videoView?.resume()
                    }
                }
            }
            .subscribe()
        // The holder is remembered for the next selection's reset and for the lifecycle callbacks.
        lastVideoVH = viewHolder
    }

    /**
     * Returns the shared VideoController player in shared-player mode and null otherwise; it is
     * passed to setPlayer.
     */
    private val player: Player?
        get() = if (mCustomPreViewUI?.getIdentiVideoView()!!) {
            VideoController.getInstance().videoPlayer.player as Player?
        } else {
            null
        }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        if (mCustomPreViewUI?.getIdentiVideoView()!!) {
            VideoController.getInstance().videoPlayer.play()
            ImageVideoController.getInstance().loadIdentiPlayer()
        } else {
            if (lastVideoVH != null) {
                val videoView = find<ExoVideoView>(
                    lastVideoVH!!,
                    R.id.videoView
                )
                videoView?.resume()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        if (mCustomPreViewUI?.getIdentiVideoView()!!) {
            VideoController.getInstance().videoPlayer.pause()
        } else {
            if (lastVideoVH != null) {
                val videoView = find<ExoVideoView>(
                    lastVideoVH!!,
                    R.id.videoView
                )
                videoView?.pause()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        if (lastVideoVH != null) {
            val videoView = find<ExoVideoView>(
                lastVideoVH!!,
                R.id.videoView
            )
            videoView?.release()
        }
        videoTask?.dispose()
        videoTask = null
    }

    private fun release() {
        // The observer is removed before activity is nulled, because that reference is needed to
        // reach its lifecycle.
        ImageVideoController.getInstance().onProvideImageViewerDestory()
        activity?.lifecycle?.removeObserver(this)
        activity = null
        videoTask?.dispose()
        videoTask = null
        // The listener is removed from the shared player so the finished viewer's
        // AspectRatioLayout is no longer resized by it.
        videoListener?.let { VideoController.getInstance().videoPlayer.player?.removeVideoListener(it) }
        videoListener = null
        lastVideoVH = null
        // The overlay views are cleared so this object stops referring to the closed viewer's
        // views.
        indicatorDecor = null
        bottom_toolbar = null
        top_toolbar = null
        chat_name = null
        image_time = null
        iv_play = null
        forward_view = null
        button_delete = null
        button_download = null
        ll_progress = null
        originalLayout = null
        size = null
        centerPlayButton = null
        mProgressBar = null
    }

}
