/*
 * Builds one RecyclerView list from the CourseList passed in the intent. Each non-empty group adds
 * a header string followed by its courses. MultiTypeAdapter then picks a row binder from each
 * item's class. Taps on both kinds of course row go through openCourse, which opens the details
 * screen with the tapped course's id.
 */
package com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.interactive.dialog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obviren.university.app.R
import com.obviren.university.app.app.base.old_base.ZDActivity
import com.obviren.university.app.app.tab.course.course_details_jm.CourseDetailsActivity
import com.obviren.university.app.app.tab.home.type_region.live.live_player.CourseList
import com.obviren.university.app.app.tab.home.type_region.live.live_player.LivePlayerChoiceCourse
import com.obviren.university.app.app.tab.home.type_region.live.live_player.LivePlayerCourse
import com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.interactive.dialog.adapter.BottomCourseAdapter
import com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.interactive.dialog.adapter.ChoiceCourseAdapter
import com.obviren.university.app.app.tab.home.type_region.live.live_player.fragment.interactive.dialog.adapter.CourseTitleAdapter
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.startActivity

/**
 * The live room's course sheet, opened from the interactive tab's shop button with the room's
 * CourseList under key1: the courses picked for this live, then the related courses, each under
 * its title. A course opens its details; a tap outside the sheet closes it.
 */
class InteractiveActivityDialog : ZDActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interactive_dialog)
        // With no extra, the sheet builds from CourseList()'s defaults instead of failing on a
        // null list.
        val courseList = intent.getParcelableExtra<CourseList>(ZDActivity.key1) ?: CourseList()
        val items = mutableListOf<Any>()
        // A header is added only when its group has items, so an empty group leaves no title
        // behind. For example, no picked courses and two related ones give ["相关课程", c1, c2].
        if (courseList.choiceCourse.isNotEmpty()) {
            items.add("精选课程")
            items.addAll(courseList.choiceCourse)
        }
        if (courseList.course.isNotEmpty()) {
            items.add("相关课程")
            items.addAll(courseList.course)
        }
        val adapter = MultiTypeAdapter(items)
        // Rows are split by class, so every String in items becomes a title row. Nothing else may
        // put a string into this list.
        adapter.register(String::class.java, CourseTitleAdapter())
        adapter.register(LivePlayerChoiceCourse::class.java, ChoiceCourseAdapter().apply {
            setOnItemClickListener(object : ChoiceCourseAdapter.ChoiceCourseClickListener {
                // The row passes back the whole item, and only its courseId is used.
                override fun onItemClick(item: LivePlayerChoiceCourse) = openCourse(item.courseId)
            })
        })
        adapter.register(LivePlayerCourse::class.java, BottomCourseAdapter().apply {
            setOnItemClickListener(object : BottomCourseAdapter.BottomCourseClickListener {
                override fun onItemClick(item: LivePlayerCourse) = openCourse(item.courseId)
            })
        })
        val recyclerView = findViewById<RecyclerView>(R.id.interactiveDialogRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The outside view covers the area around the sheet, and finishing the activity is what
        // closes the sheet.
        findViewById<View>(R.id.interactiveDialogOutside).setOnClickListener { finish() }
    }

    private fun openCourse(courseId: Int) {
        // key1 carries the course id to the details screen, the same key this screen reads its own
        // CourseList from.
        startActivity<CourseDetailsActivity>(ZDActivity.key1 to courseId)
    }
}
