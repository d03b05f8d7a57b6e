package com.nd.social3.org.internal.di;

import com.nd.smartcan.commons.util.logger.ILoggerStrategy;
import com.nd.social3.org.OrgManager;

/**
 * The org SDK's object graph as OrgDagger hands it out.
 */
public interface OrgDaggerComponent {
    OrgManager getOrgManager();

    ILoggerStrategy getLogger();
}
