package ua.org.pritavia.zvalidations;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * An input field with the rules its text must pass, checked in the order they were added.
 */
public class Field {

    private final EditText textView;
    private final List<Validation> validations = new ArrayList<>();

    private Field(EditText textView) {
        this.textView = textView;
    }

    public static Field using(EditText textView) {
        return new Field(textView);
    }

    public Field validate(Validation validation) {
        validations.add(validation);
        return this;
    }

    /**
     * The first rule the text breaks, or null when it passes them all.
     */
    ValidationResult check() {
        String text = textView.getText().toString();
        for (Validation validation : validations) {
            if (!validation.isValid(text)) {
                return new ValidationResult(textView, validation.getErrorMessage());
            }
        }
        return null;
    }
}
