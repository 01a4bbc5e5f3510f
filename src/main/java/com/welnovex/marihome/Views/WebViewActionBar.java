/*
 * Custom action bar with back, share and save controls that reports each tap to one optional
 * WebViewActionListener. initial inflates the layout into this view and registers the bar itself
 * as the click handler for all three controls, and onClick chooses the callback by view id. Save
 * is a CheckBox, so its state after the tap is passed to save, and setChecked lets the owner set
 * that state. setButtonVisible shows or hides share and save together and leaves back alone.
 */
package com.welnovex.marihome.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnovex.marihome.R;

public class WebViewActionBar extends ConstraintLayout implements View.OnClickListener {

    //元件
    private Context context;
    private View view;
    private ImageView back;
    private ImageButton shareBtn;
    private CheckBox saveBtn;

    //接收器
    private WebViewActionListener webViewActionListener;

    public WebViewActionBar(@NonNull Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public WebViewActionBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // attrs reaches only the superclass. All three constructors build the same bar.
        initial(null);
    }

    public WebViewActionBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initial(null);
    }

    private void initial(AttributeSet attrs) {
        view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_property_webview_action_bar,this,true);
        back = view.findViewById(R.id.back);
        back.setOnClickListener(this);
        shareBtn = view.findViewById(R.id.shareBtn);
        shareBtn.setOnClickListener(this);
        saveBtn = view.findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(this);
    }

    /**
     * Changing the state this way does not go through onClick, so no save callback is sent.
     */
    public void setChecked(boolean b) {
        saveBtn.setChecked(b);
    }

    @Override
    public void onClick(View v) {
        // Every branch checks for a listener, so taps before setWebViewActionListener are dropped.
        switch (v.getId()) {
            case R.id.back: {
                if(webViewActionListener != null) {
                    webViewActionListener.back();
                }
                break;
            }
            case R.id.shareBtn: {
                if(webViewActionListener != null) {
                    webViewActionListener.share();
                }
                break;
            }
            case R.id.saveBtn: {
                // A CheckBox toggles before its click handler runs, so isChecked already holds the
                // new state. For example, tapping an unchecked box sends save(true).
                if(saveBtn.isChecked()) {
                    if(webViewActionListener != null) {
                        webViewActionListener.save(true);
                    }
                }else{
                    if(webViewActionListener != null) {
                        webViewActionListener.save(false);
                    }
                }
                break;
            }
        }
    }

    /**
     * GONE is used rather than INVISIBLE, so the hidden buttons take no layout space and the
     * remaining views can shift.
     */
    public void setButtonVisible(boolean b) {
        if(b) {
            shareBtn.setVisibility(VISIBLE);
            saveBtn.setVisibility(VISIBLE);
        }else{
            shareBtn.setVisibility(GONE);
            saveBtn.setVisibility(GONE);
        }
    }

    public void setWebViewActionListener(WebViewActionListener webViewActionListener) {
        this.webViewActionListener = webViewActionListener;
    }

    //接收器
    public interface WebViewActionListener  {
        public void back();
        public void share();
        /**
         * Receives the save box's checked state as it is after the tap.
         */
        public void save(boolean checked);
    }
}
