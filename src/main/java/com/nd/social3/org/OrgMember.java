package com.nd.social3.org;

/**
 * A member of an organisation.
 */
public interface OrgMember {
}
