/*
 * Holds string constants and no logic: names for encrypted preference files, password, salt and
 * key values for two kinds of server traffic and for a scraping server, paired production and
 * staging endpoints, XML schema prefixes, and names tied to older stored data.
 */
package com.calldorado.util.crypt;

public class EncryptionConstants {
    // Constants for secure shared preferences
    public static final String ENCRYPTION_NAME_SHARED_PREF = "calldorado_sec";
    /**
     * Second encrypted preference file name, kept alongside the one above.
     */
    public static final String ENCRYPTION_NAME_SHARED_PREF_CDO_6 = "cdo_prefs_sec";
    public static final String ENCRYPTION_PASSWORD_SHARED_PREF = "SHARED_PREF_PASSWORD_PLACEHOLDER";

    // Constants for password protecting communication
    // between the server and client
    public static final String ENCRYPTION_PASSWORD_CALLDORADO_COMMUNICATION_SERVICE = "COMMUNICATION_PASSWORD_PLACEHOLDER";
    /**
     * Stats traffic has its own password and salt, separate from the general communication pair
     * above.
     */
    public static final String ENCRYPTION_PASSWORD_CALLDORADO_STATS_COMMUNICATION_SERVICE = "STATS_PASSWORD_PLACEHOLDER";
    public static final String ENCRYPTION_SALT_CALLDORADO_COMMUNICATION_SERVICE = "COMMUNICATION_SALT_PLACEHOLDER";
    public static final String ENCRYPTION_SALT_CALLDORADO_STATS_COMMUNICATION_SERVICE = "STATS_SALT_PLACEHOLDER";

    public static final String ENCRYPTION_API_KEY_TUTELA = "TUTELA_API_KEY_PLACEHOLDER";

    public static final String ENCRYPTION_PASSWORD_CALLDORADO_SCRAPPING_SERVER = "SCRAPPING_PASSWORD_PLACEHOLDER";
    public static final String ENCRYPTION_SALT_CALLDORADO_SCRAPPING_SERVER = "SCRAPPING_SALT_PLACEHOLDER";

    /**
     * Each production endpoint has a staging counterpart; the stats staging URL uses the traffic
     * staging host with the same report path.
     */
    public static final String URL_TRAFFIC = "https://traffic.calldorado.com";
    public static final String URL_TRAFFIC_STAGING = "https://staging-traffic.calldorado.com";
    public static final String URL_STATS = "https://stats.calldorado.com/r/Report.ashx";
    public static final String URL_STATS_STAGING = "https://staging-traffic.calldorado.com/r/Report.ashx";

    /* Keys For secure usage */
    public static final String SEC_SERVICE_PASS = "SEC_SERVICE_PASS";
    public static final String SEC_SERVICE_SALT = "SEC_SERVICE_SALT";

    /**
     * Each scheme prefix ends with a slash.
     */
    public static final String COLOR_SCHEME = "http://schemas.calldorado.com/colors/";
    public static final String SETTINGS_SCHEME = "http://schemas.calldorado.com/enabledviews/";

    /**
     * Grouped under an OLD_ prefix; the values are bare names, one with an .xml extension.
     */
    public static final String OLD_CONFIG = "calldorado";
    public static final String OLD_TARGETING = "calldorado.targeting";
    public static final String OLD_XML = "calldorado.xml";
    public static final String OLD_BANNER = "calldorado.adContainer";
    public static final String OLD_STATS = "com.calldorado.stats.receiver.shared_preferences";
}
