// Stand-in for Kochava's attribution tracker. It keeps the configuration. With intelligent consent
// management on, consent is required until setConsentGranted answers it; configure, while consent
// is required, and each change of the answer call the consent listener. Attribution comes from
// Kochava's server, which is not here: whoever plays it hands the JSON to the attribution listener
// kept in the configuration.
package com.kochava.base;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class Tracker {

    public static Configuration configuration;

    private static Boolean sConsentGranted;
    private static final String sDeviceId = "KA" + UUID.randomUUID().toString().replace("-", "");

    public static void configure(Configuration config) {
        configuration = config;
        sConsentGranted = null;
        Log.i("Kochava", "configure " + config.appGuid + " log level " + config.logLevel + " consent management " + config.intelligentConsentManagement);
        if (isConsentRequired()) {
            config.consentStatusChangeListener.onConsentStatusChange();
        }
    }

    public static boolean isConsentRequired() {
        return configuration.intelligentConsentManagement && sConsentGranted == null;
    }

    public static boolean isConsentGrantedOrNotRequired() {
        return !configuration.intelligentConsentManagement || Boolean.TRUE.equals(sConsentGranted);
    }

    public static void setConsentGranted(boolean granted) {
        Log.i("Kochava", "consent granted " + granted);
        if (!Boolean.valueOf(granted).equals(sConsentGranted)) {
            sConsentGranted = granted;
            configuration.consentStatusChangeListener.onConsentStatusChange();
        }
    }

    public static String getDeviceId() {
        return sDeviceId;
    }

    public static class Configuration {

        String appGuid;
        int logLevel;
        boolean intelligentConsentManagement;
        ConsentStatusChangeListener consentStatusChangeListener;
        public AttributionUpdateListener attributionUpdateListener;

        public Configuration(Context context) {
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Configuration setIntelligentConsentManagement(boolean on) {
            intelligentConsentManagement = on;
            return this;
        }

        public Configuration setConsentStatusChangeListener(ConsentStatusChangeListener listener) {
            consentStatusChangeListener = listener;
            return this;
        }

        public Configuration setAttributionUpdateListener(AttributionUpdateListener listener) {
            attributionUpdateListener = listener;
            return this;
        }
    }
}
