/*
 * Shows each validation error as a short red Snackbar with centered white text, attached to the
 * failing field's view. Every Snackbar it shows is kept, so clear can dismiss them all at once.
 */
package ua.org.pritavia.zvalidations;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Renderer to render validation errors as a Snackbar
 */

public class SnackBarValidationFailedRenderer implements ValidationFailedRenderer {

    /**
     * Grows by one with each showErrorMessage call and is emptied only by clear.
     */
    private List<Snackbar> mTsnackbar = new ArrayList<>();
    private Context mContext;

    public SnackBarValidationFailedRenderer(Context context) {
        mContext = context;
    }

    @Override
    public void showErrorMessage(ValidationResult validationResult) {

        Snackbar snackbar = Snackbar
                .make(validationResult.getTextView(), validationResult.getMessage(), Snackbar.LENGTH_SHORT);


        snackbar.setActionTextColor(Color.WHITE);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.RED);
        TextView textView = sbView.findViewById(com.androidadvance.topsnackbar.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        snackbar.show();

        mTsnackbar.add(snackbar);

        snackbar.show();
    }

    @Override
    public void clear() {
        // Dismisses each tracked Snackbar, then empties the list so the next clear does not touch
        // them again.
        for (Snackbar snackbar : mTsnackbar) {
            snackbar.dismiss();
        }
        mTsnackbar.clear();
    }
}
