/*
 * Exposes an account user's uid and update time, plus deprecated creation, deletion and activation
 * accessors, with deprecated integer status codes for deleted and activated states.
 */
package com.nd.social3.org;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

public interface AccountUser {
	/**
	 * Deleted uses 1 and activated also uses 1, so a bare status value is ambiguous without
	 * knowing its pair.
	 */
	@Deprecated
	int STATUS_NOT_DELETED = 0;
	@Deprecated
	int STATUS_DELETED = 1;

	@Deprecated
	int STATUS_ACTIVATED = 1;
	@Deprecated
	int STATUS_INACTIVE = 0;

	@Retention(RetentionPolicy.SOURCE)
	@interface DeletedStatus {
	}

	@Retention(RetentionPolicy.SOURCE)
	@interface ActivatedStatus {
	}



	long getUpdateTime();

	@Deprecated
	long getCreateTime();

	@Deprecated
	Date getCreateDate();

	@Deprecated
	boolean isDeleted();

	@Deprecated
	boolean isActivated();

	@Deprecated
	Date getUpdateDate();

	long getUid();

}
