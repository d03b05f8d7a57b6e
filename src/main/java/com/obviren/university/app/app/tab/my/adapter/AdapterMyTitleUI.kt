/*
 * Builds the header of the "my" tab with Anko and switches it between a logged-out prompt and a
 * logged-in block. The logged-in block shows name, phone, distributor level and extension code,
 * over a background image and an avatar with a crown badge. createView must run first because it
 * assigns every lateinit view. bindData then stores the context, loads the avatar and fills the
 * distributor and VIP views from PersonalInfoResult. It picks the login state by whether a stored
 * token is non-empty. A String subscription made in init flips the state again when login events
 * arrive later, and clicks in either state are forwarded to MyClickListener.
 */
package com.obviren.university.app.app.tab.my.adapter

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zd.university.library.HttpClient
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.AppConfig
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.MyClickListener
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.PersonalInfoResult
import com.obviren.university.app.util.formatPhone
import com.obviren.university.app.view.MyImageView
import org.jetbrains.anko.*

class AdapterMyTitleUI<T>(var listener:MyClickListener): AnkoComponent<T> {

    // These views are assigned only inside createView, so reading any of them before createView
    // has run throws UninitializedPropertyAccessException.
    lateinit var noLoggerLayout:LinearLayout
    lateinit var hasLoggerLayout:LinearLayout
    lateinit var photoLayout:LinearLayout
    lateinit var photoImg:MyImageView
    lateinit var phoneTv:TextView
    lateinit var nameTv:TextView
    lateinit var distributorTv: TextView
    lateinit var crownImg:ImageView

    lateinit var distributorCodeTv: TextView
    lateinit var distributorCodeLayout: LinearLayout

    // Set by bindData and reused by the subscription in init and by showLoggedOut to read stored
    // user values.
    lateinit var ctx:Context
    // Holds the stored user name while logged in; showLoggedOut clears it to an empty string.
    var name:String = ""
    init {
        //登录状态变化
        RxUtil.subscribe(String::class.java, RxUtil.disposables(),{
            // Checking photoLayout as well as ctx means events that arrive before createView are
            // also dropped instead of touching unassigned views.
            val ready = ::ctx.isInitialized && ::photoLayout.isInitialized
            // The event payload is matched against the string form of a resource id, so a sender
            // must post exactly R.id.my_login_yes_zt.toString(); any other string is ignored.
            if (ready && it == R.id.my_login_yes_zt.toString()) {
                // Events that arrive before bindData has run are ignored, since ctx is not yet
                // set.
                showLoggedIn(ctx)
            }
            if (ready && it == R.id.my_login_no_zt.toString()) {
                showLoggedOut()
            }
        })
    }

    // Hides the logged-in block and the crown, and points both the prompt and the avatar at
    // onLoginClick, replacing the onUserInfoClick listeners set by showLoggedIn. It reads ctx, so
    // it needs bindData to have run at least once.
    fun showLoggedOut() {
        noLoggerLayout.visibility = View.VISIBLE
        hasLoggerLayout.visibility = View.GONE
        crownImg.visibility = View.GONE
        noLoggerLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                listener.onLoginClick()
            }
        })
        photoLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onLoginClick()
            }
        })
        name = ""
        // The avatar falls back to the placeholder only when no photo value is stored; otherwise
        // the image loaded earlier stays in place.
        if (HttpClient.getInstance(ctx).getString(AppConfig.UserPrefs.userPhotoKey()).isEmpty()) {
            photoImg.imageResource = R.mipmap.icon_default_photo_place
        }
    }

    // Needs createView to have run. The avatar comes from stored preferences rather than from
    // result, and the login state is decided from the stored token at the end, not from result.
    fun bindData(context: Context, result: PersonalInfoResult) {
        ctx = context
        var photo = HttpClient.getInstance(context).getString(AppConfig.UserPrefs.userPhotoKey())
        photoImg.setImageURI(photo,true,false,R.mipmap.icon_default_photo_place)
        // When result.data is null the elvis branch only hides the crown; the distributor views
        // keep whatever they showed before.
        result.data?.let {
            // A null distributor_Info leaves both distributorTv and distributorCodeLayout
            // unchanged.
            it.distributor_Info?.let { d ->
                if (d.levelName.isNotEmpty()) {
                    distributorTv.visibility = View.VISIBLE
                    distributorTv.setText(it.distributor_Info!!.levelName)
                } else {
                    distributorTv.visibility = View.GONE
                }

                // The code text goes into distributorCodeTv, which sits in the logged-in block,
                // while the layout toggled here is the separate one built near the end of
                // createView.
                if (it.distributor_Info!!.extensionCode.isNotEmpty()) {
                    distributorCodeLayout.visibility = View.VISIBLE
                    distributorCodeTv.setText(it.distributor_Info!!.extensionCode)
                } else {
                    distributorCodeLayout.visibility = View.GONE
                }
            }


            // Only status 1 shows the crown; 0, 2 or any other value hides it.
            if(it.vip.status == 1){
                crownImg.visibility = View.VISIBLE
            }else{
                crownImg.visibility = View.GONE
            }
        }?: let {
            crownImg.visibility = View.GONE
        }
        // For example, an empty stored token calls showLoggedOut even if result carried VIP or
        // distributor data, and the crown set above is then hidden again.
        if (HttpClient.getInstance(context).getString(AppConfig.UserPrefs.userTokenKey()).isNotEmpty()) {
            showLoggedIn(context)
        } else {
            showLoggedOut()
        }
    }

    // Reads phone and name from stored preferences. An empty value leaves the previous text in
    // place rather than clearing it. Both the block and the avatar are routed to onUserInfoClick.
    fun showLoggedIn(context: Context) {
        noLoggerLayout.visibility = View.GONE
        hasLoggerLayout.visibility = View.VISIBLE
        val pId =  HttpClient.getInstance(context).getString(AppConfig.UserPrefs.userPhoneKey())
        name =  HttpClient.getInstance(context).getString(AppConfig.UserPrefs.userNameKey())
        if (pId.isNotEmpty()) {
            phoneTv.text = pId.formatPhone()
        }
        if (name.isNotEmpty()) {
            nameTv.text = name
        }
        hasLoggerLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                listener.onUserInfoClick()
            }
        })
        photoLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                listener.onUserInfoClick()
            }
        })
    }

    // The root is a white vertical layout holding one 225dp-tall relative layout. In it the
    // background image fills the whole area and photoLayout is pinned to the bottom with 23dp of
    // margin.
    override fun createView(ui: AnkoContext<T>): LinearLayout = with(ui) {
        val view = verticalLayout {
            lparams (width = matchParent, height = wrapContent)
            backgroundColorResource = R.color.white
            relativeLayout {//主布局
                backgroundResource = R.color.white
                imageView {//背景图片
                    scaleType = ImageView.ScaleType.FIT_XY
                    imageResource = R.mipmap.icon_my_bg
                }.lparams(width = matchParent, height = matchParent){

                }
                photoLayout = linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    relativeLayout {//头像
                        //头布局区域
                        relativeLayout {//头像背景区域
                            //头像外框
                            linearLayout {
                                backgroundResource = R.drawable.bg_my_photo_bg_whilt_tr
                            }.lparams(width = matchParent, height = matchParent)
                            //头像
                            photoImg =  ankoView({ MyImageView(it) }, 0){
                                imageResource = R.mipmap.icon_default_photo_place
                            }.lparams (width = dip(77),height = dip(77)){
                                centerInParent()
                            }
                        }.lparams(width = dip(85), height = dip(85)) {//头像区域
                            alignParentBottom()
                            centerHorizontally()
                        }

                        //相片边框
                        imageView {
                            imageResource = R.mipmap.icon_my_photo_bj
                        }.lparams(width = wrapContent, height = wrapContent){
                            alignParentRight()
                            alignParentBottom()
                            bottomMargin = dip(10)
                        }

                        //皇冠
                        crownImg = imageView {
                            visibility = View.GONE
                            imageResource = R.mipmap.icon_my_vip_crown
                        }.lparams(width = dip(26), height = dip(18)){
                            alignParentTop()
                            centerHorizontally()
                        }

                    }.lparams(width = dip(98), height = dip(98)) {
                        //头像区域
                    }
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        //登录成功
                        hasLoggerLayout = verticalLayout {
                            visibility = View.GONE
                            relativeLayout {
                                nameTv = textView {
                                    textSize = 17f
                                    paint.run {
                                        isFakeBoldText = true
                                    }
                                    textColorResource = R.color.white
                                    // Text set on this view is cut to at most 10 characters by the
                                    // filter; the END ellipsis applies only if even that does not
                                    // fit the width.
                                    filters = arrayOf(android.text.InputFilter.LengthFilter(10))
                                    setSingleLine(true)
                                    ellipsize = TextUtils.TruncateAt.END
                                }.lparams (width = wrapContent,height = wrapContent){
                                    alignParentLeft()
                                }

                                // 增加邀请码
                                textView {
                                    text = "我的推广码"
                                    textSize = 12f
                                    textColorResource = R.color.yellow_FFEDCC
                                    gravity = Gravity.RIGHT
                                }.lparams (width = matchParent, height = wrapContent) {
                                    alignParentRight()
                                    topMargin = dip(2)
                                    rightMargin = dip(15)
                                }
                            }.lparams (width = wrapContent, height = wrapContent)

                            relativeLayout {
                                phoneTv = textView {
                                    text = ""
                                    textSize = 15f
                                    textColorResource = R.color.white
                                }.lparams (width = wrapContent,height = wrapContent){
                                    alignParentLeft()
                                }

                                // 邀请码
                                distributorCodeTv = textView {
                                    textSize = 16f
                                    gravity = Gravity.RIGHT
                                    paint.run {
                                        isFakeBoldText = true
                                    }
                                    textColorResource = R.color.yellow_FFEDCC
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    alignParentRight()
                                    rightMargin = dip(15)
                                }
                            }.lparams(width = matchParent, height = wrapContent)

                            // 推广
                            distributorTv = textView {
                                visibility = View.GONE
                                textSize = 11f
                                backgroundResource = R.drawable.bg_my_img_bq
                                textColorResource = R.color.green_32d9
                                setPadding(dip(7), 0, dip(7), 0)
                            }.lparams (width = wrapContent, height = dip(15)){
                                topMargin = dip(7)
                            }
                        }.lparams(width = matchParent, height = wrapContent) {
                            leftMargin = dip(12)
                            topMargin = dip(23)
                        }
                        // 登录注册
                        noLoggerLayout = verticalLayout {
                            visibility = View.VISIBLE
                            textView {
                                textSize = 18f
                                textColorResource = R.color.white
                                text = "登录/注册"
                            }.lparams (width = wrapContent,height = wrapContent)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = dip(10)
                            topMargin = dip(27)
                        }

                        // 邀请码
                        relativeLayout {
                            visibility = View.GONE
                            // 增加邀请码
                            distributorCodeLayout = verticalLayout {
                                visibility = View.GONE
                                textView {
                                    text = "我的推广码"
                                    textSize = 12f
                                    textColorResource = R.color.yellow_FFEDCC
                                    gravity = Gravity.RIGHT
                                }.lparams (width = matchParent, height = wrapContent)
                            }.lparams (width = wrapContent, height = wrapContent) {
                                alignParentRight()
                                topMargin = dip(10)
                                rightMargin = dip(21)
                            }
                        }.lparams(width = matchParent, height = wrapContent) {
                            topMargin = dip(14)
                        }

                    }.lparams (width = matchParent,height = wrapContent)
                }.lparams (width = matchParent,height = wrapContent){
                    leftMargin = dip(17)
                    alignParentBottom()
                    bottomMargin = dip(23)
                }
            }.lparams(width = matchParent, height = dip(225)){

            }
        }
        // The root layout is returned, while the views it contains have already been stored in the
        // fields above for the bind and state methods.
        view
    }
}
