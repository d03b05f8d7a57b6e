/*
 * Builds the audio play list screen for an Anko component by inflating an XML layout and caching
 * its child views in public lateinit fields. The owning screen then binds the recycler view,
 * title, play, loop mode, list, previous/next and toolbar controls through those fields.
 * createView is the only place the fields are assigned, so the owner must call it before touching
 * any of them, or Kotlin throws UninitializedPropertyAccessException. The inflated tree is added
 * to the AnkoContext and also returned.
 */
package com.obviren.university.app.app.play.JMPlay

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

/**
 * T is the owner type of the AnkoContext that this component is built into; the class puts no
 * bound on it.
 */
class PlayListUi<T>(var p: JMPlayContract.PlayView) : AnkoComponent<T> {

    lateinit var toolbar: ConstraintLayout

    lateinit var recyclerview: RecyclerView
    /**
     * 中心部分的控件集合
     */
    lateinit var cGoneLayout: ConstraintLayout
    lateinit var titleTv: TextView
    lateinit var playImg: ImageView
    lateinit var progressLoading: ProgressBar
    lateinit var backImg: ImageView
    lateinit var collectionImg: ImageView
    lateinit var collectionLayout: LinearLayout
    lateinit var shareImg: ImageView
    lateinit var modeLoopImg: ImageView
    lateinit var modeLoopTv: TextView
    lateinit var modeLoopLayout: ConstraintLayout
    lateinit var recyListLayout: ConstraintLayout
    lateinit var recyListImg: ImageView
    lateinit var recyListTv: TextView
    lateinit var upPlayImg: ImageView
    lateinit var nextPlayImg: ImageView
    //底部相同的控件
    lateinit var downLayout: ConstraintLayout
    lateinit var downPlay: ImageView
    lateinit var downPlayLoading: ProgressBar

    override fun createView(ui: AnkoContext<T>): View {
        // Takes the context held by the AnkoContext and passes theme 0 to wrapContextIfNeeded, so
        // no themed wrapper is added and the inflater uses the context's own theme.
        val layoutInflater = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(ui)
                , 0).getSystemService(Context
                .LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with a null parent means the layout parameters on the XML root are not applied
        // here; the view gets parameters only when it is added to a parent at the end of
        // createView.
        val rootView = layoutInflater.inflate(R.layout.activity_audio_play_list, null)
        // findViewById returns null when an id is missing from this layout, and assigning that
        // null to a non-null field throws right away, so the ids and the layout must be changed
        // together.
        toolbar = rootView.findViewById<ConstraintLayout>(R.id.activity_audio_play_list_toolbar)
        recyclerview = rootView.findViewById<RecyclerView>(R.id.activity_audio_play_list_recyclerview)
        //控件集合初始化
        cGoneLayout = rootView.findViewById<ConstraintLayout>(R.id.activity_audio_play_list_clayout)
        titleTv = rootView.findViewById<TextView>(R.id.activity_audio_play_list_title)
        playImg = rootView.findViewById<ImageView>(R.id.activity_audio_play_list_play_img)
        progressLoading = rootView.findViewById<ProgressBar>(R.id.activity_audio_play_list_loading_play_progressbar)
        modeLoopImg = rootView.findViewById<ImageView>(R.id.activity_audio_play_list_loop_img)
        modeLoopTv = rootView.findViewById<TextView>(R.id.activity_audio_play_list_loop_tv)
        modeLoopLayout = rootView.findViewById<ConstraintLayout>(R.id.activity_audio_play_list_loop_clayout)
        recyListLayout = rootView.findViewById<ConstraintLayout>(R.id.activity_audio_play_list_lsit_clayout)
        recyListImg = rootView.findViewById<ImageView>(R.id.activity_audio_play_list_img)
        recyListTv = rootView.findViewById<TextView>(R.id.activity_audio_play_list_tv)
        upPlayImg = rootView.findViewById<ImageView>(R.id.activity_audio_play_list_up_img)
        nextPlayImg = rootView.findViewById<ImageView>(R.id.activity_audio_play_list_next_img)
        //底部共同布局集合初始化
        downLayout = rootView.findViewById<ConstraintLayout>(R.id.activity_audio_play_list_play_clayout)
        downPlay = rootView.findViewById<ImageView>(R.id.activity_audio_play_list_play_img)
        downPlayLoading = rootView.findViewById<ProgressBar>(R.id.activity_audio_play_list_loading_play_progressbar)
        backImg = rootView.findViewById<ImageView>(R.id.activity_audio_play_list_toolbar_back)
        collectionImg = rootView.findViewById<ImageView>(R.id.activity_audio_play_list_toolbar_collection)
        collectionLayout = rootView.findViewById<LinearLayout>(R.id.activity_audio_play_list_toolbar_clayout)
        shareImg = rootView.findViewById<ImageView>(R.id.activity_audio_play_list_toolbar_share)

        // Attaches the inflated root to the AnkoContext so it is placed in the owner, and returns
        // the same root for callers that need it.
        AnkoInternals.addView(ui,rootView)
        return rootView
    }

}
