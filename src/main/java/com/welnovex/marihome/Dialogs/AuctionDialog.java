/*
 * Bottom sheet for picking one auction filter among three options, built from string resources
 * with values null, "true" and "false". The caller passes a context and the index to preselect,
 * sets a listener, then shows the sheet. onCreateDialog applies the style and expands the sheet
 * once it is shown. onCreateView inflates the layout and builds the three options, marking the
 * preselected one. Done reports the selected option and its index to the listener and closes the
 * sheet. Clear only resets the choice to index 0 and redraws; it notifies no one.
 */
package com.welnovex.marihome.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welnovex.marihome.Constructor.Auction;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Views.AuctionList.AuctionListView;

import java.util.ArrayList;
import java.util.List;

public class AuctionDialog extends BottomSheetDialogFragment {
    private Context context;
    private View view;
    private Button doneBtn, clearBtn;
    /**
     * Index into the three options, so it must be 0, 1 or 2, or marking the default selection
     * throws IndexOutOfBoundsException.
     */
    private int defaultSelected = 0;
    private AuctionListView auctionListView;
    private List<Auction> auctionList = new ArrayList<>();
    /**
     * Optional; Done still closes the sheet when no listener is set, but nothing is reported.
     */
    private AuctionDialogListener auctionDialogListener;

    /**
     * Used only when the system re-creates the sheet, for instance after a rotation; onCreate
     * then closes it, as the caller's arguments and listener are not kept.
     */
    public AuctionDialog() {
    }

    public AuctionDialog(Context context, int defaultSelected) {
        this.context = context;
        this.defaultSelected = defaultSelected;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle runs before super.onCreateDialog because that call builds the dialog with the
        // theme the style sets.
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                // design_bottom_sheet is the Material container that wraps the content; forcing it
                // expanded shows the whole list without dragging.
                FrameLayout bottomSheet =  d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_auction, container);
        findViewById();
        return view;
    }

    private void findViewById() {
        doneBtn = view.findViewById(R.id.done);
        clearBtn = view.findViewById(R.id.clearBtn);
        auctionListView = view.findViewById(R.id.auctionListView);
        // Uses the constructor's context, which is why the sheet needs the two-argument
        // constructor.
        auctionList.add(new Auction(null, context.getResources().getString(R.string.all), false));
        auctionList.add(new Auction("true", context.getResources().getString(R.string.only_auction), false));
        auctionList.add(new Auction("false", context.getResources().getString(R.string.exclude_auction), false));
        // Only the flag is set here; the list view is told the same index when setContent is
        // called at the end.
        auctionList.get(defaultSelected).setSelected(true);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called once for each item whose flag is set, with that item's
                // position; how many are set depends on the list view's selection handling.
                for (int i=0; i< auctionList.size(); i++){
                    if (auctionList.get(i).getSelected()){
                        Auction auction = auctionList.get(i);
                        if (auctionDialogListener != null){
                            auctionDialogListener.selectedAuctionType(auction, i);
                        }
                    }
                }
                // Closes the sheet whether or not anything was reported.
                dismiss();
            }
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (auctionList.size()>0){
                    for (int i=0; i<auctionList.size(); i++){
                        auctionList.get(i).setSelected(false);
                    }
                    // Index 0 is the option with a null value, so clearing returns the filter to
                    // its first choice; the caller learns of it only if Done is pressed
                    // afterwards.
                    auctionList.get(0).setSelected(true);
                    auctionListView.setContent(auctionList, 0);
                }
            }
        });

        // Runs after both click handlers are attached, showing the options with the default index
        // highlighted.
        auctionListView.setContent(auctionList, defaultSelected);
    }

    public void setAuctionDialogListener(AuctionDialogListener listener){
        auctionDialogListener = listener;
    }

    public interface AuctionDialogListener{
        void selectedAuctionType(Auction auction, int position);
    }
}
