package com.jalsatix.commnue.jobs.spaces;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.caltevan.models.BuildingModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.buildings.fragments.FragmentBuildingDetail;
import com.jalsatix.commnue.modules.buildings.fragments.FragmentBuildingsHome;
import com.jalsatix.commnue.modules.location.storage.CitiesPreferences;
import com.jalsatix.commnue.ui.activities.MenuActivityNoCollapsing;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

import sandbox.host.Host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the spaces job tests: a tall screen so that the building screens show their lists whole,
 * and the steps these jobs share.
 */
@Config(qualifiers = "w400dp-h2000dp")
public abstract class SpacesJobTest extends JobTest {

    /**
     * CitiesPreferences keeps one instance per user for the process, holding the preferences of the app
     * it was made with; Robolectric makes a new app for each test, so the city a test picked is dropped.
     */
    @After
    public void forgetPickedCities() throws ReflectiveOperationException {
        Field instances = CitiesPreferences.class.getDeclaredField("instances");
        instances.setAccessible(true);
        ((Map<?, ?>) instances.get(null)).clear();
    }

    /** Opens the detail of a seeded building as a list row does (with the id only) and waits for its name. */
    protected Activity openBuilding(int id, String name) {
        BuildingModel building = new BuildingModel();
        building.setId(id);
        Activity detail = open(FragmentBuildingDetail.class, FragmentBuildingDetail.makeArguments(building));
        waitForText(detail, name);
        return detail;
    }

    /** Opens the building search as the old dashboard's location icon does. */
    protected Activity openSearch() {
        MenuActivityNoCollapsing.openWithFragmentWithNewMenu(RuntimeEnvironment.getApplication(),
                FragmentBuildingsHome.class.getName(), null, true, R.menu.main_with_just_map);
        return next(null);
    }

    /** Taps the row of a list or grid (an AdapterView) that shows the text, as a person does. */
    protected void clickRow(Activity activity, String text) {
        waitForText(activity, text);
        View view = row(activity.getWindow().getDecorView(), text);
        assertTrue("no row shows " + text, view != null);
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        Host.settle(200);
    }

    /** The URL the web-view screen started from the activity loads. */
    protected String nextWebUrl(Activity from) {
        Activity web = next(from);
        WebView webView = (WebView) web.findViewById(R.id.wb_main);
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        return shadowOf(webView).getLastLoadedUrl();
    }

    private static View row(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (view != null && !(view.getParent() instanceof AdapterView)) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
