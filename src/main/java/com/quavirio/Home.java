/*
 * Tab container activity that builds five tabs: Available, Active, Awarded, Declined and History.
 * Each tab hosts its own activity through an intent and has a text label and a drawable indicator.
 * The most recently created instance is also kept in a static field, so other code can reach it
 * through getInstance.
 */
package com.quavirio;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.quavirio.goldsnation.R;

/**
 * this class defines the top level tabs for the home activity
 */
public class Home extends TabActivity {

    /**
     * Set in onCreate and never cleared. It is null before the first onCreate, and after that it
     * can point to a finished Home until another one is created.
     */
    private static Home instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // requestWindowFeature must run before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.home_tabs);


        // Tabs appear in the order they are added, and the tag given to newTabSpec is the name
        // used to select a tab by tag.
        TabHost tabHost = getTabHost();
        Resources res = getResources();

        // TAB1 - Available
        TabSpec tab1 = tabHost.newTabSpec("Available");
        Intent tab1Intent = new Intent(this, Available.class);
        tab1.setContent(tab1Intent);
        tab1.setIndicator("Available", res.getDrawable(R.drawable.tab_available_off));
        tabHost.addTab(tab1);


        // TAB 2 - Active
        TabSpec tab2 = tabHost.newTabSpec("Active");
        Intent tab2Intent = new Intent(this, Active.class);
        tab2.setContent(tab2Intent);
        tab2.setIndicator("Active", res.getDrawable(R.drawable.tab_active_off));
        tabHost.addTab(tab2);


        // TAB 3 - AWARDED
        TabSpec tab3 = tabHost.newTabSpec("Awarded");
        Intent tab3Intent = new Intent(this, Awarded.class);
        tab3.setContent(tab3Intent);
        tab3.setIndicator("Awarded", res.getDrawable(R.drawable.tab_awarded_off));
        tabHost.addTab(tab3);


        // TAB 4 - DECLINED
        TabSpec tab4 = tabHost.newTabSpec("Declined");
        Intent tab4Intent = new Intent(this, Declined.class);
        tab4.setContent(tab4Intent);
        tab4.setIndicator("Declined", res.getDrawable(R.drawable.tab_declined_off));
        tabHost.addTab(tab4);


        // TAB 5 - HISTORY
        TabSpec tab5 = tabHost.newTabSpec("History");
        Intent tab5Intent = new Intent(this, History.class);
        tab5.setContent(tab5Intent);
        tab5.setIndicator("History", res.getDrawable(R.drawable.tab_history_off));
        tabHost.addTab(tab5);
    }


    public static Home getInstance()
    {
        return instance;
    }
}
