package ua.org.pritavia.zvalidations;

/**
 * One rule for a field's text, with the message shown when the text breaks it.
 */
public interface Validation {

    boolean isValid(String text);

    String getErrorMessage();
}
