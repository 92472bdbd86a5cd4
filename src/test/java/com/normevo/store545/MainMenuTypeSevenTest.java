package com.normevo.store545;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.activities.SplashActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Launch with menu type "7": the list menu shows the features, and a tap opens one. */
public class MainMenuTypeSevenTest extends AppTestCase {

    @Test
    public void menuTypeSevenListsTheFeaturesAndATapOpensOne() throws Exception {
        AppTestSupport.useServer(AppTestSupport.startServer(
                AppTestSupport.dataFileWith("\"menu_type\": \"3\"", "\"menu_type\": \"7\"")));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMenuTypeSeven.class.getName(), next.getComponent().getClassName());

        MainMenuTypeSeven menu = Robolectric.buildActivity(MainMenuTypeSeven.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = menu.findViewById(R.id.menu_seven_list);
        List<String> names = new ArrayList<>();
        View categoriesRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.menu_seven_feature_name)).getText().toString();
            names.add(name);
            if (name.equals("Categories")) {
                categoriesRow = row;
            }
        }
        assertEquals("[Home, Categories, Cart, Settings]", names.toString());

        assertNotNull(categoriesRow);
        categoriesRow.performClick();
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainMenuContainerActivity.class.getName(), opened.getComponent().getClassName());
        JSONObject feature = new JSONObject(opened.getStringExtra("feature_details"));
        assertEquals("categories", feature.getString("app_feature_id"));
        assertEquals("2", feature.getString("feature_id"));
        assertEquals("Categories", feature.getString("feature_name"));
    }

    @Test
    public void accountButtonOpensTheShopProfileFeature() throws Exception {
        Path data = Paths.get(AppTestSupport.dataFileWith("\"menu_type\": \"3\"", "\"menu_type\": \"7\""));
        Files.write(data, new String(Files.readAllBytes(data), StandardCharsets.UTF_8).replace("\"features\": [",
                "\"features\": [{\"app_feature_id\": \"profile\", \"feature_id\": \"35\", \"feature_name\": \"Profile\"},")
                .getBytes(StandardCharsets.UTF_8));
        AppTestSupport.useServer(AppTestSupport.startServer(data.toString()));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainMenuTypeSeven menu = Robolectric.buildActivity(MainMenuTypeSeven.class, shadowOf(splash).getNextStartedActivity()).setup().get();

        menu.findViewById(R.id.menu_shop_profile).performClick();
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainMenuContainerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("35", new JSONObject(opened.getStringExtra("feature_details")).getString("feature_id"));
    }
}
