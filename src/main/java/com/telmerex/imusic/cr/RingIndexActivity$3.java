package com.telmerex.imusic.cr;

import android.os.Handler;
import android.os.Message;


/**
 * No cases are handled, so every message goes only to the base handler.
 */
public class RingIndexActivity$3 extends Handler {

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        }
    }
}
