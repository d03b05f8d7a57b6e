package com.obviren.university.app.util.diff_recyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obviren.university.app.R;
import com.obviren.university.app.util.share.ShareDialogBean;
import com.obviren.university.app.util.share.ShareItemAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiffRecyclerAdapterTest {

    @Test
    public void aListUpdateReachesTheRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setItemAnimator(null);
        activity.setContentView(list);
        DiffRecyclerAdapter<ShareDialogBean> adapter = new DiffRecyclerAdapter<ShareDialogBean>(activity, new ShareItemAdapter()).bind(list);
        adapter.setData(Arrays.asList(new ShareDialogBean(R.mipmap.icon_share_qq, "QQ"), new ShareDialogBean(R.mipmap.icon_share_wechar, "微信")));
        layOut(list);

        adapter.updateItems(Arrays.asList(new ShareDialogBean(R.mipmap.icon_share_wechar, "微信"), new ShareDialogBean(R.mipmap.icon_share_sina, "微博")));
        layOut(list);

        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.itemActivityDialogText)).getText().toString());
        }
        assertEquals(Arrays.asList("微信", "微博"), rows);
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
