package com.nd.social3.org.internal.di;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The org SDK's Dagger component: Dagger makes DaggerOrgComponent from it.
 */
@Singleton
@Component(modules = OrgModule.class)
interface OrgComponent extends OrgDaggerComponent {
}
