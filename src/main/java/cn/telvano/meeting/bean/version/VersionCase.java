/*
 * Builds the version-check request by passing the VersionBean given to setData to the repository's
 * version call.
 */
package cn.telvano.meeting.bean.version;

import cn.telvano.meeting.utils.net.base.Case;
import cn.telvano.meeting.utils.net.repository.CommonRepository;

import rx.Observable;

public class VersionCase extends Case{

    private VersionBean versionBean;
    private CommonRepository repository;

    public VersionCase(CommonRepository repository) {
        this.repository = repository;
    }

    public void setData(VersionBean versionBean) {
        this.versionBean = versionBean;
    }

    @Override
    protected Observable buildCaseObservable() {
        // If setData was never called, versionBean is null and that null goes to the repository.
        return repository.version(versionBean);
    }
}
