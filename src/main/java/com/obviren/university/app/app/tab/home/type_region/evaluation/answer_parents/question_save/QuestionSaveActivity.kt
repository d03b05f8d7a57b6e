/*
 * Shows a choice between resuming and restarting one parent questionnaire, with the type (1, 2 or
 * 3) taken from the key1 extra. Both buttons call onBack() and then open ParentsQuestionActivity
 * with that same type. Resuming also passes key2 = 1. Restarting first empties that type's
 * AppConfig success map and removes its stored answer and answer-time entries.
 */
package com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_save

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zd.university.library.createDialogBuilder
import com.obviren.university.app.R
import com.obviren.university.app.StorageKeys
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.home.type_region.evaluation.answer_parents.question_ui.ParentsQuestionActivity
import com.obviren.university.app.util.AppConfig
import com.obviren.university.app.util.kotlin.ActivityLauncher

class QuestionSaveActivity : ZDActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parents_question_save)
        // The default 0 matches no branch below. The title then keeps its layout value and restart
        // clears nothing, but 0 is still forwarded to the next screen.
        val type = intent.getIntExtra(ZDActivity.key1, 0)
        when (type) {
            1 -> {
                findViewById<TextView>(R.id.activity_base_title).text = "好爸爸测评"
            }
            2 -> {
                findViewById<TextView>(R.id.activity_base_title).text = "好妈妈测评"
            }
            3 -> {
                findViewById<TextView>(R.id.activity_base_title).text = "孩子关爱度测评"
            }
        }

        findViewById<ImageView>(R.id.activity_base_back).setOnClickListener {
            onBack()
        }
        findViewById<View>(R.id.activity_base_line).visibility = View.GONE

        findViewById<TextView>(R.id.questionSaveGoto).setOnClickListener {
            onBack()
            // key2 = 1 is sent only on this resume path; the restart launch below leaves key2
            // unset.
            ActivityLauncher.startActivity(this, ParentsQuestionActivity::class.java, ZDActivity.key1 to  type,ZDActivity.key2 to 1)
        }
        findViewById<TextView>(R.id.questionSaveRestart).setOnClickListener {
            onBack()
            // This reads the same extra as the outer type, so it shadows it with an equal value.
            val type = intent.getIntExtra(ZDActivity.key1, 0)
            when(type) {
                1-> {
                    // Each branch empties the in-memory map and removes both stored keys for the
                    // same type.
                    AppConfig.successMapOne = linkedMapOf()
                    createDialogBuilder().remove2(StorageKeys.fatherAnswer)
                    createDialogBuilder().remove2(StorageKeys.fatherAnswerTime)
                }
                2-> {
                    AppConfig.successMapTwo = linkedMapOf()
                    createDialogBuilder().remove2(StorageKeys.motherAnswer)
                    createDialogBuilder().remove2(StorageKeys.motherAnswerTime)

                }
                3-> {
                    AppConfig.successMapThree = linkedMapOf()
                    createDialogBuilder().remove2(StorageKeys.babyCaringAnswer)
                    createDialogBuilder().remove2(StorageKeys.babyCaringAnswerTime)

                }
            }
            // This launches only after the branch above has run, so this type's map and stored
            // entries are already cleared.
            ActivityLauncher.startActivity(this, ParentsQuestionActivity::class.java, ZDActivity.key1 to type)
        }
    }

}
