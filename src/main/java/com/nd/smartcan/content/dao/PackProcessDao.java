/*
 * Fetches the progress of one pack task on one dentry with a REST GET, and reads the reply into a
 * PackProcess.
 */
package com.nd.smartcan.content.dao;

import com.nd.smartcan.content.model.PackProcess;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.UUID;

/**
 * 异步打包（DentryDao.asynPack）任务的进度查询。
 */
public class PackProcessDao extends RestDao<PackProcess> {

    @Override
    protected final String getResourceUri() {
        return "${ContentBaseUrl}dentries";
    }

    public final PackProcess getPackProcess(UUID session, UUID dentryId, String taskId) throws DaoException {
        if (taskId == null) {
            // A null taskId is rejected with code 1000 before any request is made, but an empty
            // taskId still goes through.
            throw new DaoException(1000, "taskId为空");
        }
        // For example, dentry d, task t and session s give
        // <base>dentries/d/actions/pack?task_id=t&session=s. A null dentryId or session is joined
        // in as the text null.
        return super.get(getResourceUri() + "/" + dentryId + "/actions/pack?task_id=" + taskId + "&session=" + session,
                null, PackProcess.class);
    }
}
