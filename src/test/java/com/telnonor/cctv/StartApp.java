package com.telnonor.cctv;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.telnonor.cctv.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;


/**
 * The README's start command: starts the launcher activity on a tall screen and prints the tabs
 * and the cells of the first column's first page.
 */
@Config(qualifiers = "w360dp-h3000dp")
public class StartApp extends AppRun {

    @Test
    public void start() throws Exception {
        MainActivity activity = startApp();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        StringBuilder tabTexts = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabTexts.append(' ').append(tabs.getTabAt(i).getText());
        }
        System.out.println(tabTexts);
        RecyclerView list = list(page(activity, 0));
        waitFor(() -> list.getChildCount() > 0 && list.getChildCount() == list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Cell " + i + ": " + texts(list.getChildAt(i)));
        }
    }
}
