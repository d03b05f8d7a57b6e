package com.nd.android.coresdk.message.language;

import com.nd.sdp.android.proxylayer.ProxyException;

/**
 * Where the resource strings and templates of multi-language messages come from.
 */
public interface LanguageService {
    ResourceResponse fetchResources(String[] ids) throws ProxyException;

    TemplateResponse fetchTemplates(String[] refs) throws ProxyException;
}
