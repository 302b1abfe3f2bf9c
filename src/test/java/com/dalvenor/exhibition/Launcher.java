/*
 * Runs as a Robolectric test only so that the app has a host. It starts BookServiceStub on a free
 * port with the catalogue file and points the bookfair.service.url property at it. It then
 * launches the app and prints the class and visible texts of the screen reached.
 */
package com.dalvenor.exhibition;

import android.app.Activity;

import bookfair.BookServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

/**
 * The app's start under Robolectric, its host: starts the web service's stand-in and points
 * bookfair.service.url at it, launches the app as a device does and prints the screen reached.
 * Run by the README's start command; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        // Port 0 lets the service pick a free port, which start returns. The catalogue path is
        // relative to the working directory.
        int port = new BookServiceStub(Paths.get("stubs/catalogue.tsv")).start(0);
        System.setProperty("bookfair.service.url", "http://127.0.0.1:" + port + "/bookfair/handler.ashx");
        Activity screen = Host.launch();
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : Host.texts(screen))
            System.out.println("  " + text);
    }
}
