/*
 * Fetches an OfficialAccountDetail from a url and writes it into MyOfficialAccounts by filling two
 * hooks of SimpleRequester: request performs the GET and doOnNext takes its result.
 * SimpleRequester decides when, and on which thread, each hook runs.
 */
package nd.sdp.android.im.sdk.psp;

import com.nd.android.coresdk.common.SimpleRequester;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * Asks an official account's agent (its request url) for the account's detail and refreshes the
 * kept one with it.
 */
public final class IntroPresenterImpl extends SimpleRequester<String, OfficialAccountDetail> {
    /**
     * One eager instance, and the private constructor keeps it the only one.
     */
    private static final IntroPresenterImpl INSTANCE = new IntroPresenterImpl();

    private IntroPresenterImpl() {
    }

    public static IntroPresenterImpl getInstance() {
        return INSTANCE;
    }

    @Override
    protected OfficialAccountDetail request(String url) {
        try {
            return new ClientResource(url).get(OfficialAccountDetail.class);
        } catch (ResourceException e) {
            // Only a ResourceException is turned into null; other exceptions leave request
            // uncaught.
            return null;
        }
    }

    @Override
    protected void doOnNext(OfficialAccountDetail detail) {
        // A null from a failed request leaves the kept detail untouched.
        if (detail != null) {
            MyOfficialAccounts.INSTANCE.update(detail);
        }
    }
}
