/*
 * Checks one form value, returning 0 when valid and -1 otherwise; for example, "a b" fails because
 * of its space.
 */
package com.jaltatia.mf.util;

public class InputValidator {
    // old_pwd: 1 to 15, new_pwd: 6 to 15 characters, no spaces.
    public int validate(String module, String form, String field, String value) {
        return value.matches("\\S{" + (field.equals("new_pwd") ? 6 : 1) + ",15}") ? 0 : -1;
    }
}
