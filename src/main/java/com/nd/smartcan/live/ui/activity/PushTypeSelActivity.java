/*
 * Lets the user pick a push type from the product list fetched by ProductDao, and returns the
 * chosen Product to the caller as an activity result. Callers start it with
 * startThisActivityForResult, passing a pid that is forwarded to the adapter, and read the answer
 * with unzipData. The list is fetched on an io thread under a Retry(3) policy, and audio entries
 * are removed on the main thread before display. Confirming without a focused item leaves the
 * screen open.
 */
package com.nd.smartcan.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.Product;
import com.nd.smartcan.live.dao.ProductDao;
import com.nd.smartcan.live.dao.commom.Retry;
import com.nd.smartcan.live.ui.activity.base.BaseFragmentActivity;
import com.nd.smartcan.live.ui.adapter.PushTypeAdapter;
import com.nd.smartcan.live.ui.widget.LineDividerItemDecoration;

import java.util.List;
import java.util.ListIterator;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 功能描述：
 * 推流类型选择
 */
public class PushTypeSelActivity extends BaseFragmentActivity {

    /**
     * Key for the chosen Product in the result intent; unzipData reads the same key.
     */
    public static String EXT_PUSH_TYPE = "EXT_PUSH_TYPE";

    private static String KYE_PID = "KYE_PID";
    /**
     * Taken from the launch intent in initDataUponLoadXML and passed to the adapter together with
     * the product list.
     */
    private int pid;
    private RecyclerView mRecyclerView;
    private ProductDao productDao = new ProductDao();
    @NonNull
    private PushTypeAdapter adapter;

    public static void startThisActivityForResult(Activity activity, int reqCode, int pid) {
        Intent intent = new Intent(activity, PushTypeSelActivity.class);
        intent.putExtra(KYE_PID, pid);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Returns null for a cancelled result, a null intent, or an intent without the extra. reqCode
     * is not compared, so the caller must match the request code itself.
     */
    public static Product unzipData(int reqCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXT_PUSH_TYPE)) {
            return (Product) data.getSerializableExtra(EXT_PUSH_TYPE);
        }
        return null;
    }


    @Override
    public int getLayoutResID() {
        return R.layout.live_malpply_activity_push_type_sel;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        initActionBar(R.string.ndl_apply_form_remind_push_type);

        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        //装载 RecyclerView 显示线性样式
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new LineDividerItemDecoration(this));

        // The fetch runs on the io scheduler and results are observed on the main thread, so the
        // adapter is built and attached there.
        productDao.get().retry(new Retry(3)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Product>>() {
            @Override
            public void call(List<Product> products) {
                //去掉音频模式
                synchronized (products) {
                    // Removing through the ListIterator is what allows the list to change while it
                    // is walked; each entry whose desc equals audio is dropped.
                    ListIterator<Product> iterator = products.listIterator();
                    while (iterator.hasNext()) {
                        Product temp = iterator.next();
                        if (temp.desc.equals("audio")) {
                            iterator.remove();
                        }
                    }
                }

                // adapter stays null until this runs, and stays null if the fetch fails, because
                // the error action does nothing.
                adapter = new PushTypeAdapter(PushTypeSelActivity.this, products, pid);
                mRecyclerView.setAdapter(adapter);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                //TODO：是否应该报错
            }
        });
    }

    @Override
    public boolean initDataUponLoadXML(Bundle savedInstanceState) {
        // A missing extra gives a pid of 0.
        pid = getIntent().getIntExtra(KYE_PID, 0);
        return super.initDataUponLoadXML(savedInstanceState);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menu == null) {
            return super.onCreateOptionsMenu(menu);
        }

        getMenuInflater().inflate(R.menu.ndl_apply_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_confirm) {
            // Without a loaded list or a focused item, this returns false and the activity stays
            // open with no result set.
            if (adapter != null && adapter.getFocusItem() != null) {
                Intent intent = new Intent();
                // The Product goes in as a Serializable extra, which matches getSerializableExtra
                // in unzipData.
                intent.putExtra(EXT_PUSH_TYPE, adapter.getFocusItem());
                setResult(Activity.RESULT_OK, intent);
                finish();
                return true;
            }
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }

    @Override
    public String getThisActivityName() {
        return null;
    }

}
