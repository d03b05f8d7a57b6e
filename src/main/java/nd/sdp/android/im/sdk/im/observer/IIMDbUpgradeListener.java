/*
 * Callback reporting database upgrade success, failure or progress, with a message.
 */
package nd.sdp.android.im.sdk.im.observer;

/**
 *  数据库升级状态的自定义监听器
 */
public interface IIMDbUpgradeListener {

    enum UPGRADE_STATUS {
        SUCCESS, FAIL, PROGRESS
    }

    void onDbUpgradeStatus(UPGRADE_STATUS status, String msg);
}
