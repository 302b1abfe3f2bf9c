/*
 * Checks the map menu, the about page's links, and how RScalableImageView fits and moves its
 * image. shown maps the drawable's intrinsic bounds through the view's image matrix to get the
 * rectangle actually drawn. view builds a 400 by 600 view holding a bitmap of a chosen size. touch
 * builds multi-pointer MotionEvents and passes them straight to onTouchEvent. The gesture test is
 * therefore an ordered sequence of down, pointer-down, moves and pointer-up events on one view.
 */
package com.dalvenor.exhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.dalvenor.exhibition.activities.about.AboutActivity;
import com.dalvenor.exhibition.activities.map.MapMenuActivity;
import com.dalvenor.framework.components.ui.imageview.scalableimageview.RScalableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Maps, the about page, and the scalable image view that shows the maps.
 */
@RunWith(RobolectricTestRunner.class)
public class MapAboutTest {

    @Test
    public void eachMapOpensFittedIntoTheView() throws Exception {
        Activity menu = Host.start(MapMenuActivity.class, new Intent());
        int[] buttons = {R.id.activity_map_menu_city_map, R.id.activity_map_menu_exhibition_map, R.id.activity_map_menu_metro_map};
        int[] maps = {R.drawable.google_map, R.drawable.floor_plan, R.drawable.metro_map};
        // buttons and maps line up by index, and each click's intent must carry the matching
        // drawable id in the map extra.
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            Activity map = Host.next(menu);
            assertEquals(maps[i], map.getIntent().getIntExtra("map", 0));
            RScalableImageView view = (RScalableImageView) map.findViewById(R.id.activity_map_imageview);
            RectF shown = shown(view);
            // Fitted means the image lies inside the view, with half a pixel allowed for float
            // rounding. The next check adds that it also reaches the view's edges along at least
            // one side.
            assertTrue(view.getWidth() > 0 && shown.width() <= view.getWidth() + 0.5f && shown.height() <= view.getHeight() + 0.5f);
            assertTrue(Math.abs(shown.width() - view.getWidth()) < 0.5f || Math.abs(shown.height() - view.getHeight()) < 0.5f);
        }
    }

    @Test
    public void eachLinkOpensItsAddress() {
        Activity about = Host.start(AboutActivity.class, new Intent());
        // Each link click records an ACTION_VIEW intent on the about activity, whose data string
        // must match exactly.
        about.findViewById(R.id.activity_about_nozha_url).performClick();
        Intent maker = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maker.getAction());
        assertEquals("http://maker.example", maker.getDataString());
        about.findViewById(R.id.activity_about_exhibition_url).performClick();
        assertEquals("http://exhibition.example:9000/", shadowOf(about).getNextStartedActivity().getDataString());
    }

    private static RectF shown(RScalableImageView view) {
        Drawable drawable = view.getDrawable();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // mapRect transforms the rectangle in place, giving the drawn rectangle in view
        // coordinates.
        view.getImageMatrix().mapRect(rect);
        return rect;
    }

    private static RScalableImageView view(int imageWidth, int imageHeight) {
        RScalableImageView view = new RScalableImageView(RuntimeEnvironment.getApplication());
        // Laying out the view directly gives it a 400 by 600 size without a parent, so the fit is
        // worked out against known numbers.
        view.layout(0, 0, 400, 600);
        Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        view.setImageDrawable(new BitmapDrawable(null, bitmap), null, -1, -1);
        return view;
    }

    @Test
    public void fitIfBiggerScalesALargeImageDownAndCentresASmallOne() {
        // 800x1200 has the view's 2:3 ratio and scales by 0.5 to fill it. 600x1200 is limited by
        // height; scale 0.5 gives 300x600, centred with 50 on each side. 100x200 is smaller than
        // the view, keeps its size and is centred at (150, 200).
        assertEquals(new RectF(0, 0, 400, 600), shown(view(800, 1200)));
        assertEquals(new RectF(50, 0, 350, 600), shown(view(600, 1200)));
        assertEquals(new RectF(150, 200, 250, 400), shown(view(100, 200)));
    }

    @Test
    public void pinchZoomsWithinTheBoundsAndDragPans() {
        RScalableImageView view = view(800, 1200);
        // Two fingers start 200 apart, at x 100 and x 300.
        touch(view, MotionEvent.ACTION_DOWN, 100, 300);
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300, 300, 300);
        // Spreading them to 400 apart doubles the distance, so the scale goes from 1 to 2.
        touch(view, MotionEvent.ACTION_MOVE, 0, 300, 400, 300);
        assertEquals(2f, view.getScale(), 0.001f);
        // A 20-pixel gap would shrink the image far below the fitted size, but the scale stops at
        // 1.
        touch(view, MotionEvent.ACTION_MOVE, 190, 300, 210, 300);
        assertEquals(1f, view.getScale(), 0.001f);
        // A 4000-pixel gap is 20 times the first gap, but the scale stops at 4.
        touch(view, MotionEvent.ACTION_MOVE, -1800, 300, 2200, 300);
        assertEquals(4f, view.getScale(), 0.001f);

        // With no index bits, POINTER_UP lifts pointer 0. The finger left down is the one at
        // (2200, 300), and moving it to (2150, 280) is a drag of (-50, -20), which the image
        // follows exactly.
        touch(view, MotionEvent.ACTION_POINTER_UP, -1800, 300, 2200, 300);
        RectF before = shown(view);
        touch(view, MotionEvent.ACTION_MOVE, 2150, 280);
        RectF after = shown(view);
        assertEquals(-50f, after.left - before.left, 0.001f);
        assertEquals(-20f, after.top - before.top, 0.001f);
    }

    private static void touch(RScalableImageView view, int action, float... xy) {
        // Coordinates come as x, y pairs, one pair per pointer; an odd trailing value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Pointer ids are the array indices. Times, meta state and flags are zero and precision is
        // 1, so the view sees only the action, the ids and the coordinates.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
