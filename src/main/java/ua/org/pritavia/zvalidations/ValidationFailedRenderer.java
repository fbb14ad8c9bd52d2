package ua.org.pritavia.zvalidations;

/**
 * Shows validation failures to the user.
 */
public interface ValidationFailedRenderer {

    void showErrorMessage(ValidationResult validationResult);

    void clear();
}
