/*
 * Custom bar with backward, forward and refresh buttons that reports each tap to one optional
 * WebViewButtonListener. initial inflates the layout into this view and registers the bar as the
 * click handler for all three buttons, and onClick dispatches on view id. The owner drives the two
 * navigation buttons through setBackwardButtonCanGo and setForwardButtonCanForward. These set both
 * the text colour and the enabled state, so a disabled button is greyed and sends no clicks. This
 * bar offers no way to disable refresh.
 */
package com.welnovex.marihome.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnovex.marihome.R;

public class WebViewForwardBackwardBar extends ConstraintLayout implements View.OnClickListener {

    private Context context;
    private View view;
    /**
     * Text buttons, so their availability is shown through text colour as well as the enabled
     * state.
     */
    private Button backwardBtn, forwardBtn;
    private ImageButton refreshBtn;

    //接收器
    private WebViewButtonListener webViewButtonListener;

    public WebViewForwardBackwardBar(@NonNull Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public WebViewForwardBackwardBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // attrs reaches only the superclass, and initial gets null in every constructor.
        initial(null);
    }

    public WebViewForwardBackwardBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initial(null);
    }

    private void initial(AttributeSet attrs) {
        view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_webview_forward_backward_bar,this,true);
        backwardBtn = view.findViewById(R.id.backwardBtn);
        backwardBtn.setOnClickListener(this);
        forwardBtn = view.findViewById(R.id.forwardBtn);
        forwardBtn.setOnClickListener(this);
        refreshBtn = view.findViewById(R.id.refreshBtn);
        refreshBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case checks for a listener, so taps made before setWebViewButtonListener are
        // dropped.
        switch (v.getId()) {
            case R.id.backwardBtn: {
                if(webViewButtonListener != null) {
                    webViewButtonListener.backward();
                }
                break;
            }
            case R.id.forwardBtn: {
                if(webViewButtonListener != null) {
                    webViewButtonListener.forward();
                }
                break;
            }
            case R.id.refreshBtn: {
                if(webViewButtonListener != null) {
                    webViewButtonListener.refresh();
                }
                break;
            }
        }
    }

    public void setBackwardButtonCanGo(boolean b) {
        if(b){
            // Colour and enabled flag always change together, keeping look and clickability in
            // step. For example, false gives light grey text and a button whose taps never reach
            // onClick.
            backwardBtn.setTextColor(getResources().getColor(R.color.purple_blue));
            backwardBtn.setEnabled(true);
        }else{
            backwardBtn.setTextColor(getResources().getColor(R.color.light_grey));
            backwardBtn.setEnabled(false);
        }
    }

    /**
     * Same pattern as for the backward button, applied to the forward button.
     */
    public void setForwardButtonCanForward(boolean b) {
        if(b){
            forwardBtn.setTextColor(getResources().getColor(R.color.purple_blue));
            forwardBtn.setEnabled(true);
        }else{
            forwardBtn.setTextColor(getResources().getColor(R.color.light_grey));
            forwardBtn.setEnabled(false);
        }
    }

    public void setWebViewButtonListener(WebViewButtonListener webViewButtonListener) {
        this.webViewButtonListener = webViewButtonListener;
    }

    //接收器
    public interface WebViewButtonListener {
        public void backward();
        public void forward();
        /**
         * No method here disables refresh, so this call can come at any time once a listener is
         * set.
         */
        public void refresh();
    }
}
