/*
 * Plain bean describing a client release. It holds the current version string, where the upgrade
 * packages are, which versions force an upgrade, and the change log. Each field has a hand-written
 * getter and setter with no checks.
 */
package com.jalvetix.common.domain;

public class ClientVersion {
    /**
     * 当前版本号(ex:1.0.1)
     */
    private String currentVersion;
    /**
     * 存放当前版本新版本升级包的地址
     */
    private String upgradeUrls;
    /**
     * 强制升级版本号列表
     */
    private String forceUpgradeVersions;
    /**
     * 升级包更新日志
     */
    private String changeLog;

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    /**
     * Stored as one String; nothing here splits it into separate addresses.
     */
    public void setUpgradeUrls(String upgradeUrls) {
        this.upgradeUrls = upgradeUrls;
    }

    public String getUpgradeUrls() {
        return upgradeUrls;
    }

    /**
     * Also one String; no version comparison or parsing happens in this class.
     */
    public void setForceUpgradeVersions(String forceUpgradeVersions) {
        this.forceUpgradeVersions = forceUpgradeVersions;
    }

    public String getForceUpgradeVersions() {
        return forceUpgradeVersions;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public String getChangeLog() {
        return changeLog;
    }
}
