/*
 * Shows the detail page for one collection item, identified by the "collId" intent extra. initView
 * reads the extras and shows the passed image at once, with an optional shared-element transition.
 * It also wires the cover flow, the scroll-driven button-bar colour, the flower animations and the
 * image clicks. initData binds the action buttons, then after 100 ms starts two requests: the
 * detail response fills mEntity and most views, and the related-list response fills the grid.
 * Handlers guarded by mEntity do nothing until the detail has arrived, and marked words in the
 * description open an alert keyed by their hid.
 */
package com.bu.taociguan.app.ui.activity

import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.transition.ChangeBounds
import android.transition.ChangeImageTransform
import android.transition.Fade
import android.transition.TransitionSet
import android.util.ArrayMap
import android.view.View
import com.bu.taociguan.app.AppContext
import com.bu.taociguan.app.R
import com.bu.taociguan.app.adapter.RelationAdapter
import com.bu.taociguan.app.base.BaseActivity
import com.bu.taociguan.app.exhibitClickReport
import com.bu.taociguan.app.exhibitExplainReport
import com.bu.taociguan.app.exhibitFavoriteReport
import com.bu.taociguan.app.exhibitShareReport
import com.bu.taociguan.app.exhibitWatch360Report
import com.bu.taociguan.app.typeface
import com.bu.taociguan.app.model.ChinaWareEntity
import com.bu.taociguan.app.model.DataListModel
import com.bu.taociguan.app.model.DataObjModel
import com.bu.taociguan.app.model.LabelEntity
import com.bu.taociguan.app.pageViewReport
import com.bu.taociguan.app.task.HttpCallBack
import com.bu.taociguan.app.u.autoMoveFalling
import com.bu.taociguan.app.u.autoMoveRising
import com.bu.taociguan.app.u.globalDelayPerform
import com.bu.taociguan.app.ui.view.coverflow.CoverFlowView
import com.bu.taociguan.app.ui.view.coverflow.MyCoverFlowAdapter
import com.bu.taociguan.app.ui.view.custom.BottomLoginView
import com.bu.taociguan.app.ui.view.custom.ChinaWareAlert
import com.bu.taociguan.app.ui.view.custom.IdeaScrollView
import com.telnotec.baseadapter.ViewOnItemClick
import com.telnotec.specialtext.SpecialTextView
import com.telnotec.utils.cmhlibrary.getPx
import com.telnotec.utils.vhlibrary.VDismiss
import com.telnotec.utils.vhlibrary.VImageResource
import com.telnotec.utils.vhlibrary.VShow
import com.telnotec.view.actionsheet.BaseActionSheet
import com.telnotec.view.actionsheet.BottomSheetView
import com.telnotec.view.library.GraceAlertKt
import com.telnotec.view.zimglibrary.loadImage
import com.telnotec.view.zimglibrary.loaderImp
import kotlinx.android.synthetic.main.activity_chinaware_details.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 藏品页详情
 */

class DetailsActivity : BaseActivity(), SpecialTextView.SpecialTextClick, ViewOnItemClick {
    override val layoutId: Int
        get() = R.layout.activity_chinaware_details

    /**
     * Stays null until the detail request succeeds, so every handler wrapped in mEntity?.let or
     * mEntity?.run is a no-op before then.
     */
    private var mEntity: ChinaWareEntity? = null
    /**
     * Taken from the intent, or empty if absent; sent as the "collId" parameter of every request
     * and handed to the alert in specialClick.
     */
    private var mCollId: String = ""
    private var mCollName: String = ""
    /**
     * Labels parsed by getImportant, each holding the word's start offset in rawContent, which is
     * where it is highlighted.
     */
    private val mapImportant: ArrayList<LabelEntity> = ArrayList()
    /**
     * Maps the displayed word to its hid for specialClick; if a word is marked twice, the later
     * hid overwrites the earlier.
     */
    private val mapImportantId: ArrayMap<String, String> = ArrayMap()
    private val mRelatedCollList: ArrayList<ChinaWareEntity> = ArrayList()
    /**
     * Set from collColour and passed to ImageActivity as its "color" extra.
     */
    private var mBgColor: String = ""
    private var titleColour = "#25363B"

    /**
     * Read from titleColour each time, so the server colour counts once the detail has set it.
     */
    private val intColor get() = Color.parseColor(titleColour)
    /**
     * Built from the comma-separated collImg2; indexed both by cover-flow position and by the
     * fixed ivOther1/ivOther2 slots.
     */
    private val mOtherImage: ArrayList<ChinaWareEntity> = ArrayList()
    private var mOpenImage = ""
    private var m360Url: String = ""
    private lateinit var myCoverFlowAdapter: MyCoverFlowAdapter

    /**
     * Applied to ivWare only when HAS_ANIM is true; it must match the name the caller used, or the
     * shared image is not linked.
     */
    private var transitionName = ""
    /**
     * When null, a favourite click sends no favourite report.
     */
    private var favoritePosition: String? = null

    override fun initView() {
        mCollId = intent.getStringExtra("collId") ?: ""
        val path = intent.getStringExtra("path")
        val color = intent.getStringExtra("color")
        favoritePosition = intent.getStringExtra("favoriteposition")
        transitionName = intent.getStringExtra("TRANSITION_NAME") ?: ""
        // Defaults to true, so callers must pass false explicitly to skip the window transition.
        val hasAnim = intent.getBooleanExtra("HAS_ANIM", true)

        // Shows the image already known to the caller, so the header is filled before any detail
        // data arrives.
        loaderImp?.displayImage(path, ivWare)
        if (hasAnim) {
            ivWare.transitionName = transitionName
            setupWindowAnimations()
        }

        val mAdapter = RelationAdapter(this)
        rvRelation.buildGridLayout(mAdapter, 2)

        myCoverFlowAdapter = MyCoverFlowAdapter()
        cfView.adapter = myCoverFlowAdapter
        // Padding is in raw pixels: 50 on the left and right.
        cfView.setPadding(50, 0, 50, 0)
        cfView.setOnTopViewClickListener(object : CoverFlowView.OnTopViewClickListener {
            override fun onClick(position: Int, view: View) {
                val iv = view.findViewById<View>(R.id.ivImg)
                // The position indexes mOtherImage, which matches the cover flow because the
                // adapter is fed the same list only when it holds more than two images.
                startImage(iv, mOtherImage[position].imgOriginal)
            }
        })

        if (!color.isNullOrEmpty()) {
            // Color.parseColor throws on a malformed string, so the "color" extra must be a valid
            // colour such as "#RRGGBB".
            rlHead.setBackgroundColor(Color.parseColor(color))
        }

        nsvLayout.setView(rlHead, 0)
        nsvLayout.setOnScrollChangedColorListener(object : IdeaScrollView.OnScrollChangedColorListener {
            override fun onChanged(percentage: Float) {
                // Anything above 0.9 snaps to fully opaque, so the bar reaches solid colour before
                // the scroll ends; 0.95 becomes 1.0, which is alpha 255.
                val per = if (percentage > 0.9f) 1.0f else percentage
                val color = getAlphaColor(per)
                flButton.background = ColorDrawable(color)
            }

            override fun onChanged2(y: Int, oldY: Int) {
                // Scrolling down (y grows) raises the three flowers with staggered offsets of
                // none, 100.getPx() and 200.getPx(); any other move lowers them all.
                if (y > oldY) {
                    ivFlower1.autoMoveRising()
                    ivFlower2.autoMoveRising(100.getPx())
                    ivFlower3.autoMoveRising(200.getPx())
                } else {
                    ivFlower1.autoMoveFalling()
                    ivFlower2.autoMoveFalling()
                    ivFlower3.autoMoveFalling()
                }
            }
        })

        ivOther1.onClick {
            // Index 0, and index 1 for ivOther2, exist once getData has shown these views, which
            // it does only when the list is that long.
            startImage(ivOther1, mOtherImage[0].imgOriginal)
        }

        ivOther2.onClick {
            startImage(ivOther2, mOtherImage[1].imgOriginal)
        }

        ivOpen.onClick {
            startImage(ivOpen, mOpenImage)
        }

        tvContent.typeface = AppContext.typeface
    }

    /**
     * Does nothing before the detail loads; otherwise it opens ImageActivity with the url, the
     * collColour background and the item name.
     */
    private fun startImage(view: View, url: String) {
        mEntity?.let {
            val intent = Intent(this, ImageActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("color", mBgColor)
            intent.putExtra("name", it.name)
            startActivity(intent,
                ActivityOptions.makeSceneTransitionAnimation(this).toBundle()
            )
        }
    }

    /**
     * Keeps the RGB of the current titleColour and swaps in a new alpha. For the default #25363B:
     * red = (intColor and 0xff0000) shr 16 = 0x25 = 37, green 0x36 = 54, blue 0x3B = 59. An input
     * of 0.5 gives alpha 127, so the result is argb(127, 37, 54, 59).
     */
    private fun getAlphaColor(transitionAlpha: Float): Int {
        //设置最新透明度
        val alpha = (transitionAlpha * 255).toInt()
        //red
        val red: Int = intColor and 0xff0000 shr 16
        val green: Int = intColor and 0x00ff00 shr 8
        val blue: Int = intColor and 0x0000ff

        return Color.argb(alpha, red, green, blue)
    }

    /**
     * Bounds, fade and image-matrix changes each run for 500 ms, and the same set serves as both
     * enter and return transition.
     */
    private fun setupWindowAnimations() {
        val changeBounds = ChangeBounds()
        changeBounds.duration = 500
        val fade = Fade()
        fade.duration = 500
        val changeImageTransform = ChangeImageTransform()
        changeImageTransform.duration = 500
        val transitionSet = TransitionSet()
        transitionSet.addTransition(changeBounds)
        transitionSet.addTransition(fade)
        transitionSet.addTransition(changeImageTransform)
        // Draws shared elements in the window overlay so they are not clipped by parent views
        // during the transition.
        window.sharedElementsUseOverlay = true
        window.enterTransition = transitionSet
        window.returnTransition = transitionSet
    }

    override fun initData() {
        iv3D.onClick {
            mEntity?.run {
                startActivity<WebActivity>(
                    "url" to m360Url,
                    "name" to this.name
                )
                exhibitWatch360Report(this.collId, this.name)
            }
        }

        // Passes the collId itself in the "url" extra, together with type 1.
        ivHDPicture.onClick {
            mEntity?.run {
                startActivity<WebActivity>(
                    "url" to this.collId,
                    "name" to this.name,
                    "type" to 1
                )
            }
        }

        ivVoice.onClick {
            mEntity?.run {
                // Opens the audio player and hides the floating buttons; cancelAction below brings
                // them back.
                cAudioView.showAndPlayer()
                flButton.VDismiss()
                exhibitExplainReport(this.collId, this.name)
            }
        }

        cAudioView.cancelAction = {
            flButton.VShow()
        }

        ivShare.onClick {
            mEntity?.run {
                shareView.show(this)
                exhibitShareReport(this.collId, this.name)
            }
        }

        ivCollection.onClick {
            mEntity?.run {
                // Without login, the bottom login sheet is shown and the favourite state is left
                // unchanged.
                if (isNotLogin) {
                    // 未登录时弹出底部登录框
                    val sheet: BaseActionSheet<*> = BottomSheetView<BottomLoginView>(this@DetailsActivity)
                    val loginView = BottomLoginView(this@DetailsActivity, sheet)
                    sheet.setView(loginView) { }
                    sheet.show()
                } else {
                    //收藏
                    if (isLike == 0) {
                        isLike = 1
                        postOkHttpJsonRequest(
                            "https://appapis.museum.example/api/like/add",
                            mapOf("collId" to mCollId),
                            object : HttpCallBack<DataObjModel<Boolean>>() {})
                    } else {
                        isLike = 0
                        getOkHttpJsonRequest(
                            "https://appapis.museum.example/api/like/delete",
                            mapOf("collId" to mCollId),
                            object : HttpCallBack<DataObjModel<Boolean>>() {})
                    }
                    // Re-picks the icon from the just-updated isLike.
                    ivCollection.VImageResource(
                        R.drawable.ic_collection_2,
                        R.drawable.ic_collection_2_true
                    ) { isLike == 0 }
                }
                // Runs whether or not the user is logged in, but only when the caller supplied a
                // favourite position.
                favoritePosition?.let {
                    exhibitFavoriteReport(this.collId, this.name, it)
                }
            }
        }

        // Both requests start together and fill separate views, so their responses may arrive in
        // either order.
        globalDelayPerform(100) {
            //并发网络请求
            getData()
            getRelatedList()
        }
    }


    /**
     * 获取藏品详情
     */
    private fun getData() {
        getOkHttpJsonRequest(
            "https://appapis.museum.example/api/collection/detailV2",
            mapOf("collId" to mCollId),
            object : HttpCallBack<DataObjModel<ChinaWareEntity>>() {
                override fun onHttpSuccess(data: DataObjModel<ChinaWareEntity>) {
                    // If data.data is null, apply is skipped and nothing is bound.
                    mEntity = data.data
                    mEntity?.apply {
                        //数据设置
                        tvName.text = name
                        mCollName = name

                        // Empty parts are dropped: epochName "A", ykName "" and categoryName "C"
                        // give "/A\n/C".
                        val s1 = if (epochName.isNotEmpty()) "/$epochName" else ""
                        val s2 = if (ykName.isNotEmpty()) "\n/$ykName" else ""
                        val s3 = if (categoryName.isNotEmpty()) "\n/$categoryName" else ""
                        tvTag.text = s1 + s2 + s3

                        mBgColor = collColour
                        titleColour = unitColour

                        // This reads intColor after titleColour was set above, so it takes the
                        // unit colour.
                        cAudioView.setBackgroundColor(intColor)

                        // The HD button appears only when isBigImages is exactly "1"; the 3D
                        // button is hidden when url1 is null or empty.
                        ivHDPicture.VShow() { isBigImages == "1" }
                        iv3D.VDismiss() { url1.isNullOrEmpty() }
                        url1?.let { m360Url = it }

                        // The unit colour replaces any header colour that came with the intent.
                        rlHead.setBackgroundColor(Color.parseColor(unitColour))

                        getImportant(content, rawContent)

                        ivCollection.VImageResource(
                            R.drawable.ic_collection_2,
                            R.drawable.ic_collection_2_true
                        ) { isLike == 0 }

                        if (zkImg.isNotEmpty()) {
                            mOpenImage = zkImg
                            ivOpenTag.VShow()
                            ivOpen.VShow().loadImage(zkImg)
                        }

                        val otherImage = collImg2
                        // "a,b,c" yields three entries and uses the cover flow. "a,b" hides the
                        // cover flow and fills both thumbnails, and "a" fills only ivOther1. A
                        // trailing comma adds an entry with an empty url.
                        if (otherImage.isNullOrEmpty())
                            ivOtherTag.VDismiss()
                        else {
                            val mOrderList = otherImage.split(",").map { url ->
                                ChinaWareEntity(url)
                            }
                            mOtherImage.clear()
                            mOtherImage.addAll(mOrderList)
                            if (mOtherImage.isNotEmpty()) {
                                if (mOtherImage.size > 2) {
                                    myCoverFlowAdapter.update(mOrderList)
                                } else {
                                    cfView.VDismiss()
                                    ivOther1.VShow().loadImage(mOtherImage[0].collImg_500)
                                    if (mOtherImage.size == 2) {
                                        ivOther2.VShow().loadImage(mOtherImage[1].collImg_500)
                                    }
                                }
                            }
                        }

                        if (!audioList.isNullOrEmpty()) {
                            ivVoice.VShow()
                            // The non-null assertion follows the isNullOrEmpty check just above.
                            cAudioView.setData(audioList!!)
                        }

                        ivSize.loadImage(czwImg)
                        ivSizeDetails.text = custom
                        // The size tag needs only the custom text, while the size block needs both
                        // the text and czwImg.
                        ivSizeTag.VShow() { custom.isNotEmpty() }
                        rlSizeContent.VShow() { custom.isNotEmpty() && czwImg.isNotEmpty() }
                    }
                }
            })
    }

    private fun getRelatedList() {
        getOkHttpJsonRequest(
            "https://appapis.museum.example/api/collection/getRelatedCollList",
            mapOf("collId" to mCollId),
            object : HttpCallBack<DataListModel<ChinaWareEntity>>() {
                override fun onHttpSuccess(data: DataListModel<ChinaWareEntity>) {
                    // The list is replaced, not merged, so grid positions in
                    // setOnItemClickListener index the same entries the grid shows.
                    mRelatedCollList.clear()
                    mRelatedCollList.addAll(data.data)
                    rvRelation.builder.setData(mRelatedCollList)
                }
            })
    }

    /**
     * 处理重点字,对其标记
     */
    private fun getImportant(content: String, rawContent: String) {
        // Markers take the form "#=hid#=word@#@" in content, while rawContent holds the text with
        // only the word left, so equal strings mean there is nothing to mark.
        val hasSpecialTag = content != rawContent
        //如果没有#= @#@ 将直接显示内容
        if (!hasSpecialTag) {
            tvContent.text = content
            return
        }

        var tag = 2
        var index = 0
        var index2 = 0
        while (hasSpecialTag) {
            // startIndex is the first character of the hid. tag counts the characters that earlier
            // markers remove, which is 2 for the opening "#=" plus hid.length + 7 per marker, so
            // startIndex - tag is the word's offset in rawContent.
            val startIndex = content.indexOf("#=", index) + 2
            val endIndex = content.indexOf("@#@", index2)

            if (startIndex == -1 || endIndex == -1)
                // The loop ends once no further "@#@" follows.
                break

            val s = content.substring(startIndex, endIndex)
            val split = s.split("#=")
            if (split.size >= 2) {
                val mHidWord = LabelEntity()
                // For content "ab#=7#=cup@#@d": startIndex 4, endIndex 10, s "7#=cup", so start =
                // 4 - 2 = 2, which is where "cup" sits in "abcupd". tag then becomes 10.
                mHidWord.start = (startIndex - tag)
                mHidWord.hid = split[0]
                mHidWord.word = split[1]
                mapImportantId[mHidWord.word] = mHidWord.hid
                mapImportant.add(mHidWord)
                tag += split[0].length + 5 + 2
            }

            // index moves to the "@#@" of this marker, so the next "#=" search starts after the
            // current word, and index2 just past it, so the next "@#@" is the next marker's.
            index = startIndex + s.length
            index2 = endIndex + 3
        }

        //设置
        val tvImportant = tvContent.setWhole(rawContent)
        mapImportant.forEach {
            tvImportant
                .specialTextAppend(
                    it.word,
                    R.color.color_bd7f,
                    needUnderline = true,
                    needClick = true,
                    start = it.start
                )
        }
        // Applies all the appended spans; the marked words show underlined, clickable and in
        // color_bd7f.
        tvImportant.specialTextComplete()
    }


    /**
     * 特殊文字点击
     */
    override fun specialClick(tag: String) {
        // tag is the clicked word; the non-null assertion throws if the word was never recorded in
        // mapImportantId.
        val alert = GraceAlertKt<ChinaWareAlert>(this)
        val alertView = ChinaWareAlert(this)
        alert.setView(alertView)
        alertView.apply {
            knowId = mapImportantId[tag]!!
            mCollId = this@DetailsActivity.mCollId
            mCollName = this@DetailsActivity.mCollName
        }
        alert.show()
    }


    //跳转详情
    override fun setOnItemClickListener(view: View, position: Int) {
        // The shared element is the clicked cell's ivChinaware image, and both a page-view and a
        // click report follow the navigation.
        mRelatedCollList[position].let {
            val shareElement = view.findViewById<View>(R.id.ivChinaware)
            startActivity2(it, shareElement, "展品详情页")
            pageViewReport(
                "展品详情页",
                it.name,
                "展品详情页"
            )
            exhibitClickReport(it.collId, it.name, "展品详情页")
        }
    }


    override fun onBackPressed() {
        // Plays the return shared-element transition instead of closing at once.
        finishAfterTransition()
    }

    override fun finish() {
        // Every finish, including the back press, reports RESULT_OK to the caller.
        setResult(RESULT_OK)
        super.finish()
    }

}
