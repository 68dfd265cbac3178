/*
 * Stand-in for the messenger core's UniversalRecyclerView under its obfuscated name: a list whose
 * rows the screen fills through a callback (v1 is its adapter) and whose taps report the row, its
 * view, position and the touch point.
 */
package org.telegram.ui.Components;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.telegram.ui.ActionBar.BaseFragment;

import java.util.ArrayList;

public class RU extends mG {

    public interface FillItems {
        void fill(ArrayList<sU> items, GU adapter);
    }

    public interface OnClick {
        void onClick(sU item, View view, int position, float x, float y);
    }

    public interface OnLongClick {
        boolean onLongClick(sU item, View view, int position, float x, float y);
    }

    public final GU v1;
    private float touchX, touchY;

    public RU(BaseFragment fragment, FillItems fillItems, OnClick onClick, OnLongClick onLongClick) {
        super(fragment.getContext());
        setLayoutManager(new LinearLayoutManager(getContext()));
        v1 = new GU(this, fragment.getCurrentAccount(), fillItems, fragment.getResourceProvider());
        setAdapter(v1);
        setHideIfEmpty(false);
        v1.D(false);
        if (onClick != null) {
            setOnItemClickListener((OnItemClickListener) (view, position) -> onClick.onClick(v1.getItem(position), view, position, touchX - view.getX(), touchY - view.getY()));
        }
        if (onLongClick != null) {
            setOnItemLongClickListener((view, position) -> onLongClick.onLongClick(v1.getItem(position), view, position, touchX - view.getX(), touchY - view.getY()));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchX = ev.getX();
        touchY = ev.getY();
        return super.dispatchTouchEvent(ev);
    }
}
