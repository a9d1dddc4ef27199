/*
 * Robolectric unit tests of CloudMusicAdapter's check flags, built on files(n), which makes n
 * cloud files with ids from 1 upward. resetCheckList sizes the flag list to the current data, with
 * every flag unchecked, and setCheckList sets the flag at one position. getCheckCount counts the
 * true flags. checkAll and cancelCheckAll change every flag but keep one flag per file. Calling
 * resetCheckList after setData resizes the flags to the new data.
 */
package com.telmerex.imusic.controller.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cn21.sdk.ecloud.netapi.bean.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The batch-manage list keeps one check flag per file, by position; the screen picks the checked
 * files by matching flags to files by index.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CloudMusicAdapterTest {

    /**
     * Builds n files with ids i + 1 and names song0.mp3 upward. Only ids and names are filled in,
     * which is all the adapter's flags need.
     */
    private static List<File> files(int n) {
        List<File> list = new ArrayList<File>();
        for (int i = 0; i < n; i++) {
            File f = new File();
            f.id = i + 1;
            f.name = "song" + i + ".mp3";
            list.add(f);
        }
        return list;
    }

    @Test
    public void resetGivesOneUncheckedFlagPerFile() {
        // The flags are prepared by resetCheckList before they are read, giving 3 flags and a
        // count of 0 for 3 files.
        CloudMusicAdapter adapter = new CloudMusicAdapter(RuntimeEnvironment.getApplication(), files(3));
        adapter.resetCheckList();
        assertEquals(3, adapter.getCheckList().size());
        assertEquals(0, adapter.getCheckCount());
    }

    @Test
    public void checkingRowsCountsOnlyCheckedOnes() {
        CloudMusicAdapter adapter = new CloudMusicAdapter(RuntimeEnvironment.getApplication(), files(3));
        adapter.resetCheckList();
        // Checking positions 0 and 2 gives a count of 2. Unchecking position 0 lowers it to 1, so
        // the count follows the flags and not the number of calls.
        adapter.setCheckList(0, true);
        adapter.setCheckList(2, true);
        assertEquals(2, adapter.getCheckCount());
        assertTrue(adapter.getCheckList().get(2));
        assertFalse(adapter.getCheckList().get(1));
        adapter.setCheckList(0, false);
        assertEquals(1, adapter.getCheckCount());
    }

    @Test
    public void checkAllAndCancelCoverEveryFile() {
        List<File> list = files(4);
        CloudMusicAdapter adapter = new CloudMusicAdapter(RuntimeEnvironment.getApplication(), list);
        // No reset comes before checkAll here, and it still gives a count equal to the 4 files.
        adapter.checkAll();
        assertEquals(list.size(), adapter.getCheckCount());
        adapter.cancelCheckAll();
        assertEquals(0, adapter.getCheckCount());
        assertEquals(list.size(), adapter.getCheckList().size());
    }

    @Test
    public void newDataResetsToItsOwnLength() {
        CloudMusicAdapter adapter = new CloudMusicAdapter(RuntimeEnvironment.getApplication(), files(2));
        adapter.checkAll();
        // Two files start out checked. After new data of 5 files, resetCheckList gives 5 unchecked
        // flags, so the old flags do not carry over to the new data.
        adapter.setData(files(5));
        adapter.resetCheckList();
        assertEquals(5, adapter.getCheckList().size());
        assertEquals(0, adapter.getCheckCount());
    }
}
