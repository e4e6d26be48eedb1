/*
 * Judges whether an ad click was accidental by how soon the screen holding the ad is dismissed
 * after the click. onAdClicked records the screen and time; a later onScreenWithAdDismissed
 * measures the gap, broadcasts stats events for the matching band and logs the result. Calls must
 * come in that order, since a dismissal with no pending click does nothing.
 */
package com.calldorado.util

import android.content.Context
import com.calldorado.CalldoradoApplication
import com.calldorado.configs.AdConfig
import com.calldorado.stats.StatsReceiver
import unnamed.DebugLogger

/**
 * This class will check if an Ad was clicked accidentally or not
 */
class FastReturnLogPointHelper (private val context: Context, adConfig: AdConfig) {

    private val tag = "FastReturnLogPointHelper"

    /**
     * All three are compared with elapsed milliseconds; the first drives a general accidental
     * event, the other two bound separate bands.
     */
    private val timeForAccidentalAdClick = adConfig.timeForAccidentalAdClick
    private val timeForAccidentalAdClickOne = adConfig.timeForAccidentalAdClickOne
    private val timeForAccidentalAdClickTwo = adConfig.timeForAccidentalAdClickTwo
    private var timeAtAdClick: Long = 0
    private var isAdClicked: Boolean = false
    private var currentScreen: CalldoradoApplication.ScreenState =
        CalldoradoApplication.ScreenState.AFTERCALL_SCREEN

    /**
     * Maps the screen recorded at the last click to a per-screen event prefix, to which the band
     * branches append their threshold.
     */
    private fun getEventNameFromScreenState() : String{
        return when(currentScreen){
            CalldoradoApplication.ScreenState.AFTERCALL_SCREEN -> "aftercall_click_sticky_ad_accidental"
            CalldoradoApplication.ScreenState.WEATHER_SCREEN -> "aftercall_click_weather_ad_accidental"
            CalldoradoApplication.ScreenState.NEWS_SCREEN_EXPANDED -> "aftercall_click_news_expanded_ad_accidental"
            CalldoradoApplication.ScreenState.NEWS_SCREEN_DETAILED -> "aftercall_click_news_detailed_ad_accidental"
        }
    }

    /**
     * A second click before dismissal overwrites the screen and time, so only the latest click is
     * measured.
     */
    fun onAdClicked(currentScreenState: CalldoradoApplication.ScreenState){
        currentScreen = currentScreenState
        isAdClicked = true
        timeAtAdClick = System.currentTimeMillis()
    }
    /**
     * Clearing the flag first means each click is judged at most once.
     */
    fun onScreenWithAdDismissed(){
        if(isAdClicked){
            isAdClicked = false
            val timeSpentOnScreen = System.currentTimeMillis() - timeAtAdClick

            // Example: with One at 2000 and Two at 1000, a 1500 ms stay lands here and sends both
            // events suffixed _2000; 500 ms goes to the next branch and 2500 ms to neither.
            if (timeSpentOnScreen < timeForAccidentalAdClickOne && timeSpentOnScreen >= timeForAccidentalAdClickTwo) {
                StatsReceiver.broadCastAfterCallClickEvent(
                    context,
                    "aftercall_click_ad_accidental_$timeForAccidentalAdClickOne"
                )
                StatsReceiver.broadCastAfterCallClickEvent(
                    context,
                    "${getEventNameFromScreenState()}_$timeForAccidentalAdClickOne"
                )

                DebugLogger.log(tag, "accidental click within 2000ms and above 1000ms")
            } else if (timeSpentOnScreen < timeForAccidentalAdClickTwo) {

                DebugLogger.log(tag, "accidental click within 1000ms")
                StatsReceiver.broadCastAfterCallClickEvent(
                    context,
                    "aftercall_click_ad_accidental_$timeForAccidentalAdClickTwo"
                )
                StatsReceiver.broadCastAfterCallClickEvent(
                    context,
                    "${getEventNameFromScreenState()}_$timeForAccidentalAdClickTwo"
                )
            } else {
                DebugLogger.log(tag, "non accidental click")
            }

            // Checked independently of the bands above, so one short stay can send a band event
            // and this general event together.
            if (timeSpentOnScreen < timeForAccidentalAdClick) {
                StatsReceiver.broadCastAfterCallClickEvent(
                    context,
                    "aftercall_click_add_accidental"
                )
                DebugLogger.log(tag, "accidental click")
            } else {
                DebugLogger.log(tag, "non accidental click")
            }
        }
    }

}
