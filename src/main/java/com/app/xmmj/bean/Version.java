package com.app.xmmj.bean;

/** The latest release of the app, as the server reports it. */
public class Version {
    /**
     * Compared with the installed versionCode in VersionCommon.checkNeedUpdate.
     */
    public int version_code;
    public String version_name;
    /** Where the release's package is downloaded from. */
    public String url;
}
