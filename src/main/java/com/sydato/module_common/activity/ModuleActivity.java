package com.sydato.module_common.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import com.sydato.module_common.GuideParams;
import com.sydato.persistence.util.GlobalsUtil;
import com.sydato.ui.theme.AppTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of one guide's module, opened with the guide's GuideParams ("guide") and an item id ("id").
 */
public abstract class ModuleActivity extends ObservableActivity {

    protected GuideParams guide;
    protected int guideId;
    protected int id;
    protected final MenuObservable menuObservable = new MenuObservable();
    /** The guide's own theme, or null for the app's colours. */
    @Nullable protected AppTheme currentTheme;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        guide = getGuideFromExtras();
        guideId = guide.getGuideId();
        id = getIdFromExtras();
        GlobalsUtil.GUIDE_ID = guideId;
        super.onCreate(savedInstanceState);
    }

    public GuideParams getGuideFromExtras() {
        return (GuideParams) getIntent().getSerializableExtra("guide");
    }

    public int getIdFromExtras() {
        return getIntent().getIntExtra("id", -1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (MenuObservable.Observer observer : menuObservable.observers) observer.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        for (MenuObservable.Observer observer : menuObservable.observers) {
            if (observer.onOptionsItemSelected(item)) return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Tells its observers of the options menu's creation and of item clicks. */
    public static class MenuObservable {
        private final List<Observer> observers = new ArrayList<>();

        public void register(Observer observer) {
            observers.add(observer);
        }

        public interface Observer {
            void onCreateOptionsMenu(Menu menu);

            boolean onOptionsItemSelected(MenuItem item);
        }
    }
}
