package cover;

/**
 * One feedback report: the device fields FeedbackSender fills in plus contact, content and extra.
 * FeedbackService.DefaultSender posts it as JSON with snake_case keys (version_code, package_name, ...).
 */
public class FeedbackInfo {
    /**
     * Gson's naming policy turns each field name into its key, e.g. osVersion into os_version.
     * Gson skips null fields, so unset strings are left out of the JSON. versionCode is always
     * sent, and is 0 when unset.
     */
    private int versionCode;
    private String packageName;
    private String versionName;
    private String os;
    private String osVersion;
    private String model;
    private String language;
    private String contact;
    private String content;
    private String extra;

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
