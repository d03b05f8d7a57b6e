/*
 * Builds the card for one baby entry in a list and fills it from an InfoBean. createView inflates
 * the card with Anko and keeps references to the views that change, and bind then writes the name,
 * the age, the avatar, the default marker and the gender color into them. bind works out the age
 * by passing the birth time and the current time through BabyAgeFormatter. For the default entry
 * it also stores an avatar value under StorageKeys.babyHeadThumb and posts an RxUtil event. User
 * clicks are forwarded to the PersonBabyView presenter, so createView must run before bind.
 */
package com.obviren.university.app.app.tab.my.person_baby.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zd.university.library.LogUtil
import com.zd.university.library.createDialogBuilder
import com.zd.university.library.rx.RxUtil
import com.obviren.university.app.R
import com.obviren.university.app.app.tab.my.person_baby.PersonBabyView
import com.obviren.university.app.app.tab.my.person_setting.personal_info.bean.InfoBean
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.view.MyImageView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

/**
 * T is only the AnkoContext owner type, so the same card can be inflated from any context owner,
 * and presenter receives the default, delete and edit actions set up in bind.
 */
class BabyItemUi<T>(var presenter: PersonBabyView) : AnkoComponent<T> {
    /**
     * These lateinit references are assigned only inside createView, so calling bind first throws
     * UninitializedPropertyAccessException.
     */
    lateinit var nameTv: TextView
    lateinit var ageTv: TextView
    lateinit var babyPhotoImg: MyImageView
    lateinit var deleteTv: TextView
    lateinit var editTv: TextView
    lateinit var ztImg: ImageView
    lateinit var imgLayout:LinearLayout
    lateinit var sexView:View
    /**
     * Card layout, top to bottom: a 72dp row with the photo and the name and age, a 1dp divider, a
     * 36dp action row, and a 3dp gender bar, all inside a 111dp card.
     */
    override fun createView(ui: AnkoContext<T>): LinearLayout {
        return with(ui) {
            verticalLayout {
                cardView {
                    radius = 15.0f
                    cardElevation = 10.0f
                    verticalLayout {
                        setBackgroundResource(R.color.white)
                        linearLayout{
                            orientation = LinearLayout.HORIZONTAL
                            // Shows the boy placeholder until bind sets a URI or a gender image.
                            babyPhotoImg = ankoView({ MyImageView(it) }, theme = 0) {
                                setPlaceholderRes(R.mipmap.icon_my_baby_file_boy)
                            }.lparams(width = dip(48), height = dip(48)){
                                leftMargin = dip(21)
                                gravity = Gravity.CENTER_VERTICAL
                            }
                            verticalLayout{
                                gravity = Gravity.CENTER

                                nameTv = textView{
                                    textSize = 15.0f
                                    // Sample name and age text that bind always replaces.
                                    text = "李小明"
                                    textColor = resources.getColor(R.color.black)
                                }
                                ageTv = textView{
                                    text = "宝宝年龄：4岁"
                                    textSize = 13.0f
                                    textColor = resources.getColor(R.color.color_black)
                                }
                            }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.MATCH_PARENT){
                                leftMargin = dip(16)
                            }
                        }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = dip(72))
                        /**
                         * 分割线
                         */
                        view{
                            setBackgroundResource(R.color.color_gray_f3)
                        }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = dip(1)){

                        }
                        relativeLayout {
                            // The whole icon plus "默认" (default) group is kept as the click target
                            // for toggling the default, not just the icon.
                            imgLayout = linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                orientation = LinearLayout.HORIZONTAL
                                ztImg = imageView {
                                    setImageResource(R.mipmap.icon_my_baby_file_noselect)
                                }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.MATCH_PARENT) {

                                }
                                textView {
                                    text = "默认"
                                    gravity = Gravity.CENTER
                                    textSize = 12.0f
                                    textColor = resources.getColor(R.color.color_black)
                                }.lparams(
                                    width = ViewGroup.LayoutParams.WRAP_CONTENT,
                                    height = ViewGroup.LayoutParams.MATCH_PARENT
                                ) {
                                    leftMargin = dip(5)
                                }
                            }.lparams(
                                width = ViewGroup.LayoutParams.WRAP_CONTENT,
                                height = ViewGroup.LayoutParams.MATCH_PARENT
                            ) {
                                // Pinned to the left edge while the edit and delete group is
                                // pinned right, so the two groups sit at opposite ends of the row.
                                addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                                leftMargin = dip(24)
                            }
                            linearLayout{
                                orientation = LinearLayout.HORIZONTAL
                                gravity = Gravity.CENTER_VERTICAL
                                imageView{
                                    setImageResource(R.mipmap.icon_my_baby_file_modify)
                                }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.MATCH_PARENT)
                                editTv = textView{
                                    text = "编辑"
                                    gravity = Gravity.CENTER
                                    textSize = 12.0f
                                    textColor = resources.getColor(R.color.color_black)
                                }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.MATCH_PARENT){
                                    rightMargin = dip(10)
                                    leftMargin = dip(3)
                                }
                                imageView{
                                    setImageResource(R.mipmap.icon_my_baby_file_delete)
                                }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.MATCH_PARENT)
                                deleteTv = textView{
                                    text = "删除"
                                    gravity = Gravity.CENTER
                                    textSize = 12.0f
                                    textColor = resources.getColor(R.color.color_black)
                                }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.MATCH_PARENT){
                                    leftMargin = dip(3)
                                }
                            }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.MATCH_PARENT){
                                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                                rightMargin = dip(17)
                            }
                        }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT, height = dip(36)){
                        }
                        /**
                         * 分割线
                         */
                        sexView = view{
                            // The initial theme color is only a starting value, because bind
                            // always recolors this bar by gender.
                            setBackgroundResource(R.color.color_theme)
                        }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = dip(3)){

                        }
                    }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.MATCH_PARENT)
                }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = dip(111)) {
                    // 15dp side margins and a 20dp top gap separate consecutive cards, with no
                    // bottom margin.
                    setMargins(dip(15), dip(20), dip(15), 0)
                }
            }
        }
    }
    /**
     * Safe to call again on a reused view, because every view and every listener is overwritten
     * from the new data on each call.
     */
    fun bind(data:InfoBean,ctx:Context){
        nameTv.text = data.name
        val nowTime = System.currentTimeMillis()
        // The current time is already in milliseconds, so it is formatted as is.
        val timeEND = BabyAgeFormatter.formatTimestamp(nowTime.toString())
        // birth is treated as seconds and multiplied by 1000 so that both ends are in
        // milliseconds, for example birth 1500000000 becomes "1500000000000".
        val agetimeSTART = (data.birth.toLong() * 1000L).toString()
        val timeSTART = BabyAgeFormatter.formatTimestamp(agetimeSTART)
        val ageStr = BabyAgeFormatter.calculateAge(timeSTART, timeEND)
        ageTv.text = ageStr.toString()
        // Only the default baby updates the stored head thumbnail and posts the Rx event, while
        // other entries just show the unselected icon.
        if (data.is_default == 1){
            var sendAvatar = "-1"
            // A non-empty avatar is stored as is; without an avatar, gender "2" stores "-2" and
            // gender "1" stores "-1".
            if (data.avatar.length>0){
                createDialogBuilder(ctx).putString(StorageKeys.babyHeadThumb, data.avatar)
                sendAvatar = "0"
            }else{
                if (data.gender == "2"){
                    createDialogBuilder(ctx).putString(StorageKeys.babyHeadThumb, "-2")
                    sendAvatar = "-2"
                }else if (data.gender == "1"){
                    createDialogBuilder(ctx).putString(StorageKeys.babyHeadThumb, "-1")
                    sendAvatar = "-1"
                }else{
                    // For any other gender value nothing is stored, and sendAvatar only feeds the
                    // log line below.
                    sendAvatar = "0"
                }
            }
            LogUtil.instance.logChunked("宝宝列表更新宝宝头像）））））））"+sendAvatar)

            ztImg.setImageResource(R.mipmap.icon_my_baby_file_select)
            // The event is posted on every bind of the default entry, so rebinding the same item
            // posts it again.
            RxUtil.post("2131363041")
        }
        else ztImg.setImageResource(R.mipmap.icon_my_baby_file_noselect)
        // A non-empty avatar is loaded as a URI with icon_default_photo_place as its fallback;
        // otherwise a gender image is shown, and any gender other than "2" gets the boy image.
        if (data.avatar.length>0){
            babyPhotoImg.setImageURI(data.avatar,true,false,R.mipmap.icon_default_photo_place)
        }else{
            if (data.gender == "2"){
                babyPhotoImg.setImageResource(R.mipmap.icon_my_baby_file_girl)
            }else{
                babyPhotoImg.setImageResource(R.mipmap.icon_my_baby_file_boy)
            }
        }
        // Same gender test as the image: "2" colors the bar with powder_FF8, and every other
        // value, including empty, colors it blue.
        if (data.gender == "2"){
            sexView.setBackgroundResource(R.color.powder_FF8)
        }else{
            sexView.setBackgroundResource(R.color.color_blue)
        }

        // Each listener captures this call's data, so after a view is rebound a click acts on the
        // new item and not the old one.
        imgLayout.setOnClickListener{
            // Passes the current is_default value so the presenter can tell which way to switch
            // it.
            presenter.onRequestBabyDefault(data.id.toString(), data.is_default)
        }
        deleteTv.setOnClickListener {
           presenter.onRequestBabyDelete(data.id.toString())
        }
        editTv.setOnClickListener {
            // Edit hands over the whole bean, while delete and default send only the id as a
            // string.
            presenter.onRequestBabyEdit(data)
        }
    }
}
