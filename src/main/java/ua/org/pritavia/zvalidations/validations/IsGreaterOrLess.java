/*
 * Checks a field's number against an inclusive limit. build() resolves the message once, showing
 * the limit through the "0.##" pattern, so 60.0 reads "60" and 7.5 reads "7.5". isValid trims the
 * text first and treats anything Double.parseDouble rejects, such as an empty field, as a failure.
 */
package ua.org.pritavia.zvalidations.validations;

import android.content.Context;

import com.obrolin.unionlife.R;

import java.text.DecimalFormat;

import ua.org.pritavia.zvalidations.Validation;

/**
 * The text must be a number at least the limit (greater true) or at most the limit (greater false).
 */
public class IsGreaterOrLess implements Validation {

    private final double limit;
    private final boolean greater;
    private final String message;

    private IsGreaterOrLess(double limit, boolean greater, String message) {
        this.limit = limit;
        this.greater = greater;
        this.message = message;
    }

    public static Validation build(Context context, double limit, boolean greater) {
        String shown = new DecimalFormat("0.##").format(limit);
        return new IsGreaterOrLess(limit, greater,
                context.getString(greater ? R.string.validation_at_least : R.string.validation_at_most, shown));
    }

    @Override
    public boolean isValid(String text) {
        try {
            double value = Double.parseDouble(text.trim());
            // Both bounds are inclusive: with limit 18 and greater true, "18" passes and "17.9"
            // fails. "NaN" parses but fails in either mode, because every comparison with NaN is
            // false.
            return greater ? value >= limit : value <= limit;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public String getErrorMessage() {
        return message;
    }
}
