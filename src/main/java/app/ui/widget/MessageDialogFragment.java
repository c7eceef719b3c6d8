/*
 * Shows a title-and-message dialog with up to two buttons, configured by setting the public fields
 * before show. onCreateView inflates the layout and applies the texts, hiding the title or
 * positive button when its text is empty. PositiveClickListener and NegativeClickListener read the
 * listener and dismiss flags back from this fragment at click time. onStart fixes the window
 * width, and onResume lets an optional ContentBinder restyle the message view. show adds the
 * fragment at most once per tag.
 */
package app.ui.widget;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import common.util.CommonUtils;

import com.dalbevex.djcore.R;

import app.ui.util.AppContext;

public class MessageDialogFragment extends DialogFragment {

    public String title;
    public String message;
    /**
     * 文本展示绑定契约
     */
    public ContentBinder binder;

    public String positiveText;
    public View.OnClickListener positiveListener;
    public String negativeText;
    public View.OnClickListener negativeListener;

    /**
     * Both default to false, so when a listener is set the dialog stays open after the click
     * unless the matching flag is true.
     */
    public boolean dismissOnPositive;
    public boolean dismissOnNegative;

    public TextView titleView;
    public TextView messageView;
    public View marginView;
    public Button positiveButton;
    public Button negativeButton;
    public View dividerView;
    /**
     * Zero keeps the layout's gravity; any other value is applied to the message view.
     */
    public int messageGravity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_common, container, false);
        titleView = view.findViewById(R.id.dialog_title_tv);
        messageView = view.findViewById(R.id.dialog_text_tv);
        dividerView = view.findViewById(R.id.horizontal_divider);
        dividerView = view.findViewById(R.id.vertical_divider);
        positiveButton = view.findViewById(R.id.btn_dialog1);
        negativeButton = view.findViewById(R.id.btn_dialog2);
        marginView = view.findViewById(R.id.marginView);
        // An empty title hides the title view and shows the margin spacer in its place; a
        // non-empty title hides the spacer.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            marginView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.GONE);
            marginView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        if (this.messageGravity != 0) {
            messageView.setGravity(this.messageGravity);
        }
        // With no positive text, the positive button is hidden together with the vertical divider.
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(new PositiveClickListener(this));
        } else {
            dividerView.setVisibility(View.GONE);
            positiveButton.setVisibility(View.GONE);
        }
        // Without negative text, the negative button keeps its layout text and gets no click
        // listener here.
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new NegativeClickListener(this));
        }
        return view;
    }

    /**
     * Returns this so the call can be chained while setting up the dialog.
     */
    public MessageDialogFragment withCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, and only when message is non-empty, so a binder must tolerate
        // being applied more than once.
        if (!TextUtils.isEmpty(message) && binder != null) {
            binder.bind(messageView);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is 806 design pixels converted by CommonUtils.designPxToPx; height wraps the
            // content.
            getDialog().getWindow().setLayout(CommonUtils.designPxToPx(AppContext.getInstance().getApplication(), 806.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String s) {
        // Skips the add when this instance is already added, a fragment with the same tag exists,
        // or the manager is destroyed, so repeated calls do not stack dialogs.
        if (!isAdded() && fragmentManager.findFragmentByTag(s) == null && !fragmentManager.isDestroyed()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(this, s);
            fragmentTransaction.commitAllowingStateLoss();
            // Runs the commit at once, so a second show with the same tag right after finds the
            // fragment and is ignored; commitAllowingStateLoss lets this work even after state was
            // saved.
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Hook called from onResume with the message view when a message is set.
     */
    public interface ContentBinder {
        void bind(TextView textView);
    }

}
