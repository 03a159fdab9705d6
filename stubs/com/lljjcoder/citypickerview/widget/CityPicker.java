// Stand-in for lljjcoder's citypickerview CityPicker: province / city / district wheels in a popup,
// over a small built-in list (a few provinces, with a few cities and districts each, and a sample
// postcode per district). Turning a wheel refills the wheels after it. 确定 hands onSelected the
// province, city, district and the district's postcode; 取消 or back calls onCancel. A preset not in
// the list selects the first entry. The look settings (item count, padding) are kept only.
package com.lljjcoder.citypickerview.widget;

import android.content.Context;
import android.graphics.Color;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each AREAS row is nested once, in the static block, into the ordered TREE of province, city,
 * district and postcode. show() makes a three-wheel WheelPopup, fills wheel 0 with the provinces
 * and then cascades through fillCities and fillDistricts. Each of those reads the values the
 * earlier wheels now show, so they must run in that order. A wheel change from the callback
 * refills the later wheels with no preset. On confirm, the postcode is looked up in TREE, giving
 * "" for a combination that is not there. The province(), city() and district() presets take
 * effect only at the next show().
 */
public class CityPicker {

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);

        void onCancel();
    }

    /** province, city, district, postcode (sample data). */
    private static final String[][] AREAS = {
            {"北京市", "北京市", "东城区", "100010"},
            {"北京市", "北京市", "西城区", "100032"},
            {"北京市", "北京市", "朝阳区", "100020"},
            {"北京市", "北京市", "海淀区", "100080"},
            {"北京市", "北京市", "昌平区", "102200"},
            {"上海市", "上海市", "黄浦区", "200001"},
            {"上海市", "上海市", "徐汇区", "200030"},
            {"上海市", "上海市", "杨浦区", "200082"},
            {"上海市", "上海市", "浦东新区", "200120"},
            {"广东省", "广州市", "越秀区", "510030"},
            {"广东省", "广州市", "海珠区", "510220"},
            {"广东省", "广州市", "天河区", "510630"},
            {"广东省", "深圳市", "罗湖区", "518001"},
            {"广东省", "深圳市", "福田区", "518048"},
            {"广东省", "深圳市", "南山区", "518052"},
            {"江苏省", "南京市", "玄武区", "210018"},
            {"江苏省", "南京市", "鼓楼区", "210009"},
            {"江苏省", "南京市", "江宁区", "211100"},
            {"江苏省", "苏州市", "姑苏区", "215031"},
            {"江苏省", "苏州市", "吴中区", "215128"},
            {"浙江省", "杭州市", "上城区", "310002"},
            {"浙江省", "杭州市", "西湖区", "310013"},
            {"浙江省", "杭州市", "滨江区", "310051"},
            {"浙江省", "宁波市", "海曙区", "315000"},
            {"浙江省", "宁波市", "鄞州区", "315100"},
            {"湖北省", "武汉市", "江汉区", "430015"},
            {"湖北省", "武汉市", "武昌区", "430061"},
            {"湖北省", "武汉市", "洪山区", "430070"},
            {"四川省", "成都市", "锦江区", "610021"},
            {"四川省", "成都市", "青羊区", "610031"},
            {"四川省", "成都市", "武侯区", "610041"},
    };

    /** province -> city -> district -> postcode, in list order. */
    private static final Map<String, Map<String, Map<String, String>>> TREE = new LinkedHashMap<>();

    static {
        for (String[] a : AREAS) {
            Map<String, Map<String, String>> cities = TREE.get(a[0]);
            if (cities == null) {
                cities = new LinkedHashMap<>();
                TREE.put(a[0], cities);
            }
            Map<String, String> districts = cities.get(a[1]);
            if (districts == null) {
                districts = new LinkedHashMap<>();
                cities.put(a[1], districts);
            }
            districts.put(a[2], a[3]);
        }
    }

    private final Builder b;
    private String province;
    private String city;
    private String district;
    private OnCityItemClickListener listener;
    private WheelPopup popup;

    private CityPicker(Builder builder) {
        this.b = builder;
        this.province = builder.province;
        this.city = builder.city;
        this.district = builder.district;
    }

    /** Presets the province shown when the popup next opens. */
    public CityPicker province(String province) {
        this.province = province;
        return this;
    }

    public CityPicker city(String city) {
        this.city = city;
        return this;
    }

    public CityPicker district(String district) {
        this.district = district;
        return this;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        popup = new WheelPopup(b.context, "选择地区", b.titleTextColor, b.backgroundPop, 3, b.textSize, b.textColor,
                new boolean[]{b.provinceCyclic, b.cityCyclic, b.districtCyclic}, new WheelPopup.Callback() {
            @Override
            public void onWheelChanged(int wheel, int index) {
                if (wheel == 0) {
                    fillCities(null, null);
                } else if (wheel == 1) {
                    fillDistricts(null);
                }
            }

            @Override
            public void onConfirm() {
                String p = popup.value(0);
                String c = popup.value(1);
                String d = popup.value(2);
                String zip = postcode(p, c, d);
                if (listener != null) {
                    listener.onSelected(p, c, d, zip);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        popup.setValues(0, TREE.keySet().toArray(new String[0]), province);
        fillCities(city, district);
        popup.show();
    }

    private void fillCities(String selectedCity, String selectedDistrict) {
        Map<String, Map<String, String>> cities = TREE.get(popup.value(0));
        popup.setValues(1, cities != null ? cities.keySet().toArray(new String[0]) : null, selectedCity);
        fillDistricts(selectedDistrict);
    }

    private void fillDistricts(String selectedDistrict) {
        Map<String, Map<String, String>> cities = TREE.get(popup.value(0));
        Map<String, String> districts = cities != null ? cities.get(popup.value(1)) : null;
        popup.setValues(2, districts != null ? districts.keySet().toArray(new String[0]) : null, selectedDistrict);
    }

    private static String postcode(String p, String c, String d) {
        Map<String, Map<String, String>> cities = TREE.get(p);
        Map<String, String> districts = cities != null ? cities.get(c) : null;
        String zip = districts != null ? districts.get(d) : null;
        return zip != null ? zip : "";
    }

    public static class Builder {
        private final Context context;
        private String titleTextColor = "#000000";
        private int backgroundPop = 0xa0000000;
        private String province;
        private String city;
        private String district;
        private int textSize = 16;
        private int textColor = Color.BLACK;
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private int visibleItemsCount = 5;
        private int itemPadding = 5;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder titleTextColor(String color) {
            this.titleTextColor = color;
            return this;
        }

        public Builder backgroundPop(int color) {
            this.backgroundPop = color;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder textSize(int sp) {
            this.textSize = sp;
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            this.visibleItemsCount = count;
            return this;
        }

        public Builder itemPadding(int padding) {
            this.itemPadding = padding;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
