package nd.sdp.android.im.core.noDisturb;

import androidx.annotation.Keep;

import com.nd.android.coresdk.business.Business;

import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbObserver;

/**
 * 对会话进行注意力相关的控制
 *
 */
@Keep
public interface NoDisturb extends Business {

    /**
     * 设置消息免打扰状态
     *
     * @param isNoDisturb 是否免打扰
     * @return true: 设置成功，false: 设置失败
     */
    boolean setNoDisturb(boolean isNoDisturb);

    /**
     * 获取消息免打扰状态
     *
     * @return true： 免打扰，false: 非免打扰
     */
    boolean isNoDisturb();


    /**
     * 添加消息免打扰状态变化事件监听
     *
     * @param observer {@link NoDisturbObserver}
     */
    void addNoDisturbObserver(NoDisturbObserver observer);

    /**
     * 移除消息免打扰状态监听事件
     *
     * @param observer {@link NoDisturbObserver}
     */
    void removeNoDisturbObserver(NoDisturbObserver observer);
}
