/*
 * Rejects blank text. trim() strips leading and trailing white space, so "   " fails while " 5 "
 * passes. The message is read from resources once, in build(), so a later change of app language
 * does not reach it.
 */
package ua.org.pritavia.zvalidations.validations;

import android.content.Context;

import com.obrolin.unionlife.R;

import ua.org.pritavia.zvalidations.Validation;

/**
 * The text must hold something other than white space.
 */
public class NotEmpty implements Validation {

    private final String message;

    private NotEmpty(String message) {
        this.message = message;
    }

    public static Validation build(Context context) {
        return new NotEmpty(context.getString(R.string.validation_not_empty));
    }

    @Override
    public boolean isValid(String text) {
        return !text.trim().isEmpty();
    }

    @Override
    public String getErrorMessage() {
        return message;
    }
}
