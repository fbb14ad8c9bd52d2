package ua.org.pritavia.zvalidations;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields checked in the order they were added. The first failure is shown as a Snackbar and its
 * field takes the focus and the keyboard; when all pass, the keyboard is hidden.
 */
public class Form {

    private final Activity activity;
    private final List<Field> fields = new ArrayList<>();
    private final ValidationFailedRenderer renderer;

    public Form(Activity activity) {
        this.activity = activity;
        renderer = new SnackBarValidationFailedRenderer(activity);
    }

    public void addField(Field field) {
        fields.add(field);
    }

    public boolean isValid() {
        for (Field field : fields) {
            ValidationResult result = field.check();
            if (result != null) {
                renderer.clear();
                renderer.showErrorMessage(result);
                result.getTextView().requestFocus();
                FormUtils.showKeyboard(activity, result.getTextView());
                return false;
            }
        }
        FormUtils.hideKeyboard(activity);
        return true;
    }
}
