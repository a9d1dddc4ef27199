package com.telmerex.imusic.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/** The player page's lyric view places its lines the same however the lyric size was reached. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // wrapped lines are found by measuring them
public class LyricViewTest {
    private static final String LYRIC = "[00:01.00]第一行\n"
            + "[00:05.00]这一行歌词很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长\n"
            + "[00:09.00]第三行\n"
            + "[00:13.00]这一行歌词也很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长\n";

    private static Object lineOffsets(LyricView view) throws Exception {
        Field field = LyricView.class.getDeclaredField("lineOffsets");
        field.setAccessible(true);
        return field.get(view);
    }

    @Test
    public void changingTheLyricSizeWhilePlayingPlacesLinesAsAFreshLoadDoes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LyricView playing = new LyricView(context, null);
        playing.setLyricStr(LYRIC);
        // The user picks a bigger size and then a smaller one again.
        playing.setRawTextSize(60f);
        playing.setRawTextSize(40f);

        LyricView fresh = new LyricView(context, null);
        fresh.setRawTextSize(40f);
        fresh.setLyricStr(LYRIC);

        assertEquals(lineOffsets(fresh), lineOffsets(playing));
    }
}
