package com.calnolin.sk.myapplication;

import android.view.Menu;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpsServer;

import contentserver.ContentServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start under Robolectric, its host here: launches Home, answers the permission request
 * with six results as a user would, and prints what the first screen shows. The content server
 * stand-in serves meanwhile, and the device's player knows the two streams.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class Start {

    @Test
    public void start() throws Exception {
        HttpsServer server = ContentServer.start();
        PlaybackJobsTest.describeStreams();
        Home home = HomeTest.launchHome();
        print("Toolbar menu", home.toolbar.getMenu());
        print("Bottom navigation", Home.bottomNav.getMenu());
        RecyclerView grid = home.findViewById(R.id.recycler_view_wallpaper);
        StringBuilder titles = new StringBuilder("Categories:");
        List<String> texts = HomeTest.texts(grid, R.id.txt1);
        for (int i = 0; i < texts.size(); i++) {
            titles.append(i % 2 == 0 ? "\n  " : " | ").append(texts.get(i));
        }
        System.out.println(titles);
        server.stop(0);
    }

    private static void print(String name, Menu menu) {
        StringBuilder line = new StringBuilder(name + ":");
        for (int i = 0; i < menu.size(); i++) {
            line.append(' ').append(menu.getItem(i).getTitle()).append(i + 1 < menu.size() ? "," : "");
        }
        System.out.println(line);
    }
}
