/*
 * Checks three framework pieces. DatabaseConfigUtil is run as its own JVM inside a temporary
 * working directory and must write the ORM config for the books table into res/raw. PersianReshape
 * must pick each letter's glyph form from its neighbours. RImageView must wrap its image in a
 * RoundedDrawable once it has a corner radius attribute. The tests share nothing but the
 * TemporaryFolder rule.
 */
package com.dalvenor.exhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.dalvenor.exhibition.db.DatabaseConfigUtil;
import com.dalvenor.framework.components.drawable.RoundedDrawable;
import com.dalvenor.framework.components.ui.imageview.RImageView;
import com.dalvenor.framework.utils.persianutils.PersianReshape;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The ORM config tool and the framework's controls.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void configToolWritesTheBooksTableIntoResRaw() throws Exception {
        // The tool writes to a path relative to its working directory, so res/raw must exist under
        // the folder the process starts in. mkdirs returns false, failing the test, if the
        // directory could not be made.
        File raw = new File(folder.getRoot(), "res/raw");
        assertTrue(raw.mkdirs());
        // A separate JVM with this test's class path runs the tool as a main class, just as from
        // the command line. Its output is discarded so a full pipe cannot block the child, and
        // only the exit code is checked.
        Process tool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), DatabaseConfigUtil.class.getName())
                .directory(folder.getRoot()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        assertEquals(0, tool.waitFor());
        // Each contains check ties one expected entry to the generated text without depending on
        // the order of fields in the file.
        String config = new String(Files.readAllBytes(new File(raw, "ormlite_config.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(config.contains("tableName=books"));
        assertTrue(config.contains("fieldName=title"));
        assertTrue(config.contains("columnName=publication_id"));
    }

    @Test
    public void reshapeGivesEachContextualForm() {
        // A lone letter and the letter at the end of a joined run give different code points, as
        // the first and third results show.
        assertEquals("\uFE8F", PersianReshape.reshape("ب"));
        assertEquals("\uFE91\uFE92\uFE90", PersianReshape.reshape("ببب"));
        // د joins only to the right, so the letter after it starts again.
        assertEquals("\uFE91\uFEAA\uFE8F", PersianReshape.reshape("بدب"));
        assertEquals("\uFB58\uFBFD", PersianReshape.reshape("پی"));
        // A space breaks a run, so each letter beside it takes its lone form again, and the digit
        // passes through unchanged.
        assertEquals("\uFE8F \uFE8F1", PersianReshape.reshape("ب ب1"));
    }

    @Test
    public void cornerRadiusAttributeGivesARoundedDrawable() {
        // The attribute is resolved through the app's R.attr, so the view reads the radius as it
        // would from a layout. setImageDrawable is where the plain BitmapDrawable must come back
        // out as a RoundedDrawable.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.cornerRadius, "10dp").build();
        RImageView view = new RImageView(RuntimeEnvironment.getApplication(), attrs);
        view.setImageDrawable(new BitmapDrawable(null, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        assertTrue(view.getDrawable() instanceof RoundedDrawable);
    }
}
