package nd.sdp.android.im.reconstruct;

import java.util.Map;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

/**
 * A module's own message headers (a @Service): it puts each header's name and class into the
 * header factory's map.
 */
public interface IMessageHeaderMapper {
    void putMap(Map<String, Class<? extends BaseMessageHeader>> factoryMap);
}
