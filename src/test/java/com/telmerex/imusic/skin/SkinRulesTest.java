/*
 * Exercises the skin singleton against real files: tests write a skin.xml into the folder the
 * manager names for an id, apply it, read back the parsed style, and remove it. Size strings go
 * through Utils.parserNumber under the xhdpi qualifier, where one dp is two px. The singleton is
 * shared across tests, so each test that applies a skin also removes it.
 */
package com.telmerex.imusic.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The skin rules: a downloaded skin folder is applied and remembered, removing it deletes the
 * whole folder, a skin without its skin.xml falls back to the built-in one, sizes in a skin
 * file are converted between px and dp, and the skin loader's round badge is an oval.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "xhdpi")
public class SkinRulesTest {

    @Test
    public void aSkinFolderIsAppliedRememberedAndRemovedWhole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SkinManager skins = SkinManager.getInstance();
        // The folder comes from the manager itself, so skin.xml lands exactly where applyTheme
        // looks for it.
        File folder = new File(skins.getSkinPath(app, "5"));
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "skin.xml"))) {
            out.write(("<theme name=\"red\" version=\"1\"><style name=\"TEXT_1\"><textColor>0xFFFF0000</textColor>"
                    + "<textSize>15</textSize></style></theme>").getBytes("UTF-8"));
        }
        skins.applyTheme(app, "5");
        assertEquals("5", skins.getDefaultSkinId(app));
        // Compared as a positive long, so the parsed colour must keep all 32 bits rather than
        // turning negative.
        assertEquals(0xFFFF0000L, skins.getSkinInfo("TEXT_1").textColor);

        // Removal deletes the folder itself; applying the same id afterwards finds no skin.xml and
        // falls back to the built-in skin, whose TEXT_1 colour is checked below.
        skins.removeTheme(app, "5");
        assertFalse(folder.exists());
        skins.applyTheme(app, "5");
        assertEquals(SkinManager.INTERNAL_SKIN_NAME, skins.getDefaultSkinId(app));
        assertEquals(0xFF212121L, skins.getSkinInfo("TEXT_1").textColor);
    }

    @Test
    public void skinSizesAreConvertedBetweenPxAndDp() {
        Application app = RuntimeEnvironment.getApplication();
        // At xhdpi the density is 2: 20dp becomes 40 px and 20px becomes 10 dp, while a matching
        // unit or a bare number comes back unchanged.
        assertEquals(40, Utils.parserNumber(app, "20dp", "px"));
        assertEquals(10, Utils.parserNumber(app, "20px", "dp"));
        assertEquals(20, Utils.parserNumber(app, "20px", "px"));
        assertEquals(20, Utils.parserNumber(app, "20", "dp"));
    }

    @Test
    public void aListStyledWithAnOpaqueSelectorAndOneMarginGetsBoth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SkinManager skins = SkinManager.getInstance();
        File folder = new File(skins.getSkinPath(app, "6"));
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "skin.xml"))) {
            out.write(("<theme name=\"dark\" version=\"1\"><style name=\"LIST_1\"><selector>0xFF000000</selector>"
                    + "<margin>10</margin></style></theme>").getBytes("UTF-8"));
        }
        skins.applyTheme(app, "6");
        try {
            ListView list = new ListView(app);
            // Giving the list a FrameLayout parent gives it MarginLayoutParams; a view with no
            // parent has null layout params and no margin to set.
            new FrameLayout(app).addView(list, new FrameLayout.LayoutParams(100, 100));
            skins.setStyle(list, "LIST_1");
            assertEquals(0xFF000000, ((ColorDrawable) list.getSelector()).getColor());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) list.getLayoutParams();
            // One unitless margin of 10 lands on every side checked, left and bottom alike.
            assertEquals(10, params.leftMargin);
            assertEquals(10, params.bottomMargin);
        } finally {
            // Removing skin 6 in finally keeps its folder from staying on disk even when an
            // assertion fails.
            skins.removeTheme(app, "6");
        }
    }

    @Test
    public void aSizeWithoutDigitsIsNoNumber() {
        Application app = RuntimeEnvironment.getApplication();
        // With no digits, even for the empty string, the parser returns Integer.MAX_VALUE instead
        // of throwing.
        assertEquals(Integer.MAX_VALUE, Utils.parserNumber(app, "dp", "px"));
        assertEquals(Integer.MAX_VALUE, Utils.parserNumber(app, "", "px"));
    }

    @Test
    public void theLoadersBadgeIsAnOval() {
        // Fully qualified because the loader's SkinManager shares its simple name with this
        // package's SkinManager.
        GradientDrawable badge = com.telmerex.imusic.skinmanager.loader.SkinManager.getInstance().getOVALDrawable(0xFFE53935);
        assertEquals(GradientDrawable.OVAL, badge.getShape());
        assertTrue(badge.getColor().getDefaultColor() == 0xFFE53935);
    }
}
