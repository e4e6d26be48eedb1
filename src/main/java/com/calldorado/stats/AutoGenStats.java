/*
 * Holds the string keys under which statistics events are named, as public static final String
 * constants set from literals, plus a source-only marker annotation and one method that picks a
 * subset of the keys as critical. Each constant is a compile-time constant, so javac copies its
 * value into every class that reads it, and a changed value only reaches callers once they are
 * recompiled. No field is mutable and the class keeps no other state, so reading the constants or
 * calling getCriticalStats needs no call order or locking. Wherever String.equals or a list lookup
 * compares these values, the comparison is exact and case-sensitive.
 */
package com.calldorado.stats;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Declares no constructor, so Java supplies a public no-argument one; no member reads instance
 * state, so every member is reached statically, as AutoGenStats.FIRST_AFTERCALL.
 */
public class AutoGenStats {
    /**
     * A string comparison sees the value, not the field name. Most values are the lower-case form
     * of their field name, so this one is "permissions_granted_by_default", but several below keep
     * mixed case.
     */
    public static final String PERMISSIONS_GRANTED_BY_DEFAULT = "permissions_granted_by_default";
    /**
     * These three values use capitalised words, unlike the lower snake case around them.
     * "WB_User_EULA_Accepted".equals("wb_user_eula_accepted") is false, so copy the exact value
     * when matching or renaming.
     */
    public static final String WB_USER_ACTIVATED_SILENTLY = "WB_User_Activated_Silently";
    public static final String WB_USER_EULA_ACCEPTED = "WB_User_EULA_Accepted";
    public static final String WB_USER_EULA_IGNORED = "WB_User_EULA_Ignored";
    /**
     * The three partner values below begin with this value, so startsWith("daily_init_data")
     * matches all four keys, including the _failed one, while equals keeps them apart.
     */
    public static final String DAILY_INIT_DATA = "daily_init_data";
    public static final String FIRST_TIME_PHONE_CALL = "first_time_phone_call";
    public static final String DAILY_INIT_DATA_PARTNER_TU = "daily_init_data_partner_tu";
    public static final String DAILY_INIT_DATA_PARTNER_P3 = "daily_init_data_partner_p3";
    public static final String DAILY_INIT_DATA_PARTNER_P3_FAILED = "daily_init_data_partner_p3_failed";
    /**
     * SDK_FIRST_HANDSHAKE, FIRST_SDK_START_CALL and FIRST_AFTERCALL are among the names
     * getCriticalStats returns, and so is FIRST_TIME_PHONE_CALL above.
     */
    public static final String SDK_FIRST_HANDSHAKE = "sdk_first_handshake";
    public static final String FIRST_SDK_START_CALL = "first_sdk_start_call";
    public static final String FIRST_AFTERCALL = "first_aftercall";
    /**
     * The enabled and disabled values differ only in their last word, so each state has its own
     * key and neither is a prefix of the other.
     */
    public static final String DARK_MODE_ENABLED = "dark_mode_enabled";
    public static final String DARK_MODE_DISABLED = "dark_mode_disabled";
    /**
     * The aftercall_click_ keys run through the block below. A startsWith("aftercall_click_") test
     * would match every one of them, and also the longer accidental news and weather ad keys
     * further down that begin the same way.
     */
    public static final String AFTERCALL_CLICK_HISTORY = "aftercall_click_history";
    public static final String AFTERCALL_CLICK_HELPUSIMPROVE = "aftercall_click_helpusimprove";
    public static final String AFTERCALL_CLICK_FAVOURITE = "aftercall_click_favourite";
    public static final String AFTERCALL_CLICK_CALL = "aftercall_click_call";
    public static final String AFTERCALL_CLICK_CARD_LIST = "aftercall_click_card_list";
    /**
     * The value is "aftercall_click_call" with "_ab" added, so equals keeps the two apart. A
     * prefix test on "aftercall_click_call" matches this value, "aftercall_click_call_counter" and
     * "aftercall_click_calllog" as well.
     */
    public static final String AFTERCALL_CLICK_CALL_AB = "aftercall_click_call_ab";
    public static final String AFTERCALL_CLICK_SMS = "aftercall_click_sms";
    public static final String AFTERCALL_CLICK_CANTTALKRIGHTNOW = "aftercall_click_canttalkrightnow";
    public static final String AFTERCALL_CLICK_SMSCUSTOMIZE = "aftercall_click_smscustomize";
    public static final String AFTERCALL_CLICK_CALLYOULATER = "aftercall_click_callyoulater";
    public static final String AFTERCALL_CLICK_WRITEEMAIL = "aftercall_click_writeemail";
    public static final String AFTERCALL_CLICK_SAVE = "aftercall_click_save";
    public static final String AFTERCALL_CLICK_EDIT = "aftercall_click_edit";
    /**
     * Although it sits among the click keys, this value has no click_ segment, so a prefix test on
     * "aftercall_click_" skips it.
     */
    public static final String AFTERCALL_CREATED = "aftercall_created";
    public static final String AFTERCALL_CLICK_REMINDER = "aftercall_click_reminder";
    public static final String AFTERCALL_CLICK_REMINDER_CUSTOMIZE = "aftercall_click_reminder_customize";
    /**
     * The five suffixed reminder values, customize above and 5_min, 30_min, 1_hour and cancel
     * here, all begin with the AFTERCALL_CLICK_REMINDER value and differ only in the tail, e.g.
     * "aftercall_click_reminder_5_min" against "aftercall_click_reminder_30_min".
     */
    public static final String AFTERCALL_CLICK_REMINDER_5_MIN = "aftercall_click_reminder_5_min";
    public static final String AFTERCALL_CLICK_REMINDER_30_MIN = "aftercall_click_reminder_30_min";
    public static final String AFTERCALL_CLICK_REMINDER_1_HOUR = "aftercall_click_reminder_1_hour";
    public static final String AFTERCALL_CLICK_REMINDER_CANCEL = "aftercall_click_reminder_cancel";
    public static final String AFTERCALL_CLICK_SMSCALLLATER = "aftercall_click_smscalllater";
    public static final String AFTERCALL_CLICK_WARNYOURFRIENDS = "aftercall_click_warnyourfriends";
    public static final String AFTERCALL_CLICK_SMSONMYWAY = "aftercall_click_smsonmyway";
    public static final String AFTERCALL_CLICK_CALL_COUNTER = "aftercall_click_call_counter";
    /**
     * This key and AFTERCALL_CLICK_CALL_COUNTER above are separate. This value lacks the click_
     * segment, so the two never compare equal.
     */
    public static final String AFTERCALL_CALL_COUNTER_SHOWN = "aftercall_call_counter_shown";
    public static final String AFTERCALL_CLICK_SEARCHONGOOGLE = "aftercall_click_searchongoogle";
    public static final String AFTERCALL_SEARCH_SCREEN_SHOW = "aftercall_search_screen_show";
    public static final String AFTERCALL_SEARCH_COMMITED = "aftercall_search_commited";
    public static final String AFTERCALL_CLICK_MAPS = "aftercall_click_maps";
    public static final String AFTERCALL_CLICK_WEB = "aftercall_click_web";
    public static final String AFTERCALL_CLICK_CALLLOG = "aftercall_click_calllog";
    /**
     * This value and AFTERCALL_CLICK_AD_ACCIDENTAL on the next line differ by one letter, "add"
     * against "ad". They are two distinct keys, so check which one a caller passes before merging
     * or renaming either.
     */
    public static final String AFTERCALL_CLICK_ADD_ACCIDENTAL = "aftercall_click_add_accidental";
    public static final String AFTERCALL_CLICK_AD_ACCIDENTAL = "aftercall_click_ad_accidental";
    /**
     * The sticky-ad pair puts its words in a different order,
     * "aftercall_click_sticky_ad_accidental" against "aftercall_sticky_ad_clicked", so neither
     * value is a prefix of the other.
     */
    public static final String AFTERCALL_CLICK_STICKY_AD_ACCIDENTAL = "aftercall_click_sticky_ad_accidental";
    public static final String AFTERCALL_STICKY_AD_CLICKED = "aftercall_sticky_ad_clicked";
    public static final String AFTERCALL_SHOWN_FAVOURITE = "aftercall_shown_favourite";
    public static final String AFTERCALL_CLICK_RATE_SUBMIT = "aftercall_click_rate_submit";
    public static final String AFTERCALL_BACK_BADGE_SHOWN = "aftercall_back_badge_shown";
    public static final String AFTERCALL_CLICK_BACK_ACTIVE = "aftercall_click_back_active";
    public static final String AFTERCALL_CLICK_FEATURE = "aftercall_click_feature";
    public static final String AFTERCALL_CLICK_NATIVE = "aftercall_click_native";
    public static final String AFTERCALL_CLICK_QUICK_SMS = "aftercall_click_quick_sms";
    public static final String AFTERCALL_CLICK_SETTINGS = "aftercall_click_settings";
    public static final String AFTERCALL_CLICK_GOPREMIUM = "aftercall_click_gopremium";
    public static final String AFTERCALL_CLICK_CALENDAR = "aftercall_click_calendar";
    public static final String AFTERCALL_CLICK_GAMEZOP = "aftercall_click_gamezop";
    public static final String AFTERCALL_CLICK_GREETINGS = "aftercall_click_greetings";
    public static final String AFTERCALL_CLICK_NEWS = "aftercall_click_news";
    public static final String AFTERCALL_CLICK_QUOTES = "aftercall_click_quotes";
    public static final String AFTERCALL_CLICK_SHOWMORE = "aftercall_click_showmore";
    public static final String AFTERCALL_CLICK_SHOWMORE_SMS = "aftercall_click_showmore_sms";
    public static final String AFTERCALL_CLICK_WEATHER = "aftercall_click_weather";
    public static final String AFTERCALL_APP_ICON_CLICK = "aftercall_app_icon_click";
    public static final String AFTERCALL_AVATAR_CLICK = "aftercall_avatar_click";
    /**
     * This value is "aftercall_avatar_click" with "_debug_open" added, so equals separates it from
     * AFTERCALL_AVATAR_CLICK while a prefix test on the shorter value matches both.
     */
    public static final String AFTERCALL_AVATAR_CLICK_DEBUG_OPEN = "aftercall_avatar_click_debug_open";
    public static final String AFTERCALL_IDENTIFY_CONTACT_CLICK_CANCEL = "aftercall_identify_contact_click_cancel";
    public static final String AFTERCALL_IDENTIFY_CONTACT_CLICK_SUBMIT = "aftercall_identify_contact_click_submit";
    /**
     * The privacy-settings keys in this block come in opened, shown, selected, enabled and
     * disabled forms. Each form is its own value, so a lookup for one form never matches another.
     */
    public static final String CALIFORNIA_STATE_LEGISLATION_SETTINGS_OPENED = "california_state_legislation_settings_opened";
    public static final String CALIFORNIA_STATE_LEGISLATION_SETTINGS_SHOWN = "california_state_legislation_settings_shown";
    public static final String CALIFORNIA_STATE_LEGISLATION_SETTINGS_DISABLED = "california_state_legislation_settings_disabled";
    public static final String YOURSTATEPRIVACYRIGHTS_SETTINGS_SELECTED = "yourstateprivacyrights_settings_selected";
    public static final String YOURSTATEPRIVACYRIGHTS_LEGISLATION_SETTINGS_ENABLED = "yourstateprivacyrights_legislation_settings_enabled";
    public static final String YOURSTATEPRIVACYRIGHTS_LEGISLATION_SETTINGS_OPENED = "yourstateprivacyrights_legislation_settings_opened";
    public static final String LICENSES_SETTINGS_CLICKED = "licenses_settings_clicked";
    public static final String SETTINGS_OPT_OUT = "settings_opt_out";
    public static final String REPORT_ISSUES_SETTINGS_CLICKED = "report_issues_settings_clicked";
    public static final String USA_LEGISLATION_SCREEN_SHOWN = "usa_legislation_screen_shown";
    /**
     * This value, AD_PERSONALIZATION_SETTINGS_CLICK and AD_PERSONALIZATION_DISABLE all contain
     * "ad_personalization", so a contains test on that text matches all three.
     */
    public static final String CUSTOMIZE_AD_PERSONALIZATION_CONTINUE_CLICK = "customize_ad_personalization_continue_click";
    public static final String DELETE_YOUR_DATA_AND_CONTENT_SETTINGS_CLICK = "delete_your_data_and_content_settings_click";
    /**
     * This value is the DELETE_YOUR_DATA_AND_CONTENT_SETTINGS_CLICK value with "are_you_sure_" in
     * front, so an endsWith test on the shorter value matches both keys.
     */
    public static final String ARE_YOU_SURE_DELETE_YOUR_DATA_AND_CONTENT_SETTINGS_CLICK = "are_you_sure_delete_your_data_and_content_settings_click";
    public static final String AD_PERSONALIZATION_SETTINGS_CLICK = "ad_personalization_settings_click";
    public static final String AD_PERSONALIZATION_DISABLE = "ad_personalization_disable";
    /**
     * Of the live_news_ keys, only LIVE_NEWS_DETAILED_SHOWN and LIVE_NEWS_EXPANDED_SHOWN, together
     * with LIVE_NEWS_TOPIC further down, are in the list getCriticalStats returns.
     */
    public static final String LIVE_NEWS_CARD_SHOWN = "live_news_card_shown";
    public static final String LIVE_NEWS_CARD_CLICKED = "live_news_card_clicked";
    public static final String LIVE_NEWS_DETAILED_SHOWN = "live_news_detailed_shown";
    public static final String LIVE_NEWS_EXPANDED_SHOWN = "live_news_expanded_shown";
    public static final String LIVE_NEWS_CHIP_CLICKED = "live_news_chip_clicked";
    public static final String LIVE_NEWS_LIST_CLICKED = "live_news_list_clicked";
    public static final String LIVE_NEWS_MORE_CLICKED = "live_news_more_clicked";
    public static final String AFTERCALL_NATIVE_CARD_SHOWN = "aftercall_native_card_shown";
    public static final String AFTERCALL_WEATHER_CARD_SHOWN = "aftercall_weather_card_shown";
    /**
     * This value is the previous line's value with "_first" added: they are separate keys under
     * equals, but not under a prefix test.
     */
    public static final String AFTERCALL_WEATHER_CARD_SHOWN_FIRST = "aftercall_weather_card_shown_first";
    public static final String AFTERCALL_WEATHER_EXPANDED_SHOWN = "aftercall_weather_expanded_shown";
    public static final String AFTERCALL_WEATHER_CARD_CLICKED = "aftercall_weather_card_clicked";
    public static final String AFTERCALL_GREETINGS_CARD_SHOWN = "aftercall_greetings_card_shown";
    public static final String AFTERCALL_ADDRESS_CARD_SHOWN = "aftercall_address_card_shown";
    public static final String AFTERCALL_ALTERNATIVE_CARD_CLICKED = "aftercall_alternative_card_clicked";
    public static final String AFTERCALL_ALTERNATIVE_CARD_SHOWN = "aftercall_alternative_card_shown";
    public static final String AFTERCALL_NO_ANSWER_CARD_CLICKED = "aftercall_no_answer_card_clicked";
    public static final String AFTERCALL_NO_ANSWER_CARD_SHOWN = "aftercall_no_answer_card_shown";
    public static final String AFTERCALL_QUOTE_CARD_CLICKED = "aftercall_quote_card_clicked";
    public static final String AFTERCALL_GAMEZOP_CARD_SHOWN = "aftercall_gamezop_card_shown";
    /**
     * The three SMS permission outcomes here, accept, deny and neveraskagain, match the
     * wic_sms_permission_ trio further down, with the same three suffixes after a different
     * prefix.
     */
    public static final String AFTERCALL_SMS_PERMISSION_ACCEPT = "aftercall_sms_permission_accept";
    public static final String AFTERCALL_SMS_PERMISSION_DENY = "aftercall_sms_permission_deny";
    public static final String AFTERCALL_SMS_PERMISSION_NEVERASKAGAIN = "aftercall_sms_permission_neveraskagain";
    /**
     * For each of four call types (completedcall, noanswer, missedcall, unknowncaller) this block
     * declares an areyousure-proceed key, a proceed key and an _on key. The matching _off keys
     * follow the permission go-to-settings keys below.
     */
    public static final String SETTINGS_COMPLETEDCALL_AREYOUSURE_PROCEED_CLICK = "settings_completedcall_areyousure_proceed_click";
    public static final String SETTINGS_COMPLETEDCALL_PROCEED_CLICK = "settings_completedcall_proceed_click";
    public static final String SETTINGS_CLICK_COMPLETEDCALL_ON = "settings_click_completedcall_on";
    public static final String SETTINGS_NOANSWER_AREYOUSURE_PROCEED_CLICK = "settings_noanswer_areyousure_proceed_click";
    public static final String SETTINGS_NOANSWER_PROCEED_CLICK = "settings_noanswer_proceed_click";
    public static final String SETTINGS_CLICK_NOANSWER_ON = "settings_click_noanswer_on";
    public static final String SETTINGS_MISSEDCALL_AREYOUSURE_PROCEED_CLICK = "settings_missedcall_areyousure_proceed_click";
    public static final String SETTINGS_MISSEDCALL_PROCEED_CLICK = "settings_missedcall_proceed_click";
    public static final String SETTINGS_CLICK_MISSEDCALL_ON = "settings_click_missedcall_on";
    public static final String SETTINGS_UNKNOWNCALLER_AREYOUSURE_PROCEED_CLICK = "settings_unknowncaller_areyousure_proceed_click";
    public static final String SETTINGS_UNKNOWNCALLER_PROCEED_CLICK = "settings_unknowncaller_proceed_click";
    public static final String SETTINGS_CLICK_UNKNOWNCALLER_ON = "settings_click_unknowncaller_on";
    /**
     * Only the phone permission has an enabled-in-app-settings key beside its go-to-settings
     * click; contacts and location have the click key alone.
     */
    public static final String PERMISSION_CONTACTS_CLICK_GO_TO_APP_SETTINGS = "permission_contacts_click_go_to_app_settings";
    public static final String PERMISSION_LOCATION_CLICK_GO_TO_APP_SETTINGS = "permission_location_click_go_to_app_settings";
    public static final String PERMISSION_PHONE_CLICK_GO_TO_APP_SETTINGS = "permission_phone_click_go_to_app_settings";
    public static final String PERMISSION_PHONE_ENABLED_IN_APP_SETTINGS = "permission_phone_enabled_in_app_settings";
    public static final String SETTINGS_CLICK_COMPLETEDCALL_OFF = "settings_click_completedcall_off";
    public static final String SETTINGS_CLICK_NOANSWER_OFF = "settings_click_noanswer_off";
    public static final String SETTINGS_CLICK_MISSEDCALL_OFF = "settings_click_missedcall_off";
    public static final String SETTINGS_CLICK_UNKNOWNCALLER_OFF = "settings_click_unknowncaller_off";
    /**
     * The realtimecaller setting has only _on and _off keys, without the areyousure and proceed
     * keys that the four call types above carry.
     */
    public static final String SETTINGS_CLICK_REALTIMECALLER_ON = "settings_click_realtimecaller_on";
    public static final String SETTINGS_CLICK_REALTIMECALLER_OFF = "settings_click_realtimecaller_off";
    /**
     * Contacts, phone and location each get accept, deny and never_ask_again keys, nine in all.
     * The suffix here is "never_ask_again" with underscores, while the SMS permission keys use
     * "neveraskagain", so the two suffixes never match each other in a string comparison.
     */
    public static final String SETTINGS_CLICK_PERMISSION_CONTACTS_ACCEPT = "settings_click_permission_contacts_accept";
    public static final String SETTINGS_CLICK_PERMISSION_CONTACTS_DENY = "settings_click_permission_contacts_deny";
    public static final String SETTINGS_CLICK_PERMISSION_CONTACTS_NEVER_ASK_AGAIN = "settings_click_permission_contacts_never_ask_again";
    public static final String SETTINGS_CLICK_PERMISSION_PHONE_ACCEPT = "settings_click_permission_phone_accept";
    public static final String SETTINGS_CLICK_PERMISSION_PHONE_DENY = "settings_click_permission_phone_deny";
    public static final String SETTINGS_CLICK_PERMISSION_PHONE_NEVER_ASK_AGAIN = "settings_click_permission_phone_never_ask_again";
    public static final String SETTINGS_CLICK_PERMISSION_LOCATION_ACCEPT = "settings_click_permission_location_accept";
    public static final String SETTINGS_CLICK_PERMISSION_LOCATION_DENY = "settings_click_permission_location_deny";
    public static final String SETTINGS_CLICK_PERMISSION_LOCATION_NEVER_ASK_AGAIN = "settings_click_permission_location_never_ask_again";
    public static final String SETTINGS_CLICK_READTERMS = "settings_click_readterms";
    /**
     * Of this pair, only the accept key on the next line is returned by getCriticalStats, where it
     * is the first entry.
     */
    public static final String FIRST_OVERLAY_PERMISSION_SHOWN = "first_overlay_permission_shown";
    public static final String FIRST_OVERLAY_PERMISSION_ACCEPT = "first_overlay_permission_accept";
    /**
     * The _campaign variants use "neverask" as their third outcome, not "neveraskagain" or
     * "never_ask_again". The plain OVERLAY_PERMISSION_ trio further down uses the same three words
     * without "_campaign".
     */
    public static final String OVERLAY_PERMISSION_ACCEPT_CAMPAIGN = "overlay_permission_accept_campaign";
    public static final String OVERLAY_PERMISSION_DENY_CAMPAIGN = "overlay_permission_deny_campaign";
    public static final String OVERLAY_PERMISSION_NEVERASK_CAMPAIGN = "overlay_permission_neverask_campaign";
    public static final String OVERLAY_PERMISSION_NOTIFICATION_SHOWN_FIRST = "overlay_permission_notification_shown_first";
    public static final String OVERLAY_PERMISSION_NOTIFICATION_AFTERCALL_SHOWN = "overlay_permission_notification_aftercall_shown";
    /**
     * The next three values add _no_answer, _latest_call and _missed_call to this one. This family
     * spells "after_call" with an underscore, unlike the "aftercall" keys, so a prefix test on one
     * spelling never matches the other.
     */
    public static final String AFTER_CALL_SHOWN_FROM_NOTIFICATION = "after_call_shown_from_notification";
    public static final String AFTER_CALL_SHOWN_FROM_NOTIFICATION_NO_ANSWER = "after_call_shown_from_notification_no_answer";
    public static final String AFTER_CALL_SHOWN_FROM_NOTIFICATION_LATEST_CALL = "after_call_shown_from_notification_latest_call";
    public static final String AFTER_CALL_SHOWN_FROM_NOTIFICATION_MISSED_CALL = "after_call_shown_from_notification_missed_call";
    public static final String OVERLAY_PERMISSION_ACCEPT = "overlay_permission_accept";
    public static final String OVERLAY_PERMISSION_DENY = "overlay_permission_deny";
    public static final String OVERLAY_PERMISSION_NEVERASK = "overlay_permission_neverask";
    public static final String OVERLAY_PERMISSION_NOTIFICATION_CLICKED_FIRST = "overlay_permission_notification_clicked_first";
    public static final String OVERLAY_PERMISSION_NOTIFICATION_OVERLAY_SHOWN_FIRST = "overlay_permission_notification_overlay_shown_first";
    public static final String OVERLAY_PERMISSION_NOTIFICATION_OVERLAY_ACCEPTED_FIRST = "overlay_permission_notification_overlay_accepted_first";
    /**
     * These two values are lower case ("activityshown_outgoing"), while ACTIVITYSHOWN below is
     * "ActivityShown", so a case-sensitive startsWith("ActivityShown") matches neither of them.
     */
    public static final String ACTIVITYSHOWN_OUTGOING = "activityshown_outgoing";
    public static final String ACTIVITYSHOWN_INCOMING = "activityshown_incoming";
    public static final String AFTER_UPDATE_FIRST_CALL = "after_update_first_call";
    public static final String AFTER_UPDATE_FIRST_AFTERCALL = "after_update_first_aftercall";
    /**
     * From here several values use capitalised words. getCriticalStats includes "AdShown" and
     * "AdShown_ac" but not "ActivityShown".
     */
    public static final String ACTIVITYSHOWN = "ActivityShown";
    public static final String ADSHOWN = "AdShown";
    public static final String ADSHOWN_AC = "AdShown_ac";
    public static final String CLIENT_UPDATE = "client_update";
    public static final String NOTIFICATION_CLICKED_FIREBASE = "notification_clicked_firebase";
    public static final String OVERLAY_ACCEPTED_FIREBASE = "overlay_accepted_firebase";
    /**
     * This value is a prefix of the five noshow_ values below, so startsWith("noshow") matches all
     * six keys, while equals keeps them apart.
     */
    public static final String NOSHOW = "noshow";
    public static final String NOSHOW_SETTINGS = "noshow_settings";
    public static final String NOSHOW_NOACTIVITY = "noshow_noactivity";
    public static final String NOSHOW_NOACTIVATION = "noshow_noactivation";
    public static final String NOSHOW_BLOCKED = "noshow_blocked";
    public static final String NOSHOW_EMERGENCY = "noshow_emergency";
    public static final String LIVE_NEWS_TOPIC = "live_news_topic";
    /**
     * "ActivityNoFill" and ACTIVITYFILL's "ActivityFill" are separate keys, and neither is a
     * prefix of the other. Only ACTIVITYFILL is among the critical names.
     */
    public static final String ACTIVITYNOFILL = "ActivityNoFill";
    public static final String ADSHOWN_NEWS = "AdShown_news";
    public static final String ADSHOWN_WEATHER = "AdShown_weather";
    public static final String ACTIVITYFILL = "ActivityFill";
    /**
     * AC_SMS_SEND_NATIVE adds "_native" to the AC_SMS_SEND value, so the two differ under equals,
     * while a prefix test on "ac_sms_send" matches both.
     */
    public static final String AC_REMINDER_CREATE = "ac_reminder_create";
    public static final String AC_SMS_SEND = "ac_sms_send";
    public static final String AC_SMS_SEND_NATIVE = "ac_sms_send_native";
    /**
     * AD_LOADED, AD_RENDERED, AD_IMPRESSION, AD_CLICK and AC_RENDERED are not returned by
     * getCriticalStats, although AC_AD_POST_RENDERED, AD_RENDER_TIME and the ad_man_ keys are.
     */
    public static final String AD_LOADED = "ad_loaded";
    public static final String CALL_IDENTIFY_REQUEST = "call_identify_request";
    public static final String CALL_IDENTIFY_SUCCESS = "call_identify_success";
    public static final String AC_RENDERED = "ac_rendered";
    public static final String AD_RENDERED = "ad_rendered";
    public static final String AD_IMPRESSION = "ad_impression";
    /**
     * The four adshown_1sec_ values are lower case, unlike "AdShown" and its variants, so
     * "adshown_1sec_ac" does not start with "AdShown" under a case-sensitive test. All four are in
     * the critical list.
     */
    public static final String ADSHOWN_1SEC_WEATHER = "adshown_1sec_weather";
    public static final String ADSHOWN_1SEC_NEWS_DETAILED = "adshown_1sec_news_detailed";
    public static final String ADSHOWN_1SEC_NEWS_EXPANDED = "adshown_1sec_news_expanded";
    public static final String ADSHOWN_1SEC_AC = "adshown_1sec_ac";
    /**
     * Casing is mixed within the fill family. "ActivityFill_news", "ActivityFill_weather" and
     * "ActivityFill_ac" are capitalised, while "activityfill_news_detailed" and
     * "activityfill_news_expanded" are lower case, so "ActivityFill_news_detailed" equals neither
     * declared value. All five, plus ACTIVITYFILL and ACTIVITYFILLOLD, are in the critical list.
     */
    public static final String ACTIVITYFILL_NEWS = "ActivityFill_news";
    public static final String ACTIVITYFILL_NEWS_DETAILED = "activityfill_news_detailed";
    public static final String ACTIVITYFILL_NEWS_EXPANDED = "activityfill_news_expanded";
    public static final String ACTIVITYFILL_WEATHER = "ActivityFill_weather";
    public static final String ACTIVITYFILL_AC = "ActivityFill_ac";
    public static final String AD_CLICK = "ad_click";
    /**
     * Of the user-count keys, getCriticalStats returns this one, MONTHLYACTIVEUSERS and
     * ACTIVEUSERSOLD, but not INACTIVEUSERS, MONTHLYINACTIVEUSERS or MONTHLYACTIVEUSERSOLD.
     * "ActiveUsers" is also a prefix of "ActiveUsersOld".
     */
    public static final String ACTIVEUSERS = "ActiveUsers";
    public static final String MONTHLYACTIVEUSERS = "MonthlyActiveUsers";
    public static final String INACTIVEUSERS = "InactiveUsers";
    public static final String MONTHLYINACTIVEUSERS = "MonthlyInactiveUsers";
    public static final String ACTIVEUSERSOLD = "ActiveUsersOld";
    public static final String MONTHLYACTIVEUSERSOLD = "MonthlyActiveUsersOld";
    public static final String ACTIVITYFILLOLD = "ActivityFillOld";
    /**
     * The value repeats the field name exactly, in upper case with its underscore, and it is one
     * of the critical names.
     */
    public static final String NL_EC = "NL_EC";
    public static final String USER_ORGANIC = "user_organic";
    public static final String USER_CAMPAIGN = "user_campaign";
    public static final String SDK_INIT_CALL = "sdk_init_call";
    /**
     * This value is a prefix of every phone_calls_ value below, so startsWith("phone_calls")
     * matches all eight keys, including PHONE_CALLS_TOTAL.
     */
    public static final String PHONE_CALLS = "phone_calls";
    public static final String PHONE_CALLS_OUTGOING = "phone_calls_outgoing";
    /**
     * "answered" is a suffix of "unanswered", so endsWith("answered") matches both this value and
     * the next. The answered and unanswered keys are told apart only by equals or a longer test.
     */
    public static final String PHONE_CALLS_OUTGOING_ANSWERED = "phone_calls_outgoing_answered";
    public static final String PHONE_CALLS_OUTGOING_UNANSWERED = "phone_calls_outgoing_unanswered";
    public static final String PHONE_CALLS_INCOMING = "phone_calls_incoming";
    public static final String PHONE_CALLS_INCOMING_ANSWERED = "phone_calls_incoming_answered";
    public static final String PHONE_CALLS_INCOMING_UNANSWERED = "phone_calls_incoming_unanswered";
    public static final String PHONE_CALLS_TOTAL = "phone_calls_total";
    public static final String AC_AD_POST_RENDERED = "ac_ad_post_rendered";
    public static final String ON_AC_HOME_BUTTON_CLICK = "on_ac_home_button_click";
    public static final String ON_AC_RECENTAPPS_BUTTON_CLICK = "on_ac_recentapps_button_click";
    /**
     * These four values are the only ones in the class that end with an underscore, and the stored
     * text keeps it: PS_RINGING_ is "ps_ringing_", which does not equal "ps_ringing".
     */
    public static final String PS_DONT_START_ACTIVITY_ = "ps_dont_start_activity_";
    public static final String PS_IDLE_END_ = "ps_idle_end_";
    public static final String PS_RINGING_ = "ps_ringing_";
    public static final String PS_START_ACTIVITY_ = "ps_start_activity_";
    public static final String IN_APP_AD_SDK_CONFIG_TIME_OUT = "in_app_ad_sdk_config_time_out";
    public static final String AD_SHOWN_1200MS_AFTER_NOTIFICATION = "ad_shown_1200ms_after_notification";
    /**
     * The letter after "wic_" is part of each value. WIC_C_ and WIC_D_ each have search,
     * search_shown, shown and sms_send keys, while WIC_A_ has two search keys and a shown key, so
     * "wic_c_shown" and "wic_d_shown" are different keys.
     */
    public static final String WIC_C_SEARCH = "wic_c_search";
    public static final String WIC_C_SEARCH_SHOWN = "wic_c_search_shown";
    public static final String WIC_C_SHOWN = "wic_c_shown";
    public static final String WIC_C_SMS_SEND = "wic_c_sms_send";
    public static final String WIC_D_SEARCH = "wic_d_search";
    public static final String WIC_D_SEARCH_SHOWN = "wic_d_search_shown";
    public static final String WIC_D_SHOWN = "wic_d_shown";
    public static final String WIC_D_SMS_SEND = "wic_d_sms_send";
    public static final String WIC_A_SEARCH_DURING_CALL = "wic_a_search_during_call";
    public static final String WIC_A_SEARCH_DURING_RING = "wic_a_search_during_ring";
    public static final String WIC_SHOWN_OUTGOING = "wic_shown_outgoing";
    public static final String WIC_SHOWN_INCOMING = "wic_shown_incoming";
    public static final String WIC_A_SHOWN = "wic_a_shown";
    /**
     * tu and p3 each combine with consent and location, giving four values; the
     * DAILY_INIT_DATA_PARTNER_ keys above use the same two segments.
     */
    public static final String DAU_TU_CONSENT = "dau_tu_consent";
    public static final String DAU_TU_LOCATION = "dau_tu_location";
    public static final String DAU_P3_CONSENT = "dau_p3_consent";
    public static final String DAU_P3_LOCATION = "dau_p3_location";
    public static final String WIC_SMS_PERMISSION_ACCEPT = "wic_sms_permission_accept";
    public static final String WIC_SMS_PERMISSION_DENY = "wic_sms_permission_deny";
    public static final String WIC_SMS_PERMISSION_NEVERASKAGAIN = "wic_sms_permission_neveraskagain";
    public static final String WIC_APP_ICON_LOAD_ERROR = "wic_app_icon_load_error";
    /**
     * AV_AD_IMPRESSION_ERROR at the end of the class adds "_error" to this value, so the two
     * differ under equals but share a prefix.
     */
    public static final String AV_AD_IMPRESSION = "av_ad_impression";
    /**
     * The detailed and expanded ad-click keys here pair with the accidental-click keys that
     * follow. The clicked values begin "live_news_" and the accidental ones "aftercall_click_", so
     * no single prefix test covers both; the weather pair below splits the same way.
     */
    public static final String LIVE_NEWS_DETAILED_AD_CLICKED = "live_news_detailed_ad_clicked";
    public static final String LIVE_NEWS_EXPANDED_AD_CLICKED = "live_news_expanded_ad_clicked";
    public static final String AFTERCALL_CLICK_NEWS_DETAILED_AD_ACCIDENTAL = "aftercall_click_news_detailed_ad_accidental";
    public static final String AFTERCALL_CLICK_NEWS_EXPANDED_AD_ACCIDENTAL = "aftercall_click_news_expanded_ad_accidental";
    public static final String AFTERCALL_CLICK_WEATHER_AD_ACCIDENTAL = "aftercall_click_weather_ad_accidental";
    public static final String AFTERCALL_WEATHER_AD_CLICKED = "aftercall_weather_ad_clicked";
    /**
     * This key, AD_MAN_AD_REQUESTED, AD_MAN_LOADED_SUCCESSFULLY, AC_AD_POST_RENDERED,
     * AC_AD_IN_TIME_RENDERED, AC_AD_EXPIRED and AD_RENDER_TIME are the last seven entries
     * getCriticalStats adds. AC_CLICK_NATIVE, declared among them, is not in that list.
     */
    public static final String AC_AD_POCKET_CALL = "ac_ad_pocket_call";
    public static final String AD_MAN_AD_REQUESTED = "ad_man_ad_requested";
    public static final String AC_CLICK_NATIVE = "ac_click_native";
    public static final String AD_MAN_LOADED_SUCCESSFULLY = "ad_man_loaded_successfully";
    public static final String AC_AD_IN_TIME_RENDERED = "ac_ad_in_time_rendered";
    public static final String AC_AD_EXPIRED = "ac_ad_expired";
    public static final String AD_RENDER_TIME = "ad_render_time";
    public static final String USER_CONSENT_REVOKED_BY_USER = "user_consent_revoked_by_user";
    /**
     * The weather_card_ keys cover permission steps and an options menu. The option number is
     * spelled out in each value, first, second or third, so a further option needs its own
     * constant.
     */
    public static final String WEATHER_CARD_PERMISSION_REQUESTED = "weather_card_permission_requested";
    public static final String WEATHER_CARD_PERMISSION_GRANTED = "weather_card_permission_granted";
    public static final String WEATHER_CARD_PERMISSION_ENABLE_CLICKED = "weather_card_permission_enable_clicked";
    public static final String WEATHER_CARD_BOTTOMSHEET_SCROLLED_BOTTOM = "weather_card_bottomsheet_scrolled_bottom";
    public static final String WEATHER_CARD_OPTIONS_CLICKED = "weather_card_options_clicked";
    public static final String WEATHER_CARD_OPTIONS_FIRST_OPTION_CLICKED = "weather_card_options_first_option_clicked";
    public static final String WEATHER_CARD_OPTIONS_SECOND_OPTION_CLICKED = "weather_card_options_second_option_clicked";
    public static final String WEATHER_CARD_OPTIONS_THIRD_OPTION_CLICKED = "weather_card_options_third_option_clicked";
    /**
     * "wic_shown" is a prefix of "wic_shown_outgoing" and "wic_shown_incoming" above, so equals,
     * not a prefix test, tells it apart from them.
     */
    public static final String WIC_SHOWN = "wic_shown";
    public static final String WIC_CLICK_CANTTALKRIGHTNOW = "wic_click_canttalkrightnow";
    public static final String WIC_CLICK_SMS = "wic_click_sms";
    public static final String WIC_CLICK_SILENT = "wic_click_silent";
    public static final String WIC_CLICK_MOVE = "wic_click_move";
    public static final String WIC_CLICK_SMSONMYWAY = "wic_click_smsonmyway";
    public static final String WIC_CLICK_SMSCALLLATER = "wic_click_smscalllater";
    public static final String WIC_CLICK_SMSCUSTOMIZE = "wic_click_smscustomize";
    /**
     * The plain and state-qualified keys overlap by prefix. startsWith("wic_minimize") matches
     * WIC_MINIMIZE, WIC_MINIMIZED_DISMISSED and WIC_MINIMIZED_MOVED, and "wic_maximize" likewise
     * matches its two maximized keys, while "wic_dismiss" is a prefix of neither dismissed value.
     */
    public static final String WIC_DISMISS = "wic_dismiss";
    public static final String WIC_MINIMIZE = "wic_minimize";
    public static final String WIC_SEARCH_TYPING = "wic_search_typing";
    public static final String WIC_CLICK_NATIVE = "wic_click_native";
    public static final String WIC_MAXIMIZE = "wic_maximize";
    public static final String WIC_CLICK_CALENDAR = "wic_click_calendar";
    public static final String WIC_CLICK_REMINDER = "wic_click_reminder";
    public static final String WIC_MUTE_MICROPHONE = "wic_mute_microphone";
    public static final String WIC_MAXIMIZED_MOVED = "wic_maximized_moved";
    public static final String WIC_MINIMIZED_DISMISSED = "wic_minimized_dismissed";
    public static final String WIC_MAXIMIZED_DISMISSED = "wic_maximized_dismissed";
    public static final String WIC_MINIMIZED_MOVED = "wic_minimized_moved";
    /**
     * The ad-limit overlay has a show key and a click key; neither is among the critical names.
     */
    public static final String AD_LIMIT_OVERLAY_SHOW = "ad_limit_overlay_show";
    public static final String AD_LIMIT_OVERLAY_CLICK = "ad_limit_overlay_click";
    public static final String AV_AD_IMPRESSION_ERROR = "av_ad_impression_error";

    @Retention(RetentionPolicy.SOURCE)
    public @interface StatName {

    }


    /**
     * Builds a new ArrayList on each call and appends 35 constant values in a fixed order. The
     * caller owns the result: changes to it affect only that copy, and the next call starts again
     * from the same 35 names. No name is added twice, so size() is 35. contains() scans the list
     * with String.equals, so contains("AdShown") is true while contains("adshown") is false. Each
     * call allocates a fresh list.
     */
    public static ArrayList<String> getCriticalStats() {
        ArrayList<String> criticalStats = new ArrayList<>();
        // Insertion order is the return order, so index 0 holds "first_overlay_permission_accept"
        // and index 34 holds "ad_render_time".
        criticalStats.add(AutoGenStats.FIRST_OVERLAY_PERMISSION_ACCEPT);
        criticalStats.add(AutoGenStats.SDK_FIRST_HANDSHAKE);
        criticalStats.add(AutoGenStats.FIRST_SDK_START_CALL);
        criticalStats.add(AutoGenStats.FIRST_AFTERCALL);
        // Both the capitalised "AdShown" values and the lower-case "adshown_1sec_" values are
        // listed. Matching is case-sensitive, so each spelling needs its own entry to be found.
        criticalStats.add(AutoGenStats.ADSHOWN);
        criticalStats.add(AutoGenStats.ADSHOWN_AC);
        criticalStats.add(AutoGenStats.ADSHOWN_1SEC_AC);
        criticalStats.add(AutoGenStats.ADSHOWN_1SEC_NEWS_DETAILED);
        criticalStats.add(AutoGenStats.ADSHOWN_1SEC_NEWS_EXPANDED);
        criticalStats.add(AutoGenStats.ADSHOWN_1SEC_WEATHER);
        criticalStats.add(AutoGenStats.IN_APP_AD_SDK_CONFIG_TIME_OUT);
        criticalStats.add(AutoGenStats.ADSHOWN_WEATHER);
        criticalStats.add(AutoGenStats.ADSHOWN_NEWS);
        // ACTIVITYFILLOLD is listed but ACTIVITYNOFILL is not, so contains("ActivityNoFill")
        // returns false.
        criticalStats.add(AutoGenStats.ACTIVITYFILL);
        criticalStats.add(AutoGenStats.ACTIVITYFILLOLD);
        criticalStats.add(AutoGenStats.ACTIVITYFILL_AC);
        criticalStats.add(AutoGenStats.ACTIVITYFILL_WEATHER);
        criticalStats.add(AutoGenStats.ACTIVITYFILL_NEWS);
        criticalStats.add(AutoGenStats.ACTIVITYFILL_NEWS_DETAILED);
        criticalStats.add(AutoGenStats.ACTIVITYFILL_NEWS_EXPANDED);
        criticalStats.add(AutoGenStats.LIVE_NEWS_DETAILED_SHOWN);
        criticalStats.add(AutoGenStats.LIVE_NEWS_EXPANDED_SHOWN);
        criticalStats.add(AutoGenStats.LIVE_NEWS_TOPIC);
        criticalStats.add(AutoGenStats.FIRST_TIME_PHONE_CALL);
        // MONTHLYACTIVEUSERSOLD is left out even though MONTHLYACTIVEUSERS and ACTIVEUSERSOLD are
        // both in, so contains("MonthlyActiveUsersOld") returns false.
        criticalStats.add(AutoGenStats.ACTIVEUSERS);
        criticalStats.add(AutoGenStats.MONTHLYACTIVEUSERS);
        criticalStats.add(AutoGenStats.ACTIVEUSERSOLD);
        criticalStats.add(AutoGenStats.NL_EC);
        criticalStats.add(AutoGenStats.AD_MAN_AD_REQUESTED);
        criticalStats.add(AutoGenStats.AD_MAN_LOADED_SUCCESSFULLY);
        criticalStats.add(AutoGenStats.AC_AD_POCKET_CALL);
        criticalStats.add(AutoGenStats.AC_AD_POST_RENDERED);
        criticalStats.add(AutoGenStats.AC_AD_IN_TIME_RENDERED);
        criticalStats.add(AutoGenStats.AC_AD_EXPIRED);
        criticalStats.add(AutoGenStats.AD_RENDER_TIME);
        // Returns the list itself with no unmodifiable wrapper. Callers may change it, and because
        // this call created the list, those changes reach no other caller.
        return criticalStats;


    }

}
