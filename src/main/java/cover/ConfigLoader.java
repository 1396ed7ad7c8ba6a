/*
 * Each fetchConfig call publishes a config to ConfigHolder.config and copies three display flags
 * into CallEndState. The work runs off the main thread and builds a URL carrying the stored config
 * version. The HTTP reply arrives on the main thread, where the body is decrypted and parsed. A
 * "success" reply replaces the cached JSON and version, and "unchanged" reuses the cached JSON.
 * "failure", an empty or undecryptable body, or a request or parse exception goes to
 * useLocalConfig. The fetching flag stops overlapping calls from starting a second request until a
 * result or fallback clears it.
 */
package cover;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.solid.callend.bean.Config;

/**
 * Fetches the CallEnd config from the network and falls back to the bundled
 * default config when the request or parsing fails.
 */
public class ConfigLoader {

    private static ConfigLoader instance;

    private static Gson gson = new Gson();

    /**
     * True from the start of a fetch until a config or fallback is applied; while true,
     * fetchConfig does nothing.
     */
    private boolean fetching;

    private ConfigLoader() {

    }

    public static ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }

    public void fetchConfig() {

        if (!fetching) {
            fetching = true;
            Logger.log("  开始拉取配置了   ");

            ThreadUtils.runOffMainThread(new Runnable() {
                @Override
                public void run() {

                    // Checked inside the task, so when called from the main thread the exception
                    // is raised on the worker thread, and otherwise in the caller.
                    if (TextUtils.isEmpty(SdkSettings.pubId)) {
                        throw new RuntimeException(" pubid 不能为空 请先初始化");
                    }

                    // The stored version, empty until a "success" reply has saved one, is sent in
                    // the request URL.
                    String version = CallEndState.getInstance().getConfigVersion();

                    String configUrl = ConfigUrlBuilder.build(AppContext.getContext(),
                            "https://config.example/v1/config?",
                            SdkSettings.pubId, "call_end", 17, "1.0", version);
                    try {
                        Logger.log(" 拉取配置的url = " + configUrl);
                        HttpRequester.getInstance().fetch(configUrl, new HttpRequester.ResponseCallback() {
                            @Override
                            public void onResult(int code, String result) {

                                // The body is decrypted before parsing. A body that does not
                                // decrypt gives null, which becomes "", fails the check below and
                                // so falls back to the local config.
                                byte[] bytes = CipherUtils.decrypt(result.getBytes(), "YOUR_CONFIG_KEY");
                                String json = null;
                                if (bytes != null) {
                                    json = new String(bytes);
                                }
                                json = json == null ? "" : json;
                                Logger.log(" 返回的结果=" + json);

                                // Code 1 means HttpRequester delivered a 200 body; code 0 carries
                                // a failure message and goes to the local config.
                                if (code == 1 && !TextUtils.isEmpty(json)) {
                                    try {
                                        // A JSON whose status or data is missing throws here or in
                                        // the steps below, and is caught as a parse error.
                                        Config config = gson.fromJson(json, Config.class);

                                        //  成功 success  未修改 unchanged 失败 failure
                                        if (config.status.equals("success")) {
                                            // Only a "success" reply updates the stored version
                                            // and cached JSON; the text saved is the decrypted
                                            // JSON, which the "unchanged" path parses again later.
                                            CallEndState.getInstance().setConfigVersion(config.version);
                                            CallEndState.getInstance().setConfigJson(json);
                                        }

                                        // Not an else-if of the success test: a success reply
                                        // fails both this test and the failure test and falls
                                        // through to the publishing steps.
                                        if (config.status.equals("unchanged")) {
                                            String oldConfigJson = CallEndState.getInstance().getConfigJson();

                                            Logger.log("  和上次的配置一样 用上次的配置   上次的配置=" + oldConfigJson);
                                            if (!TextUtils.isEmpty(oldConfigJson)) {

                                                try {
                                                    // The reply's own config is replaced by the cached
                                                    // one, so the published data is the last successful
                                                    // payload.
                                                    config = gson.fromJson(oldConfigJson, Config.class);

                                                } catch (Exception e) {
                                                    Logger.log(" 配置出错了 " + e.getMessage());
                                                    useLocalConfig();
                                                    return;
                                                }
                                            } else {
                                                useLocalConfig();
                                                return;
                                            }
                                        } else if (config.status.equals("failure")) {
                                            Logger.log("  拉配置失败  status=  CONFIG_STATUS_FAILURE");
                                            useLocalConfig();
                                            return;
                                        }

                                        // The in-memory config is set first, then the fetch time
                                        // and the three display flags in preferences; a status
                                        // outside the three known strings also reaches here with
                                        // the reply's own data.
                                        ConfigHolder.config = config;
                                        CallEndState.getInstance().savePreGetConfigTime();
                                        CallEndState.getInstance().setShowInappSwitch(config.data.is_show_inapp_switch);
                                        CallEndState.getInstance().setShowName(config.data.is_show_name);
                                        CallEndState.getInstance().setShowClose(config.data.is_show_close);

                                        fetching = false;
                                        Logger.log("dev 获取配置成功了 ");

                                    } catch (Exception e) {
                                        Logger.log(" 配置出错了 " + e.getMessage());
                                        useLocalConfig();
                                        return;
                                    }

                                    fetching = false;

                                } else {
                                    // Non-200 status, network failure and an empty or
                                    // undecryptable body all land here.
                                    useLocalConfig();
                                }
                            }
                        });
                    } catch (Exception e) {
                        Logger.log(" 配置出错了 " + e.getMessage());
                        useLocalConfig();
                    }

                }
            });

        }
    }

    /**
     * Clears fetching first, so a new fetch can start even if the bundled asset is missing or bad;
     * in that case nothing is published and the previous ConfigHolder.config stays.
     */
    private void useLocalConfig() {
        fetching = false;
        Logger.log("  获取配置异常了   用本地默认配置");
        String localConfigJson = LocalConfigReader.readLocalConfig();
        if (!TextUtils.isEmpty(localConfigJson)) {
            try {
                Config dfltConfig = gson.fromJson(localConfigJson, Config.class);

                ConfigHolder.config = dfltConfig;
                CallEndState.getInstance().savePreGetConfigTime();
                CallEndState.getInstance().setShowInappSwitch(dfltConfig.data.is_show_inapp_switch);
                CallEndState.getInstance().setShowName(dfltConfig.data.is_show_name);
                CallEndState.getInstance().setShowClose(dfltConfig.data.is_show_close);

            } catch (Exception e) {
                Logger.log("  用本地默认配置异常了 " + e.getMessage());
            }

        }
    }


}
