// Stand-in for chip-navigation-bar's ChipNavigationBar (com.ismaeldivita:chip-navigation-bar), not
// served in any reachable repository: one plain chip (icon over title) per item of the menu resource
// named by the app:cnb_menuResource attribute; a tapped chip becomes the selected one and its id
// goes to the listener.
package com.ismaeldivita.chipnavigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * Every chip shows its title at all times, while the library's chips show only the icon and expand
 * with the title when selected.
 */
public class ChipNavigationBar extends LinearLayout {
    private OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void onItemSelected(int id);
    }

    public ChipNavigationBar(Context context) {
        super(context);
    }

    public ChipNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Looks the attr up by name in the app package, so with no cnb_menuResource attr declared
        // there no chips appear, while the library declares it itself.
        int attr = context.getResources().getIdentifier("cnb_menuResource", "attr", context.getPackageName());
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{attr});
        int menuResource = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        if (menuResource != 0) {
            setMenuResource(menuResource);
        }
    }

    private void setMenuResource(int menuResource) {
        removeAllViews();
        Menu menu = new PopupMenu(getContext(), this).getMenu();
        new MenuInflater(getContext()).inflate(menuResource, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView chip = new TextView(getContext());
            chip.setTag(item.getItemId());
            chip.setText(item.getTitle());
            chip.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            chip.setGravity(Gravity.CENTER);
            chip.setPadding(16, 16, 16, 16);
            chip.setOnClickListener(v -> setItemSelected((int) v.getTag(), true));
            addView(chip, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setItemSelected(int id, boolean isSelected) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView chip = (TextView) getChildAt(i);
            if ((int) chip.getTag() == id || isSelected) {
                boolean selected = (int) chip.getTag() == id && isSelected;
                chip.setSelected(selected);
                chip.setBackgroundColor(selected ? Color.LTGRAY : Color.TRANSPARENT);
            }
        }
        if (isSelected && listener != null) {
            listener.onItemSelected(id);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
