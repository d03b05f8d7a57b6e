/*
 * Picks the database upgrade step for the schema version being upgraded from, and is registered
 * through the service loader as the upgrade factory. Each supported old version maps to a new
 * upgrade object, and unsupported versions yield null.
 */
package nd.sdp.android.im.core.im;

import androidx.annotation.Keep;

import com.nd.android.coresdk.common.db.upgrade.DbUpgrade;
import com.nd.android.coresdk.common.db.upgrade.DbUpgradeFactory;
import com.nd.sdp.android.serviceloader.annotation.Service;

import nd.sdp.android.im.core.im.upgrade.DbUpgradeV10;
import nd.sdp.android.im.core.im.upgrade.DbUpgradeV12;
import nd.sdp.android.im.core.im.upgrade.DbUpgradeV13;
import nd.sdp.android.im.core.im.upgrade.DbUpgradeV14;
import nd.sdp.android.im.core.im.upgrade.DbUpgradeV15;
import nd.sdp.android.im.core.im.upgrade.DbUpgradeV23;
import nd.sdp.android.im.core.im.upgrade.DbUpgradeV25;
import nd.sdp.android.im.core.im.upgrade.DbUpgradeV26;
import nd.sdp.android.im.core.im.upgrade.DbUpgradeV28;
import nd.sdp.android.im.core.im.upgrade.DbUpgradeV32;
import nd.sdp.android.im.core.im.upgrade.DbUpgradeV7;
import nd.sdp.android.im.core.im.upgrade.DbUpgradeV8;
import nd.sdp.android.im.core.im.upgrade.DbUpgradeV9;
import nd.sdp.android.im.sdk.im.observer.IIMDbUpgradeListener;

@Keep
@Service(DbUpgradeFactory.class)
public class DbUpgradeListener implements DbUpgradeFactory {
    /**
     * Static listener slot shared across the process and assigned from outside this class.
     */
    public static IIMDbUpgradeListener listener;

    @Override
    public DbUpgrade getUpgrade(int oldVersion) {

        // Versions 15 and 16 share DbUpgradeV15. Version 11, versions 17 to 22, 24, 27, 29 to 31,
        // and anything outside 7 to 32 have no case and fall through to return null.
        switch (oldVersion) {

            case 7:
                return new DbUpgradeV7();
            case 8:
                return new DbUpgradeV8();
            case 9:
                return new DbUpgradeV9();
            case 10:
                return new DbUpgradeV10();
            case 12:
                return new DbUpgradeV12();
            case 13:
                return new DbUpgradeV13();
            case 14:
                return new DbUpgradeV14();
            case 15:
            case 16:
                return new DbUpgradeV15();
            case 23:
                return new DbUpgradeV23();
            case 25:
                return new DbUpgradeV25();
            case 26:
                return new DbUpgradeV26();
            case 28:
                return new DbUpgradeV28();
            case 32:
                return new DbUpgradeV32();
        }

        return null;
    }
}
