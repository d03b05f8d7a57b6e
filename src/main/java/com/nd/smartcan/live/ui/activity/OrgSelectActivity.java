package com.nd.smartcan.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.ui.activity.base.BaseFragmentActivity;
import com.nd.smartcan.live.utils.RemindUtils;
import com.nd.uc.account.UcAccountSdk;
import com.nd.uc.account.bean.OrgSummary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 选人、选组织（SmartLiveManager.queryUsers / queryOrgs 打开）：列出当前用户所在机构某节点的用户
 * （账号服务器的组织节点成员），或当前用户所在的组织；勾选后把所选 id 以 "uids" 或 "nodeIds"
 * 交回打开它的页面。
 */
public class OrgSelectActivity extends BaseFragmentActivity {

    public static final String UIDS = "uids";
    public static final String NODE_IDS = "nodeIds";
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_RESULT = "KEY_RESULT";
    private static final String KEY_NODE = "KEY_NODE";
    private static final String KEY_KEYWORD = "KEY_KEYWORD";
    private static final String KEY_SELECT = "KEY_SELECT";
    private static final String KEY_MAX = "KEY_MAX";

    private final List<String> ids = new ArrayList<>();
    private ListView list;

    /**
     * Opens the picker from the listener's activity with its request code. resultKey is UIDS (the
     * users of the node nodeId, found by keyword when one is given) or NODE_IDS (the user's
     * organisations); select holds the ids ticked already ("a,b,"), max how many may be chosen.
     */
    public static void startForResult(ICallBackListener listener, String title, String resultKey, long nodeId,
                                      String keyword, String select, int max) {
        Activity activity = listener.getActivityContext();
        Intent intent = new Intent(activity, OrgSelectActivity.class)
                .putExtra(KEY_TITLE, title)
                .putExtra(KEY_RESULT, resultKey)
                .putExtra(KEY_NODE, nodeId)
                .putExtra(KEY_KEYWORD, keyword)
                .putExtra(KEY_SELECT, select)
                .putExtra(KEY_MAX, max);
        activity.startActivityForResult(intent, listener.getRequestCode());
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_org_select_activity;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        initActionBarByString(getIntent().getStringExtra(KEY_TITLE), "");
        list = (ListView) findViewById(R.id.list);
        Observable.fromCallable(this::load).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> names) {
                        list.setAdapter(new ArrayAdapter<>(OrgSelectActivity.this, android.R.layout.simple_list_item_multiple_choice, names));
                        List<String> selected = Arrays.asList(TextUtils.split(getIntent().getStringExtra(KEY_SELECT), ","));
                        for (int i = 0; i < ids.size(); i++) {
                            list.setItemChecked(i, selected.contains(ids.get(i)));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        RemindUtils.instance.showMessage(OrgSelectActivity.this, R.string.live_remind_load_fail_load_fail);
                    }
                });
    }

    /**
     * The rows' names, their ids kept in ids: a user by nick name, else real name, else id; an
     * organisation by name, else id.
     */
    private List<String> load() throws Exception {
        List<String> names = new ArrayList<>();
        if (UIDS.equals(getIntent().getStringExtra(KEY_RESULT))) {
            long orgId = SmartLiveManager.instance.getOrgID();
            long nodeId = getIntent().getLongExtra(KEY_NODE, 0);
            String keyword = getIntent().getStringExtra(KEY_KEYWORD);
            List<User> users = TextUtils.isEmpty(keyword)
                    ? UCDaoFactory.getInstance().newUserDao().list(orgId, nodeId, Integer.MAX_VALUE, 0)
                    : UCDaoFactory.getInstance().newUserDao().search(keyword, "", orgId, nodeId, Integer.MAX_VALUE, 0);
            for (User user : users) {
                Object realName = user.getOrgExInfo().get("real_name");
                ids.add(String.valueOf(user.getUid()));
                names.add(!TextUtils.isEmpty(user.getNickName()) ? user.getNickName()
                        : realName != null ? String.valueOf(realName) : String.valueOf(user.getUid()));
            }
        } else {
            for (OrgSummary org : UcAccountSdk.getInstance().currentUser().listOrgs()) {
                ids.add(String.valueOf(org.getOrgId()));
                names.add(TextUtils.isEmpty(org.getOrgName()) ? String.valueOf(org.getOrgId()) : org.getOrgName());
            }
        }
        return names;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ndl_apply_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_confirm) {
            ArrayList<String> chosen = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < ids.size(); i++) {
                if (checked.get(i)) {
                    chosen.add(ids.get(i));
                }
            }
            int max = getIntent().getIntExtra(KEY_MAX, 0);
            if (chosen.size() > max) {
                RemindUtils.instance.showMessage(this, getString(R.string.live_org_select_max, max));
                return true;
            }
            setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(getIntent().getStringExtra(KEY_RESULT), chosen));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getThisActivityName() {
        return "OrgSelectActivity";
    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }
}
