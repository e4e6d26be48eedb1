package com.calldorado.ui.aftercall;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.ui.aftercall.fragments.AfterCallViewModel;
import com.calldorado.ui.views.GameZopCardLayout;
import com.calldorado.ui.views.custom.CalldoradoCustomView;

import unnamed.LiveNewsFragment;
import unnamed.NewsItemFragment;

/**
 * The aftercall screen, opened when a call ends. Its cards stand one under the other in the
 * layout cdo_aftercall_cards: first the host app's card, when the host handed one, then the game
 * card, when the server's config names its page, then the news (LiveNewsFragment), where an item
 * opens in the article screen (NewsItemFragment) until back brings the news again (on the topic
 * last shown), and the news' back arrow closes the screen.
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
        FrameLayout news = new FrameLayout(this);
        news.setId(R.id.cdo_aftercall_news);
        cards.addView(news);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.cdo_aftercall_news, new LiveNewsFragment()).commit();
        }
        OnBackPressedCallback backToNews = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                setEnabled(false);
                getSupportFragmentManager().beginTransaction().replace(R.id.cdo_aftercall_news, new LiveNewsFragment()).commit();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backToNews);
        AfterCallViewModel viewModel = new ViewModelProvider(this).get(AfterCallViewModel.class);
        viewModel.getOpenedNewsItem().observe(this, item -> {
            getSupportFragmentManager().beginTransaction().replace(R.id.cdo_aftercall_news, new NewsItemFragment()).commit();
            getSupportFragmentManager().setFragmentResult("newsItemBundleKey", item);
            backToNews.setEnabled(true);
        });
        viewModel.getDismissed().observe(this, dismissed -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from an ad clicked on this screen: a quick return counts as an accidental click.
        CalldoradoApplication.getInstance(this).getFastReturnLogPointHelper().onScreenWithAdDismissed();
    }
}
