/*
 * Shows a share sheet for one porcelain entity and sends it out through WeChat, the Umeng share
 * SDK, the clipboard or the photo gallery. show stores the entity, fades the view in and calls
 * iniData. iniData fills the name, tag and image views, builds the share link from the
 * DES-encrypted collId, and wires the click handlers. The WeChat chat button sends a mini-program
 * message through IWXAPI, while the moments and Sina buttons reuse one ShareAction whose outcome
 * reaches shareListener. Because mEntity and the handlers are set only inside show, show must run
 * before any button can work.
 */
package com.bu.taociguan.app.ui.view

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.bu.taociguan.app.R
import com.bu.taociguan.app.model.ChinaWareEntity
import com.bu.taociguan.app.u.DES
import com.bu.taociguan.app.u.alphaDismiss
import com.bu.taociguan.app.u.alphaShow
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.telnotec.utils.cmhlibrary.ShowToast
import com.telnotec.view.zimglibrary.loaderImp
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.android.synthetic.main.view_share.view.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class ShareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0

) : BaseView(context, attrs, defStyle) {

    /**
     * Set by show and read by iniData and the click handlers; reading it before show runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mEntity: ChinaWareEntity
    lateinit var api: IWXAPI
    private lateinit var shareAction: ShareAction
    private lateinit var mShareAPI: UMShareAPI


    /**
     * The entity is stored before iniData reads it, so calling show again with another entity
     * rebuilds the link and rebinds the handlers to the new data.
     */
    fun show(mEntity: ChinaWareEntity) {
        this.mEntity = mEntity
        alphaShow()
        iniData()
    }

    override fun initView() {
    }

    /**
     * Fixed share description, used as the Umeng web card description and as the prefix of the
     * text copied to the clipboard.
     */
    val contentText = "打开全新的示例博物馆App，纵览千年陶瓷发展史。一千余件展品全收录，展现清晰“时间轴”和最新的专家介绍，把示例博物馆装在手机里带回家。前往下载→链接"

    override fun iniData() {
        mShareAPI = UMShareAPI.get(mActivity)
        val mImage = UMImage(mActivity, mEntity.sjzImgOriginal)
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        // The result of DES.desEncrypt on the collId bytes with a fixed key becomes the collId
        // query value, so the link never holds the raw id.
        val shareUrl = "https://applinks.museum.example/coll-detail/detail.html?collId=" + DES.desEncrypt(
            mEntity.collId.toByteArray(),
            "YOUR_DES_KEY".toByteArray()
        )
        tvName.text = mEntity.name
        // Each non-empty part adds a slash-prefixed segment, the later two on new lines; epoch
        // "Ming", empty ykName and category "Vase" give "/Ming\n/Vase", and all three empty give
        // an empty tag.
        var mpTag = if (mEntity.epochName.isNotEmpty()) "/" + mEntity.epochName else ""
        mpTag += if (mEntity.ykName.isNotEmpty()) "\n/" + mEntity.ykName else ""
        mpTag += if (mEntity.categoryName.isNotEmpty()) "\n/" + mEntity.categoryName else ""
        tvTag.text = mpTag
        loaderImp?.displayImage(mEntity.imgOriginal, ivWare)
        /**
         * 分享微信朋友
         */
        shareWx.onClick {
            // Availability is checked through the Umeng API even though the message itself goes
            // through the WeChat SDK.
            if (!mShareAPI.isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                ShowToast("请安装微信")
                return@onClick
            }
            val miniProgram = WXMiniProgramObject()
            miniProgram.webpageUrl = shareUrl // 兼容低版本的网页链接
            miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE// 正式版:0，测试版:1，体验版:2
            miniProgram.userName = "YOUR_MINI_PROGRAM_ID"     // 小程序原始id
            // The mini-program path carries the raw collId, unlike shareUrl, which carries the
            // encrypted one.
            miniProgram.path = "pages/exhibit_detail/exhibit_detail?idx=${mEntity.collId}&type=detail&shareType=2"            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
            val msg = WXMediaMessage(miniProgram)
            msg.title = mEntity.name                    // 小程序消息title
            msg.description = mEntity.content               // 小程序消息desc
            try {
                // Any exception from decoding, scaling, encoding or sendReq is only printed, so a
                // failed send shows nothing to the user.
                var bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_share_2)
                bitmap = compressBitmap(bitmap)
                // needRecycle true recycles the scaled bitmap once it is encoded, so it must not
                // be drawn or reused afterwards.
                msg.thumbData = bmpToByteArray(bitmap, true) // 小程序消息封面图片，小于128k
                val req = SendMessageToWX.Req()
                req.transaction = System.currentTimeMillis().toString()
                req.message = msg
                req.scene = SendMessageToWX.Req.WXSceneSession  // 目前支持会话
                api.sendReq(req)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // One UMWeb card and one ShareAction are built per iniData call and shared by the moments
        // and Sina buttons, which only switch the platform before share.
        val web = UMWeb(shareUrl)
        web.setTitle(mEntity.name)
        web.setThumb(mImage)
        web.setDescription(contentText)
        /**
         * 分享webUrl
         */
        shareAction = ShareAction(mActivity)
            .withText(mEntity.content)
            .withMedia(mImage)
            .withMedia(web)
            .setCallback(shareListener)

        /**
         * 分享朋友圈
         */
        shareFriends.onClick {
            if (!mShareAPI.isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                ShowToast("请安装微信")
                return@onClick
            }
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share()
        }
        /**
         * 分享新浪
         */
        shareSina.onClick {
            if (!mShareAPI.isInstall(mActivity, SHARE_MEDIA.SINA)) {
                ShowToast("请安装新浪微博")
            }
            shareAction.setPlatform(SHARE_MEDIA.SINA).share()
        }

        /**
         * 复制分享连接
         */
        sharCopyLink.onClick {
            val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The description and link are joined directly, with no separator between them.
            cmb.text = contentText + shareUrl
            ShowToast("链接已复制成功！")
        }

        /**
         * 保存到相册
         */
        sharDonw.onClick {
            // Renders rlHead as it is currently laid out on screen, so the saved image matches
            // what the card shows at tap time.
            val bitmap = getRelativeLayoutBitmap(rlHead)
            if (saveImageToGallery(context, bitmap)) ShowToast("已保存至相册！") else ShowToast("保存失败！")
        }

        /**
         * 取消
         */
        rlCancel.onClick {
            dismiss()
        }
    }

    /**
     * Integer division halves each side, so 300x201 becomes 150x100, about a quarter of the
     * pixels.
     */
    fun compressBitmap(bitmap: Bitmap): Bitmap {
        //微信分享小程序的封面图片有大小限制，这里把宽高各缩小一半
        return Bitmap.createScaledBitmap(bitmap, bitmap.width / 2, bitmap.height / 2, true)
    }

    fun dismiss() {
        alphaDismiss()
    }

    /**
     * 分享回调
     */
    private val shareListener = object : UMShareListener {
        // Only the three outcome callbacks report to the user; starting a share shows nothing.
        override fun onStart(share_media: SHARE_MEDIA) {}
        override fun onResult(share_media: SHARE_MEDIA) {
            ShowToast("分享成功")
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            ShowToast("分享失败")
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            ShowToast("分享取消")
        }
    }

    private fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        // PNG is lossless, so the quality of 100 is ignored and the byte size depends only on the
        // pixels.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }
        // The bytes are copied out before closing; closing a ByteArrayOutputStream does not affect
        // data already copied.
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }


    override fun getLayoutId(): Int {
        return R.layout.view_share
    }

    /**
     * Allocates an ARGB_8888 bitmap of the layout's current width and height and draws the layout
     * into it; an unmeasured layout has zero size, for which createBitmap throws.
     */
    fun getRelativeLayoutBitmap(relativeLayout: RelativeLayout): Bitmap {
        val toolbarHeight = 0

        val height = toolbarHeight + relativeLayout.height
        val bitmap = Bitmap.createBitmap(relativeLayout.width, height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        relativeLayout.draw(canvas)
        return bitmap
    }

    /**
     * 保存到相册
     */
    fun saveImageToGallery(context: Context, bmp: Bitmap): Boolean {
        // Images go into one folder under the external storage root; mkdir creates only that last
        // level.
        val storeDir = Environment.getExternalStorageDirectory().absolutePath + File.separator + "dearxy"
        val appDir = File(storeDir)
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        // Names are the save time in milliseconds, so two saves in the same millisecond target the
        // same file.
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val file = File(appDir, fileName)
        try {
            val fos = FileOutputStream(file)
            //通过io流的方式来压缩保存图片
            val isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos)
            fos.flush()
            fos.close()

            //发送广播，通知刷新图库的显示
            val uri = Uri.fromFile(file)
            // The media scanner broadcast asks the system to index the new file so gallery apps
            // list it.
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            return isSuccess
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Reached only after an IOException, such as the file failing to open for writing.
        return false
    }
}
