// Stands in for com.bigkoo.pickerview.OptionsPickerView (Android-PickerView, not served by any registry):
// a small working option picker built on NumberPicker wheels.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one item from a list, or an item and one of its sub-items (the second wheel follows the
 * first when linked). Items are shown by their toString(). 确定 reports the chosen positions.
 */
public class OptionsPickerView<T> extends PickerDialog {

    private final NumberPicker mWheel1;
    private final NumberPicker mWheel2;
    private ArrayList<T> mOptions1Items = new ArrayList<>();
    private ArrayList<ArrayList<T>> mOptions2Items;
    private boolean mLinkage;
    private boolean mCyclic1;
    private boolean mCyclic2;
    private int mOption1;
    private int mOption2;
    private OnOptionsSelectListener mListener;

    public OptionsPickerView(Context context) {
        super(context);
        mWheel1 = addWheel();
        mWheel2 = addWheel();
        mWheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mOptions2Items != null && mLinkage) {
                    fillSecond(newVal, 0);
                }
            }
        });
    }

    /** One wheel of items. */
    public void setPicker(ArrayList<T> optionsItems) {
        setPicker(optionsItems, null, false);
    }

    /** Two wheels: options2Items.get(i) holds the sub-items of options1Items.get(i). */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        mOptions1Items = options1Items != null ? options1Items : new ArrayList<T>();
        mOptions2Items = options2Items;
        mLinkage = linkage;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic1 = cyclic;
        mCyclic2 = cyclic;
    }

    /** Per wheel; the third applies to no wheel here, as no caller gives a third list. */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        mCyclic1 = cyclic1;
        mCyclic2 = cyclic2;
    }

    public void setSelectOptions(int option1) {
        mOption1 = option1;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mOption1 = option1;
        mOption2 = option2;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    @Override
    void onShow() {
        fill(mWheel1, texts(mOptions1Items), mOption1, mCyclic1);
        if (mOptions2Items == null) {
            mWheel2.setVisibility(android.view.View.GONE);
        } else {
            mWheel2.setVisibility(android.view.View.VISIBLE);
            fillSecond(mWheel1.getValue(), mOption2);
        }
    }

    private void fillSecond(int option1, int selected) {
        int index = mLinkage ? option1 : 0;
        List<T> items = index < mOptions2Items.size() ? mOptions2Items.get(index) : null;
        fill(mWheel2, texts(items), selected, mCyclic2);
    }

    private static List<String> texts(List<?> items) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                texts.add(String.valueOf(item));
            }
        }
        return texts;
    }

    @Override
    void onConfirm() {
        mOption1 = mWheel1.getValue();
        mOption2 = mOptions2Items == null ? 0 : mWheel2.getValue();
        if (mListener != null) {
            mListener.onOptionsSelect(mOption1, mOption2, 0);
        }
    }

    /** Receives the chosen positions: first wheel, second wheel (0 without one), third (always 0). */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
