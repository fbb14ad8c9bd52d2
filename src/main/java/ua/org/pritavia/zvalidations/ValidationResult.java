package ua.org.pritavia.zvalidations;

import android.widget.TextView;

/**
 * A failed validation: the field that failed and the message to show for it.
 */
public class ValidationResult {

    private final TextView textView;
    private final String message;

    public ValidationResult(TextView textView, String message) {
        this.textView = textView;
        this.message = message;
    }

    public TextView getTextView() {
        return textView;
    }

    public String getMessage() {
        return message;
    }
}
