package com.solid.callend.bean;

/**
 * The CallEnd config as the config server sends it (and as the asset callEndConfig holds it):
 * the envelope's status, version and data, as ConfigLoader and DeviceInfo read them. Field names
 * are the JSON keys.
 */
public class Config {

    public String status;

    public String version;

    /**
     * Holds the settings themselves; status and version only describe the envelope.
     */
    public Data data;

    public static class Data {
        /** Master on/off. */
        public boolean function_open;
        /** Minutes between two shows. */
        public int time_interval;
        /** Shows per day. */
        public int daily_limit;
        public boolean is_show_inapp_switch;
        public boolean is_show_name;
        public boolean is_show_close;
    }
}
