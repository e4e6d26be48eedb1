package com.calldorado.ui.aftercall;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.ui.views.GameZopCardLayout;
import com.calldorado.ui.views.custom.CalldoradoCustomView;

/**
 * The aftercall screen, opened when a call ends. Its cards stand one under the other in the
 * layout cdo_aftercall_cards: first the host app's card, when the host handed one, then the game
 * card, when the server's config names its page.
 */
public class CallerIdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cdo_aftercall);
        ViewGroup cards = findViewById(R.id.cdo_aftercall_cards);
        CalldoradoCustomView customView = CalldoradoApplication.getInstance(this).getCustomView();
        if (customView != null) {
            customView.calldoradoContext = this;
            customView.linearViewGroup = new LinearLayout(this);
            customView.linearViewGroup.setOrientation(LinearLayout.VERTICAL);
            View root = customView.getRootView();
            // A card that inflates into linearViewGroup hands back a view inside it.
            cards.addView(root.getParent() == null ? root : customView.linearViewGroup);
        }
        if (!CalldoradoApplication.getInstance(this).getConfigs().getGameZop().getGameZopUrl().isEmpty()) {
            cards.addView(new GameZopCardLayout(this));
        }
    }
}
