/*
 * Drives the app inside Robolectric the way a device would. launch and start build activities
 * through their full lifecycle and then call settle, which waits for background work and for what
 * it posts to the main thread. next follows the intent an activity recorded with its shadow, so
 * screens are chained one click at a time. texts walks the window's view tree for what is visible,
 * and reset clears static singleton fields so each test begins from a fresh app state. Callers
 * usually reset, set the bookfair.service.url property, then launch.
 */
package com.dalvenor.exhibition;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dalvenor.exhibition.dataprovider.AdvanceSearchDataProvider;
import com.dalvenor.exhibition.dataprovider.BookDataProvider;
import com.dalvenor.exhibition.dataprovider.BookListDataProvider;
import com.dalvenor.exhibition.dataprovider.PublicationListDataProvider;
import com.dalvenor.exhibition.db.GeneralDao;
import com.dalvenor.exhibition.serviceprovider.BookDBServiceProvider;
import com.dalvenor.exhibition.serviceprovider.BookWebServiceProvider;
import com.dalvenor.exhibition.serviceprovider.PublicationDBServiceProvider;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The host's part under Robolectric: starts activities as a device would, waits for the app's
 * background work, and reads the screen.
 */
public final class Host {

    /**
     * The web service's address on a closed local port: every call to it fails.
     */
    public static final String CLOSED = "http://127.0.0.1:1/bookfair/handler.ashx";

    /**
     * Only static helpers; the class is never instantiated.
     */
    private Host() {
    }

    /**
     * Resolves the manifest's launcher activity, starts it and follows it to the screen it opens.
     */
    public static Activity launch() throws Exception {
        // The launcher activity is read from the manifest, so a change of entry activity needs no
        // change here.
        Context context = RuntimeEnvironment.getApplication();
        // The launcher activity is expected to start another screen at once. If it starts none,
        // next returns null and so does launch.
        return next(start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start, resume and becoming visible. settle
        // then lets the screen's AsyncTasks load data before the caller reads any views.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Starts the activity that the given one asked for, or returns null when it asked for none.
     */
    public static Activity next(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent from the shadow's queue. A second call for the
        // same click therefore finds nothing and returns null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Only explicit intents are followed: the component's class name is loaded and must be an
        // Activity subclass.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /**
     * Lets the app's AsyncTasks finish and the main thread run what they posted, until both are
     * quiet.
     */
    public static void settle() {
        // Five rounds cover work that leads to more work. A task may finish by posting to the main
        // thread, and that code may queue another task; each round drains one such hand-off.
        for (int round = 0; round < 5; round++) {
            CountDownLatch done = new CountDownLatch(1);
            // The serial executor runs tasks one after another, so this latch task runs only after
            // every AsyncTask queued before it has finished.
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            try {
                // await returns false on timeout and the result is ignored, so a hung task delays
                // the test but does not fail it here.
                done.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // idleFor advances the paused main looper's clock by 50 ms and runs what is due,
            // including callbacks that finished tasks posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * The texts a person sees on the activity: shown text views (their hint when empty) and the
     * descriptions of shown images.
     */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false if this view or any ancestor is not visible, so a hidden container
        // stops the walk for its whole subtree.
        if (!view.isShown())
            return;
        CharSequence text = null;
        if (view instanceof TextView) {
            text = ((TextView) view).getText();
            // An empty text view reports its hint instead, which is what a person sees in an empty
            // field.
            if (text.length() == 0)
                text = ((TextView) view).getHint();
        } else if (view.getContentDescription() != null) {
            // Content descriptions are read only for views that are not text views, such as
            // images.
            text = view.getContentDescription();
        }
        // Empty results are skipped. The order is depth-first, each parent before its children.
        if (text != null && text.length() > 0)
            texts.add(text.toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /**
     * Robolectric keeps static fields from one test to the next: the app's singletons start over.
     */
    public static void reset() throws IllegalAccessException {
        // Only the classes listed here are reset. Static state in any other class carries over
        // from test to test.
        Class<?>[] singletons = {BookListDataProvider.class, BookDataProvider.class, AdvanceSearchDataProvider.class,
                PublicationListDataProvider.class, BookDBServiceProvider.class, PublicationDBServiceProvider.class,
                BookWebServiceProvider.class, GeneralDao.class};
        for (Class<?> type : singletons) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static finals cannot be set and primitives cannot hold null, so only static
                // object references are cleared. The next use of each class then starts from null.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
