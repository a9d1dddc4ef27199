// Stand-in for the audiobook/radio SDK's RadioList: one page of radio stations.
package com.ximalaya.ting.android.opensdk.model.live.radio;

import java.util.List;

public class RadioList {
    private List<Radio> radios;

    public List<Radio> getRadios() { return radios; }
}
