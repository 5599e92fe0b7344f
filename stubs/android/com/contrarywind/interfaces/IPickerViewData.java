/*
 * Stand-in for Android-PickerView's item interface (the library is not served): the text an
 * options picker shows for an item.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
