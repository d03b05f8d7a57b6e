/*
 * Builds the views for the secondary search screen: a body inflated from an XML layout and a
 * header row with a back button and a search box. Each of the two StateLayout overrides assigns
 * the lateinit fields for the views it creates. Those fields can only be read after the matching
 * method has run; otherwise Kotlin throws UninitializedPropertyAccessException. Callers add
 * behaviour through these fields, since the only listener set here is an empty one.
 */
package com.obviren.university.app.app.search.jm_search.secondary

import android.content.Context
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zd.university.library.view.StateLayout
import com.obviren.university.app.R

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.themedEditText
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class JMSecondarySearchUi<T> : StateLayout<T>() {
    /**
     * This is the back arrow in the header; no click handling is set on it here.
     */
    lateinit var closeImg: ImageView
    lateinit var searchEdittext: EditText
    lateinit var secondaryLayout: LinearLayout
    lateinit var secondaryRecy: RecyclerView
    lateinit var secondarySmart: SmartRefreshLayout
    /**
     * This container wraps the clear icon. It starts GONE, so code that wants it shown must change
     * its visibility.
     */
    lateinit var closeEdRlayout:RelativeLayout
    lateinit var searchLayout:LinearLayout
    override fun createContentView(ctx: Context): RelativeLayout {
        return  with(ctx) {
            return@with relativeLayout {

                // inflate the XML layout into this container and pick out its views
                ankoView({ context ->
                    (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                        .inflate(R.layout.activity_search_secondary, this, false)
                }, 0) {
                    // The inflate above passes attachToRoot false, so ankoView adds the view
                    // itself with match-parent params. These lookups search only that inflated
                    // view, so the ids must exist in activity_search_secondary.
                    secondaryLayout = findViewById(R.id.activity_search_secondary__layout)
                    secondaryRecy = findViewById(R.id.activity_search_secondary_recyclerview)
                    secondarySmart = findViewById(R.id.activity_search_secondary_smartrefresh)
                }.lparams(matchParent, matchParent)
            }
        }
    }

    override fun createHeaderView(ctx: Context): LinearLayout {
        return  with(ctx) {
            return@with verticalLayout {
                // The header is a vertical layout that holds just this one 50dp row.
                linearLayout {
                    //返回键
                    imageView {
                        scaleType = ImageView.ScaleType.CENTER
                        imageResource = R.mipmap.icon_back
                    }.lparams(dimen(R.dimen.dp_50), matchParent)
                        .run {
                            closeImg = this
                        }
                    //搜索框
                    relativeLayout {
                        backgroundResource = R.drawable.bg_home_search
                        searchEdittext = themedEditText(R.style.MyEditText) {
                            // The hint is fixed text with a count of 0, and nothing here updates
                            // it.
                            hint = "搜索课程，共0门课"
                            textSize = 14f
                            textColorResource = R.color.color_black
                            // Typed input is capped at 20 characters.
                            filters = arrayOf(InputFilter.LengthFilter(20))
                            singleLine = true
                            // The left padding of 35dp clears the magnifier, which sits at a 5dp
                            // margin. The right padding of 50dp clears the 50dp-wide clear area,
                            // so text does not run under either icon.
                            setPadding(dip(35), 0, dip(50), 0)
                            // Removing the EditText's own background leaves only the parent's
                            // bg_home_search showing.
                            background = null
                            // With singleLine set, the keyboard shows a search action. The handler
                            // for that action must be added through searchEdittext.
                            this.imeOptions = EditorInfo.IME_ACTION_SEARCH
                        }.lparams(matchParent, matchParent)
                        //放大镜
                        imageView {
                            imageResource = R.mipmap.icon_home_search
                        }.lparams(wrapContent, wrapContent) {
                            leftMargin = dip(5)
                            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                            addRule(RelativeLayout.CENTER_VERTICAL)
                        }
                        //关闭
                        relativeLayout {
                            visibility = View.GONE
                            imageView {
                                imageResource = R.mipmap.icon_my_info_name_close
                            }.lparams(dip(9), dip(9)) {
                                addRule(RelativeLayout.CENTER_IN_PARENT)
                            }
                            // The listener is empty, so tapping the clear area does nothing until
                            // a caller replaces it through closeEdRlayout.
                            setOnClickListener {  }
                        }.lparams(dip(50),matchParent){
                            rightMargin = dip(3)
                            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                            addRule(RelativeLayout.CENTER_VERTICAL)
                        }
                            .run {
                                closeEdRlayout = this
                            }
                    }.lparams(0,dip(30)){
                        weight = 1.0f
                        gravity = Gravity.CENTER_VERTICAL
                    }
                }.lparams(matchParent, dip(50)) {
                    // Only the right side gets a margin (15dp); the back button sits flush against
                    // the left edge.
                    setMargins(dip(0), dip(0), dip(15), 0)
                }
                    .run {
                        searchLayout = this
                    }
            }
        }
    }


}
