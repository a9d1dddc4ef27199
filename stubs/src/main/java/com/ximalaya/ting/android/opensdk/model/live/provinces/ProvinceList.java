// Stand-in for the audiobook/radio SDK's ProvinceList.
package com.ximalaya.ting.android.opensdk.model.live.provinces;

import java.util.List;

public class ProvinceList {
    private List<Province> provinceList;

    public List<Province> getProvinceList() { return provinceList; }
}
