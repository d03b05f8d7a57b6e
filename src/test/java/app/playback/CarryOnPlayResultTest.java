/*
 * Checks that refresh() on a CarryOnPlayResult loaded through its DAO throws away an unsaved
 * in-memory change, and that the stored row keeps its value of 70.
 */
package app.playback;

import static org.junit.Assert.assertEquals;

import com.obviren.university.app.rxdownload.download.green_dao.CarryOnPlayResultDao;
import com.obviren.university.app.rxdownload.download.green_dao.DownloadDaoMaster;
import com.obviren.university.app.rxdownload.download.green_dao.UpgradeOpenHelper;
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CarryOnPlayResultTest {

    /** The download database opened as DownloadDbUtil opens it. */
    @Test
    public void refreshReloadsTheStoredRowAndLeavesItAsItWas() {
        CarryOnPlayResultDao dao = new DownloadDaoMaster(new UpgradeOpenHelper(
                RuntimeEnvironment.getApplication(), DownloadDbUtil.DB_NAME, null).getWritableDb())
                .newSession().getCarryOnPlayResultDao();
        dao.insertOrReplace(new CarryOnPlayResult(7, 70));
        CarryOnPlayResult result = dao.load(7L);

        // This change is made only in memory, and nothing writes it back before refresh.
        result.setPlayId(71);
        // refresh reloads the entity's fields from its row, so playId returns from 71 to 70.
        result.refresh();

        assertEquals(70, result.getPlayId());
        // detachAll clears the session's cached entities, so the next load reads the row again
        // instead of returning this edited object.
        dao.detachAll();
        assertEquals(70, dao.load(7L).getPlayId());
    }
}
