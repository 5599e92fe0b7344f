/*
 * Callback that receives the list position of a tapped vaccine row.
 */
package com.caltario.vaccine.management.adpater;

public interface IItemClickListener {
    void vaccineInfoClick(int position);
}
