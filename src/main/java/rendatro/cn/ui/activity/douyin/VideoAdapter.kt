/*
 * Binds each moment to an item_video row. It fills the avatar, name, content, like count and like
 * icon, registers child click ids for the like and share views, then prepares the JzvdStdTikTok
 * player from the first attachment. For type 3 items the path is wrapped by the application's
 * cache proxy, and the proxy is asked to preload the next item's first attachment. setPlay sets
 * the global Jzvd flags and hands the proxied URL to the player.
 */
package rendatro.cn.ui.activity.douyin

import android.app.Activity
import android.util.Log
import android.widget.ImageView

import cn.jzvd.Jzvd

import com.belvelor.framework.base.adpter.BaseQuickAdapter
import com.belvelor.framework.base.adpter.BaseViewHolder

import rendatro.cn.R
import rendatro.cn.base.GlobalApplication
import rendatro.cn.model.bean.MUserInfo
import rendatro.cn.model.bean.moment.MomentAttachmentVoListBean
import rendatro.cn.model.bean.moment.MomentDetailBean
import rendatro.cn.utils.GlideUtils

class VideoAdapter(var activity: Activity) :
    BaseQuickAdapter<MomentDetailBean, BaseViewHolder>(R.layout.item_video) {
    override fun convert(holder: BaseViewHolder, item: MomentDetailBean) {
        val user: MUserInfo = item.user
        GlideUtils.load(activity, user.getPhotoFileId(), holder.getView<ImageView>(R.id.user_iv),
            R.drawable.icon_default_avatar
        )
        holder.setText(R.id.username_tv, user.displayName)
        holder.setText(R.id.usertitle_tv, item.content)
        holder.setText(R.id.zan_num_tv, item.thumbs.toString())
        // Both the icon and the count register clicks, so tapping either one reports a like. These
        // are added again on every bind, including for recycled holders.
        holder.addOnClickListener(R.id.zan_iv)
        holder.addOnClickListener(R.id.zan_num_tv)
        holder.addOnClickListener(R.id.share_iv)

        // Both branches set an image, so a recycled row never shows the previous item's like
        // state.
        if (item.isThumb) {
            holder.setImageResource(R.id.zan_iv, R.drawable.icon_zan2)
        } else {
            holder.setImageResource(R.id.zan_iv, R.drawable.icon_zan)
        }

        // Type 3 items get a playable source. Type 2 only loads the first attachment's path as the
        // poster, and no playable source is set up.
        // A recycled holder keeps the previous item's source, so it is cleared before binding.
        holder.getView<JzvdStdTikTok>(R.id.jz_video).setUp("", "", 1)
        if (item.type == 3) {
            // Only the first attachment is used. A null or empty list leaves jz_video without a source.
            if (item.momentAttachmentVoList != null && item.momentAttachmentVoList!!.size > 0) {
                val bean: MomentAttachmentVoListBean = item.momentAttachmentVoList!![0]
                //获取视频地址
                val path = bean.path
                //加载视频预览图
                val view = holder.getView<JzvdStdTikTok>(R.id.jz_video)
                GlideUtils.load(activity, path, view.posterImageView)
                //获取视频缓存对象
                val application = activity.
                application as GlobalApplication
                val proxy = application.getProxy()
                // On the last row nothing is preloaded. With itemCount 5 and layoutPosition 4, 5 <
                // 5 is false.
                if (holder.layoutPosition + 1 < itemCount) {
                    val bean1 = getItem(holder.layoutPosition + 1)
                    // This takes the next item's first attachment path whatever that item's type
                    // is. A null at any step of the chain skips the preload.
                    val nextPath = bean1?.momentAttachmentVoList?.firstOrNull()?.path
                    if (nextPath != null) proxy!!.preLoad(nextPath, 10)
                }
                // The player gets the proxy's URL for path rather than path itself, so playback
                // reads through the cache proxy.
                val proxyUrl = proxy?.getProxyUrl(path)
                val url = proxyUrl.toString()
                setPlay((holder.getView(R.id.jz_video) as JzvdStdTikTok), url)
            }
        } else if (item.type == 2) {
            if (item.momentAttachmentVoList != null && item.momentAttachmentVoList!!.size > 0) {
                val bean: MomentAttachmentVoListBean = item.momentAttachmentVoList!![0]
                val path = bean.path
                //加载视频预览图
                val view = holder.getView<JzvdStdTikTok>(R.id.jz_video)
                GlideUtils.load(activity, path, view.posterImageView)
            }
        }
    }

    fun setPlay(jzvdStdTikTok: JzvdStdTikTok, path: String) {
        Log.e("VideoAdapter", path)
        // These are static Jzvd flags, so they affect every player in the process, not only this
        // view.
        Jzvd.SAVE_PROGRESS = false
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true
        //Setting the parameters of the player
        jzvdStdTikTok.setUp(path, "", 1)
    }
}
