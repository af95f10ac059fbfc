package com.jaltatia.mf.util;

import java.util.Map;

public class InputValidator {
    private static final Map<String, String> RULES = Map.of(
            "system/chg_pwd/old_pwd", "[\\x21-\\x7e]{1,15}",
            "system/chg_pwd/new_pwd", "[\\x21-\\x7e]{6,15}");

    public int validate(String module, String form, String field, String value) {
        String rule = RULES.get(module + "/" + form + "/" + field);
        return rule == null || (value != null && value.matches(rule)) ? 0 : -1;
    }
}
