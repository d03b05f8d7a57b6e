/*
 * Fetches language resource strings and templates over REST with ClientResource, joining the
 * requested ids or refs with commas into one query parameter. The REST library's ResourceException
 * is wrapped in ProxyException, so callers handle a single error type.
 */
package com.nd.android.coresdk.message.language;

import android.text.TextUtils;

import com.nd.sdp.android.proxylayer.ProxyException;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * The IM server's language resources (GlobalHttpConfig's "IMBaseUrl").
 */
public class DefaultLanguageService implements LanguageService {

    @Override
    public ResourceResponse fetchResources(String[] ids) throws ProxyException {
        ClientResource resource = new ClientResource("${IMBaseUrl}languages/strings?ids=${ids}");
        // For example ids {"a","b"} are bound as "a,b"; IMBaseUrl is left in the template for
        // ClientResource to fill in.
        resource.bindArgument("ids", TextUtils.join(",", ids));
        try {
            return resource.get(ResourceResponse.class);
        } catch (ResourceException e) {
            throw new ProxyException(e);
        }
    }

    @Override
    public TemplateResponse fetchTemplates(String[] refs) throws ProxyException {
        ClientResource resource = new ClientResource("${IMBaseUrl}languages/templates?refs=${refs}");
        resource.bindArgument("refs", TextUtils.join(",", refs));
        try {
            return resource.get(TemplateResponse.class);
        } catch (ResourceException e) {
            throw new ProxyException(e);
        }
    }
}
