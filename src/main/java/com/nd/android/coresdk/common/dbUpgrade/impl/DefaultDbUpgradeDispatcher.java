/*
 * Maps a database upgrade version number to the step object that performs that upgrade, and is
 * registered with the service loader as the DbUpgradeFactory implementation. Each call builds a
 * new step instance, so no state is shared between calls or between versions. Only the versions
 * listed in the switch have a step; numbers in the gaps, such as 7 to 10 or 25, get null, so any
 * caller has to handle a null result.
 */
package com.nd.android.coresdk.common.dbUpgrade.impl;

import androidx.annotation.Keep;

import com.nd.android.coresdk.common.dbUpgrade.impl.steps.Upgrade11Step;
import com.nd.android.coresdk.common.dbUpgrade.impl.steps.Upgrade17Step;
import com.nd.android.coresdk.common.dbUpgrade.impl.steps.Upgrade18Step;
import com.nd.android.coresdk.common.dbUpgrade.impl.steps.Upgrade19Step;
import com.nd.android.coresdk.common.dbUpgrade.impl.steps.Upgrade20Step;
import com.nd.android.coresdk.common.dbUpgrade.impl.steps.Upgrade21Step;
import com.nd.android.coresdk.common.dbUpgrade.impl.steps.Upgrade22Step;
import com.nd.android.coresdk.common.dbUpgrade.impl.steps.Upgrade24Step;
import com.nd.android.coresdk.common.dbUpgrade.impl.steps.Upgrade27Step;
import com.nd.android.coresdk.common.dbUpgrade.impl.steps.Upgrade29Step;
import com.nd.android.coresdk.common.dbUpgrade.impl.steps.Upgrade30Step;
import com.nd.android.coresdk.common.dbUpgrade.impl.steps.Upgrade31Step;
import com.nd.android.coresdk.common.dbUpgrade.impl.steps.Upgrade3Step;
import com.nd.android.coresdk.common.dbUpgrade.impl.steps.Upgrade4Step;
import com.nd.android.coresdk.common.dbUpgrade.impl.steps.Upgrade5Step;
import com.nd.android.coresdk.common.dbUpgrade.impl.steps.Upgrade6Step;
import com.nd.android.coresdk.common.upgrade.api.DbUpgrade;
import com.nd.android.coresdk.common.upgrade.api.DbUpgradeFactory;
import com.nd.sdp.android.serviceloader.annotation.Service;

@Keep
@Service(DbUpgradeFactory.class)
public class DefaultDbUpgradeDispatcher implements DbUpgradeFactory {

    /**
     * Matches the exact version only, with no nearest-step lookup: 12 has no case and returns null
     * instead of the step for 11 or 17.
     */
    @Override
    public DbUpgrade getUpgrade(int upgradeVersion) {
        switch (upgradeVersion) {
            case 3:
                return new Upgrade3Step();
            case 4:
                return new Upgrade4Step();
            case 5:
                return new Upgrade5Step();
            case 6:
                return new Upgrade6Step();
            case 11:
                return new Upgrade11Step();
            case 17:
                return new Upgrade17Step();
            case 18:
                return new Upgrade18Step();
            case 19:
                return new Upgrade19Step();
            case 20:
                return new Upgrade20Step();
            case 21:
                return new Upgrade21Step();
            case 22:
                return new Upgrade22Step();
            case 24:
                return new Upgrade24Step();
            case 27:
                return new Upgrade27Step();
            case 29:
                return new Upgrade29Step();
            case 30:
                return new Upgrade30Step();
            case 31:
                return new Upgrade31Step();
            // Every version without its own case ends here, including anything below 3 or above
            // 31.
            default:
                return null;
        }
    }
}
