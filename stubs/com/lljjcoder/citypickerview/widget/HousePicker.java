// Stand-in for the house variant of lljjcoder's citypickerview (HousePicker): two or three wheels
// of caller-given values (e.g. room / hall / toilet, or floor / total floors) in a popup. 确定
// hands the shown values to onSelected (first, second, third; the third is "" when its wheel is
// hidden); 取消 or back calls onCancel. The look settings (item count, padding) are kept only.
package com.lljjcoder.citypickerview.widget;

import android.content.Context;
import android.graphics.Color;

public class HousePicker {

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);

        void onCancel();
    }

    private final Builder b;
    private OnCityItemClickListener listener;
    private WheelPopup popup;

    private HousePicker(Builder builder) {
        this.b = builder;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        popup = new WheelPopup(b.context, b.title, b.titleTextColor, b.backgroundPop, 3, b.textSize, b.textColor,
                new boolean[]{b.firstCyclic, b.secondCyclic, b.thirdCyclic}, new WheelPopup.Callback() {
            @Override
            public void onWheelChanged(int wheel, int index) {
            }

            @Override
            public void onConfirm() {
                if (listener != null) {
                    String third = b.showThirdly ? popup.value(2) : "";
                    listener.onSelected(popup.value(0), popup.value(1), third);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        popup.setValues(0, b.firstDatas, b.first);
        popup.setValues(1, b.secondDatas, b.second);
        popup.setValues(2, b.showThirdly ? b.thirdlyDatas : null, b.thirdly);
        popup.setWheelVisible(2, b.showThirdly);
        popup.show();
    }

    public static class Builder {
        private final Context context;
        private String title = "";
        private String titleTextColor = "#000000";
        private int backgroundPop = 0xa0000000;
        private boolean showThirdly = true;
        private String[] firstDatas;
        private String[] secondDatas;
        private String[] thirdlyDatas;
        private String first;
        private String second;
        private String thirdly;
        private int textSize = 16;
        private int textColor = Color.BLACK;
        private boolean firstCyclic = true;
        private boolean secondCyclic = true;
        private boolean thirdCyclic = true;
        private int visibleItemsCount = 5;
        private int itemPadding = 5;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleTextColor(String color) {
            this.titleTextColor = color;
            return this;
        }

        public Builder backgroundPop(int color) {
            this.backgroundPop = color;
            return this;
        }

        public Builder showThirdly(boolean show) {
            this.showThirdly = show;
            return this;
        }

        public Builder firstDatas(String[] datas) {
            this.firstDatas = datas;
            return this;
        }

        public Builder secondDatas(String[] datas) {
            this.secondDatas = datas;
            return this;
        }

        public Builder thirdlyDatas(String[] datas) {
            this.thirdlyDatas = datas;
            return this;
        }

        public Builder first(String value) {
            this.first = value;
            return this;
        }

        public Builder second(String value) {
            this.second = value;
            return this;
        }

        public Builder thirdly(String value) {
            this.thirdly = value;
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

        /** Whether the first wheel wraps around. */
        public Builder provinceCyclic(boolean cyclic) {
            this.firstCyclic = cyclic;
            return this;
        }

        /** Whether the second wheel wraps around. */
        public Builder cityCyclic(boolean cyclic) {
            this.secondCyclic = cyclic;
            return this;
        }

        /** Whether the third wheel wraps around. */
        public Builder districtCyclic(boolean cyclic) {
            this.thirdCyclic = cyclic;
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

        public HousePicker build() {
            return new HousePicker(this);
        }
    }
}
