/*
 * Covers the US state privacy bottom sheet and the StateLegislationActivity it leads to. showSheet
 * hosts the sheet on a bare FragmentActivity with results::add as its callback, so each test can
 * read the accept or decline values reported, and idles the main looper so the fragment exists
 * before it is looked up by the tag "UsaLegislationBottomSheet". Tests cover picking a state and
 * its legal texts, the plain USA variant, the checked radio across row rebinding, and the
 * data-sale toggle with its cleaner, ad privacy flag, toast and callback.
 */
package com.calldorado.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.configs.ClientConfig;
import com.calldorado.util.LegislationUtil.USALegislationUser;
import com.calldorado.util.LegislationUtil.UsaStates;
import com.calldorado.util.third_party.CalldoradoThirdPartyCleaner;
import com.calldorado.util.third_party.ThirdPartyListener;
import com.lorvotro.voicerecording.voicememo.CleanupThirdPartyData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UsaLegislationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CalldoradoApplication cdo = CalldoradoApplication.getInstance(app);
    /**
     * Collects the booleans the sheet or the legislation screen reports, in call order.
     */
    private final List<Boolean> results = new ArrayList<>();

    /** The sheet's content, shown for the user on a host activity, which is rotated when asked. */
    private View showSheet(USALegislationUser user, boolean rotated) {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        Calldorado.showUsaLegislationDialog(host.get(), user, results::add);
        // Showing the dialog goes through a fragment transaction on the main looper; idling runs
        // it so the fragment is there to be found.
        shadowOf(Looper.getMainLooper()).idle();
        if (rotated) {
            // recreate() builds a new activity from saved state; host.get() then returns the new
            // one, whose fragment manager holds the restored sheet.
            host.recreate();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // requireView throws when the fragment has no view, so a sheet that was not shown fails
        // the test here.
        return host.get().getSupportFragmentManager().findFragmentByTag("UsaLegislationBottomSheet").requireView();
    }

    private static void click(View view) {
        view.performClick();
        // Clicks post work to the main looper; idling runs it before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> stateNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.state_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void pickingAStateAndAcceptOpensItsLegalTexts() {
        ClientConfig clientConfig = cdo.getConfigs().getClientConfig();
        clientConfig.setLegalTexts("Colorado rights", "Opt out here. Policy: ###", UsaStates.COLORADO);
        clientConfig.setPrivacyPolicyUrl("http://localhost/policy");
        // Rotated while shown: the sheet made again still lists the states.
        View sheet = showSheet(USALegislationUser.USA_LEGISLATION_STATES, true);
        RecyclerView list = sheet.findViewById(R.id.cdo_usa_legislation_rv);
        // Five named states then Other, in this order; row 1 is Colorado.
        assertEquals(Arrays.asList("California", "Colorado", "Connecticut", "Utah", "Virginia", "Other"), stateNames(list));
        TextView accept = sheet.findViewById(R.id.state_accept_btn);
        assertEquals(app.getString(R.string.cdo_next), accept.getText().toString());

        click(list.getChildAt(1));
        // The first tap does not idle and the second does; the null check below proves the two
        // taps together started one activity.
        accept.performClick(); // a double tap opens the state's screen once
        click(accept);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(StateLegislationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Colorado", opened.getStringExtra("selectedState"));

        // Builds the legislation screen from the very intent the sheet started, so its
        // selectedState extra, Colorado, picks the texts set above.
        StateLegislationActivity screen = Robolectric.buildActivity(StateLegislationActivity.class, opened).setup().get();
        assertEquals("Colorado rights", ((TextView) screen.findViewById(R.id.body_title)).getText().toString());
        TextView body = screen.findViewById(R.id.body_content);
        assertEquals("Opt out here. Policy: http://localhost/policy", body.getText().toString());
        URLSpan[] links = ((Spanned) body.getText()).getSpans(0, body.length(), URLSpan.class);
        assertEquals("http://localhost/policy", links[0].getURL());
        // The screen's header shows the application's label.
        assertEquals(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()),
                ((TextView) screen.findViewById(R.id.header_tv)).getText());
    }

    @Test
    public void usaUserSeesTheNoLegislationTextAndAcceptCloses() {
        // For the plain USA user the sheet shows the no-legislation text in place of the list,
        // which stays INVISIBLE.
        View sheet = showSheet(USALegislationUser.USA, false);
        TextView text = sheet.findViewById(R.id.header_title_no_legislation);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.cdo_usa_legislation_rv).getVisibility());
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        // The text's first link points at the client config's privacy policy URL.
        assertEquals(cdo.getConfigs().getClientConfig().getPrivacyPolicyUrl(), links[0].getURL());

        TextView accept = sheet.findViewById(R.id.state_accept_btn);
        assertEquals(app.getString(R.string.cdo_accept), accept.getText().toString());
        // The first click closes the sheet; the second, on a detached view, must start nothing.
        click(accept);
        click(accept);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(sheet.isAttachedToWindow());
    }

    @Test
    public void checkedStateStaysCheckedWhenItsRowIsReused() {
        RecyclerView list = showSheet(USALegislationUser.USA_LEGISLATION_STATES, false).findViewById(R.id.cdo_usa_legislation_rv);
        // Rows 2 (Connecticut) and 0 (California) are both on screen, so both holders exist.
        RecyclerView.ViewHolder picked = list.findViewHolderForAdapterPosition(2);
        RecyclerView.ViewHolder other = list.findViewHolderForAdapterPosition(0);
        click(picked.itemView);

        // Scrolling swaps the rows' views: the picked row's view now shows another state and back.
        list.getAdapter().bindViewHolder(picked, 0);
        // Each holder is bound to the other's position; the checked radio must follow the picked
        // position, not the view that showed it before.
        list.getAdapter().bindViewHolder(other, 2);
        assertFalse(((RadioButton) picked.itemView.findViewById(R.id.radio_button)).isChecked());
        assertTrue(((RadioButton) other.itemView.findViewById(R.id.radio_button)).isChecked());
    }

    @Test
    public void switchingDataSaleOffCleansAndReportsFalseThenOnReportsTrue() {
        // The default cleaner is the app's CleanupThirdPartyData; it is replaced by one that only
        // records the context it gets, so the cleaning call can be counted.
        assertTrue(cdo.getThirdPartyCleaner() instanceof CleanupThirdPartyData);
        List<Context> cleaned = new ArrayList<>();
        Calldorado.setThirdPartyCleaner(app, new CalldoradoThirdPartyCleaner() {
            @Override
            public void doCleaningWork(Context context, ThirdPartyListener listener) {
                cleaned.add(context);
            }
        });
        // The callback is set on the application directly because this screen is opened without
        // the sheet.
        cdo.setUsaLegislationDialogResult(results::add);
        SwitchCompat toggle = Robolectric.buildActivity(StateLegislationActivity.class, new Intent(app, StateLegislationActivity.class)
                .putExtra("selectedState", "California")).setup().get().findViewById(R.id.checkbox_toggle);
        // An unchecked toggle means data sale is allowed; checking it declines.
        assertFalse(toggle.isChecked());

        // Declining sets the SDK flag false, runs the cleaner once, sets AppLovin's do-not-sell
        // flag, shows the declined toast and reports false.
        click(toggle);
        assertFalse(Calldorado.isDataSellAccepted(app));
        assertEquals(1, cleaned.size());
        assertTrue(AppLovinPrivacySettings.isDoNotSell(app));
        assertEquals(app.getString(R.string.cdo_data_sell_declined_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(false), results);

        // Unchecking accepts again and reports true, so the results read false then true.
        click(toggle);
        assertTrue(Calldorado.isDataSellAccepted(app));
        assertEquals(Arrays.asList(false, true), results);
    }
}
